/*
 * Gives the fragment's loaded items to its adapter and attaches the adapter to the list. It skips
 * this when nothing was loaded or the activity is finishing.
 */
package com.lorsato.club.feed;

class ListAdapterUpdater implements Runnable
{
	NotificationListFragment fragment = null;
	
	ListAdapterUpdater(NotificationListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		
		if (fragment.items != null && !fragment.getActivity().isFinishing())
		{
			fragment.adapter.setItems(fragment.items);
			fragment.recyclerView.setAdapter(fragment.adapter);
		}
		
	}
}
