/*
 * Tracks page changes of one row's media pager. onPageSelected stores the new position as the
 * item's media index, which getView restores and shareItem uses. onPageScrolled passes this pager
 * to ViewPagerIntercept.setCheckview while it scrolls.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.BannerData;
import com.lorsato.club.utility.ViewPagerIntercept;

public class SubAdPageListener implements ViewPager.OnPageChangeListener 
{
	// Attributes
	final SubAdAdapter owner;
	private ViewPagerIntercept pager=null;
	private BannerData item=null;

	// Constructor
	public SubAdPageListener(SubAdAdapter owner, ViewPagerIntercept pager, BannerData item) 
	{
		this.owner=owner;
		this.pager=null;
		this.item=null;
		
		this.pager=pager;
		this.item=item;
	}


	@Override
	public void onPageScrollStateChanged(int state) 
	{
		Log.e("Club", "SubAdView onPageScrollStateChanged " + state);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetpixels) 
	{		
		ViewPagerIntercept.setCheckview(this.pager);
	}

	@Override
	public void onPageSelected(int position) 
	{
		// Writes to the item that was bound when this listener was created; getView removes old
		// listeners before it adds a new one.
		this.item.setMediaIndex(position);
		Log.e("Club", "SubAdView Page Selected " + position);
	}
}
