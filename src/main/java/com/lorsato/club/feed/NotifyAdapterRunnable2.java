/*
 * Posted to the UI thread by WallFragment.notifyAdapterChanged to redraw the adapter from the list
 * it already holds.
 */
package com.lorsato.club.feed;

class NotifyAdapterRunnable2 implements Runnable
{
	final WallFragment fragment;

	NotifyAdapterRunnable2(WallFragment parentFragment)
	{
		this.fragment = parentFragment;
	}
	
	@Override
	public void run() 
	{
		fragment.adapter.notifyDataSetChanged();
	}
}
