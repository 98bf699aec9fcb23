/*
 * Runnable that, when run, tells the owner's adapter that its whole data set changed.
 */
package com.lorsato.club.feed2;

class DataSetNotifier implements Runnable
{
	final AdMobAdapter owner;
	DataSetNotifier(AdMobAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.adapter.notifyDataSetChanged();
	}
}
