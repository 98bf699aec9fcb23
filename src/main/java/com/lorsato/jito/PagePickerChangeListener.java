/*
 * Keeps the circle page indicator in step with the splash ad pager. Only page selection is
 * handled; scroll events are ignored.
 */
package com.lorsato.jito;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PagePickerChangeListener implements ViewPager.OnPageChangeListener {
	final SplashScreen screen;

	PagePickerChangeListener(final SplashScreen splash) {
		this.screen = splash;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {

	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(final int position) {
		// With no splash ad, or a single media item, the indicator is left alone; every selection
		// is still logged.
		if (screen.splashAd != null && screen.splashAd.getMediaList().size() > 1) {
			screen.pageIndicator.setCurrentItem(position);
		}
		Log.e("Club", "Page Selected " + position);
	}

}
