/*
 * Runnable that pushes the fragment's items into the adapter and sets the adapter on the list
 * again, so every row is rebound. It then scans for a FeedItem whose own view type is 1, 2 or 3.
 * If none is found, it shows "No Confirmed Events Available." in the popup text, passing 10000.
 * Nothing happens when items is null or the activity is finishing.
 */
package com.lorsato.club.feed;

import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;

class ConfirmedEventsChecker implements Runnable {
	final EventCalendarFragment eventFragment;

	ConfirmedEventsChecker(EventCalendarFragment eventFragment) {
		this.eventFragment = eventFragment;
	}

	@Override
	public void run() {
		if (eventFragment.items != null && !eventFragment.getActivity().isFinishing()) {
			eventFragment.adapter.setItems(eventFragment.items);
			eventFragment.recyclerView.setAdapter(eventFragment.adapter);

			boolean hasEvent = false;

			if (eventFragment.items.size() > 0) {
				for (int i = 0; i < eventFragment.items.size(); i++) {
					Object object = eventFragment.items.get(i);

					if (object instanceof FeedItem) {
						FeedItem feedItem = (FeedItem) object;

						// getViewType is the value stored on the FeedItem, not the number
						// EventFeedAdapter.getItemViewType computes. The first match ends the
						// scan.
						if (feedItem != null && (feedItem.getViewType() == 1 || feedItem.getViewType() == 2 || feedItem.getViewType() == 3)) {
							hasEvent = true;
							break;
						}
					}
				}
			}

			if (!hasEvent)
				ClubUtils.showTextDelayed(eventFragment.getActivity(), eventFragment.popupText, "No Confirmed Events Available.", 10000);
		}
	}
}
