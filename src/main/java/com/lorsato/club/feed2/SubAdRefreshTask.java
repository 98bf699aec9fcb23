/*
 * Posted to the UI thread to redraw the whole list through the owner's adapter.
 */
package com.lorsato.club.feed2;

class SubAdRefreshTask implements Runnable 
{
	// Attributes
	final SubAdAdapter owner;


	// Constructor
	SubAdRefreshTask(SubAdAdapter owner)
	{
		this.owner=owner;
	}


	@Override
	public void run() 
	{
		owner.adapter.notifyDataSetChanged();
	}
}
