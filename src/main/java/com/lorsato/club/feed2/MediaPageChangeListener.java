/*
 * Page-change listener for one advertisement's media pager. Each selected page index is written
 * into that Advertisement, so a later rebind in SubArticleView restores the same page through
 * getMediaIndex, and sharing attaches the media item on screen. Scroll movement passes the pager
 * to ViewPagerIntercept.setCheckview, and scroll-state changes are only logged.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.Advertisement;
import com.lorsato.club.utility.ViewPagerIntercept;

public class MediaPageChangeListener implements ViewPager.OnPageChangeListener
	{
		final SubArticleView owner;
		private ViewPagerIntercept viewPagerIntercept = null;
		private Advertisement advertisement = null;
		
		public MediaPageChangeListener(SubArticleView owner, ViewPagerIntercept pager, Advertisement advertisement)
		{
			this.owner = owner; 
			viewPagerIntercept = null;
			this.advertisement = null;

			this.viewPagerIntercept = pager;
			this.advertisement = advertisement;
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
			Log.e("Club", "SubArticleView onPageScrollStateChanged " + arg0);
		}

		@Override
		public void onPageScrolled(int i, float v, int i2)
		{
			ViewPagerIntercept.setCheckview(viewPagerIntercept);
		}

		@Override
		public void onPageSelected(int position)
		{
			advertisement.setMediaIndex(position);
			Log.e("Club", "SubArticleView Page Selected " + position);
		}

	}
