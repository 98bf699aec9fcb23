/*
 * Posted to the UI thread so the event adapter's change notification runs there.
 */
package com.lorsato.club.feed;

class NotifyAdapterRunnable implements Runnable 
{
	
	final EventCalendarFragment fragment;

    NotifyAdapterRunnable(EventCalendarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
    public void run()
    {     	
		fragment.adapter.notifyDataSetChanged();        
    } 
}
