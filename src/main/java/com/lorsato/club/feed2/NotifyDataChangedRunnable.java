/*
 * Asks the owner's list adapter to redraw every row when run on the UI thread.
 */
package com.lorsato.club.feed2;

class NotifyDataChangedRunnable implements Runnable 
{
	final EventListAdapter owner;
	NotifyDataChangedRunnable(EventListAdapter owner)
	{
		this.owner=owner;
	}
	@Override
	public void run() 
	{
		owner.adapter.notifyDataSetChanged();
	}
}
