/*
 * Runs on the UI thread to put a new directory list into the adapter. Afterwards it shows a
 * delayed popup when the list holds no FeedItem whose own view type is 10 or 11.
 */
package com.lorsato.club.feed;

import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;

import java.util.ArrayList;

class DirectoryListUpdater implements Runnable {
	
	private final ArrayList items;
	private final String requestType;
	final DirectoryListFragment fragment;

	DirectoryListUpdater(DirectoryListFragment fragment, ArrayList items, String requestType)
	{
		this.fragment = fragment;
		this.items = items;
		this.requestType = requestType;
	}

	@Override
	public void run()
	{
		// Nothing happens for a null list, a missing adapter or a finishing activity.
		if (items != null && fragment.adapter != null && !fragment.getActivity().isFinishing())
		{
			fragment.adapter.setItems(items);

			// A "0" load re-attaches the adapter to the RecyclerView. Other request types keep it
			// and only notify it that the swapped-in list changed.
			if (requestType.equalsIgnoreCase("0"))
				fragment.recyclerView.setAdapter(fragment.adapter);
			else
				fragment.adapter.notifyDataSetChanged();

			boolean found = false;

			if(items.size() > 0){
				for(int i = 0; i < items.size(); i++){
					Object item = items.get(i);
					if(item instanceof FeedItem){
						FeedItem feedItem = (FeedItem)item;
						if(feedItem != null && (feedItem.getViewType() == 10 || feedItem.getViewType() == 11)){
							found = true;
							break;
						}
					}
				}
			}


			if(!found) {
				ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, "No Directory List Data Available.", 10000);

			}
		}

	}
}
