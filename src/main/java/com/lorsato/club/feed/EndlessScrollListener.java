/*
 * Loads older events once the list is scrolled to its end, but only while canLoadMore is true and
 * no load is already running.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;

import com.lorsato.club.model.FeedItem;

class EndlessScrollListener extends RecyclerView.OnScrollListener {
	final MyEventsFragment fragment;
	EndlessScrollListener(MyEventsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (fragment.canLoadMore) {
			fragment.visibleItemCount = fragment.layoutManager.getChildCount();
			fragment.totalItemCount = fragment.layoutManager.getItemCount();
			fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
			// Fires when the last visible row reaches the end of the list: for example, 5 visible
			// rows starting at position 15 of 20 gives 20 >= 20. The null loadTask check keeps it
			// to one request at a time.
			if ((fragment.visibleItemCount + fragment.firstVisibleItem) >= fragment.totalItemCount && fragment.loadTask == null) {
				if (fragment.events != null && fragment.events.size() > 0) {
					// Load older events after the last event in the list.
					for (int i = (fragment.events.size() - 1); i >= 0; i--) {
						Object obj = fragment.events.get(i);
						if (obj instanceof FeedItem) {
							FeedItem feedItem = (FeedItem) obj;
							if (feedItem != null && feedItem.getType() == 1) {
								fragment.loadEvents(feedItem.getFeedId() + "", "2");
								break;
							}
						}
					}
				}
			}
		}
	}
}
