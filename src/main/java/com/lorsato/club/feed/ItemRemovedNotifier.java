/*
 * Runnable that makes the message adapter redraw every row after a selection is removed.
 */
package com.lorsato.club.feed;

class ItemRemovedNotifier implements Runnable
{
	
	MessageAdapter adapter = null;
	
	ItemRemovedNotifier(MessageAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		adapter.notifyDataSetChanged();
	}
	
}
