/*
 * Saves the selected page of an ad carousel into its AdData2, so the row can be restored when it
 * is bound again. On each scroll callback it hands the pager to ViewPagerIntercept.setCheckview,
 * and it only logs changes of scroll state.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.AdData2;
import com.lorsato.club.utility.ViewPagerIntercept;

public class AdPageListener implements ViewPager.OnPageChangeListener {
	private ViewPagerIntercept pager = null;
	private AdData2 adData = null;
	final MultipleAdAdapter adView;

	public AdPageListener(MultipleAdAdapter adView, ViewPagerIntercept pager, AdData2 adData)
	{
		this.adView = adView;
		this.pager = pager;
		this.adData = adData;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.e("Club", "MultipleAdView onPageScrollStateChanged " + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Runs for every scroll frame, not only once per swipe.
		ViewPagerIntercept.setCheckview(pager);
	}

	@Override
	public void onPageSelected(int position) {
		adData.setCurrentPage(position);
		Log.e("Club", "MultipleAdView Page Selected "+position);
	}
}
