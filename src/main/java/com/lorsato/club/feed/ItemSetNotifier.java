/*
 * Runnable that makes the message adapter redraw every row after a selection is set.
 */
package com.lorsato.club.feed;

class ItemSetNotifier implements Runnable
{
	
	MessageAdapter adapter = null;
	
	ItemSetNotifier(MessageAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void run()
	{
		adapter.notifyDataSetChanged();
	}
	
}
