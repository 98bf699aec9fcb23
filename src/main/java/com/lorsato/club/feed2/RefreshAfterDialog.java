/*
 * Runnable that refreshes the owner's adapter after the description dialog marks an advertisement
 * read.
 */
package com.lorsato.club.feed2;

class RefreshAfterDialog implements Runnable
{
	final SubArticleView owner;
	RefreshAfterDialog(SubArticleView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.adapter.notifyDataSetChanged();

	}
}
