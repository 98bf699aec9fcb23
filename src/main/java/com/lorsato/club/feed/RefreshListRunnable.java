/*
 * Hands fragment.events to the adapter on the UI thread and refreshes the empty state. Status "0"
 * attaches the adapter again, while any other code only notifies it of a change.
 */
package com.lorsato.club.feed;

import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;

class RefreshListRunnable implements Runnable {
	final MyEventsFragment fragment;
	private final String status;
	RefreshListRunnable(MyEventsFragment fragment,String status) {
		this.fragment = fragment;
		this.status = status;
	}

	@Override
	public void run() {
		if (fragment.events != null && fragment.adapter != null && !fragment.getActivity().isFinishing()){
			fragment.adapter.setItems(fragment.events);
			if(status.equalsIgnoreCase("0")){
				fragment.recyclerView.setAdapter(fragment.adapter);
			}else{
				fragment.adapter.notifyDataSetChanged();
			}
			// If no type-1 item is found, a timed popup asks the user to write an event, even when
			// other items remain.
			boolean hasMyEvent = false;
			if (fragment.events.size() > 0) {
				for (int i = 0; i < fragment.events.size(); i++) {
					Object obj = fragment.events.get(i);
					if (obj instanceof FeedItem) {
						FeedItem feedItem = (FeedItem) obj;
						if (feedItem != null && feedItem.getType() == 1) {
							hasMyEvent = true;
							break;
						}
					}
				}
			}
			if(!hasMyEvent)
				ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, "No Your Events Available,\nPlease Write Your Event.", 10000);
			fragment.updateEmptyState(true);
		}
	}
}
