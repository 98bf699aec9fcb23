/*
 * Runnable posted by clearSelection so the adapter redraws every row without selection.
 */
package com.lorsato.club.feed;

class SelectionClearNotifier implements Runnable
{
	
	MessageAdapter adapter = null;
	
	SelectionClearNotifier(MessageAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void run()
	{
		adapter.notifyDataSetChanged();
	}
	
}
