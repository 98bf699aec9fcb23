/*
 * Keeps an event's selected media page in step with its pager, so a recycled row can restore the
 * page and sharing attaches the visible item. On each scroll step it passes the pager to
 * ViewPagerIntercept.setCheckview. State changes and selections are logged.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.EventItem;
import com.lorsato.club.utility.ViewPagerIntercept;

public class MediaPageChangeListener2 implements ViewPager.OnPageChangeListener 
{
	final EventListAdapter owner;
	private ViewPagerIntercept pager						= null;
	private EventItem event							= null;
	
	public MediaPageChangeListener2(EventListAdapter owner, ViewPagerIntercept pager,EventItem event)
	{
		this.owner=owner;
		this.pager	= pager;
		this.event	= event;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		Log.e("Club","EventView onPageScrollStateChanged "+state);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		ViewPagerIntercept.setCheckview(pager);
	}

	@Override
	public void onPageSelected(int position)
	{
		event.setSelectedMediaPosition(position);
		Log.e("Club","EventView Page Selected "+position);
	}

}
