/*
 * Runnable that refreshes the owner's adapter after opening an advertisement's website marks it
 * read.
 */
package com.lorsato.club.feed2;

class RefreshAfterOpen implements Runnable
{
	final SubArticleView owner;
	RefreshAfterOpen(SubArticleView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.adapter.notifyDataSetChanged();	
	}
}
