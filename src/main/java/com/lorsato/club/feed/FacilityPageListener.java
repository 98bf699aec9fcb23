/*
 * Keeps the page indicator on the selected image as the facility pager changes page.
 */
package com.lorsato.club.feed;

import android.support.v4.view.ViewPager;
import android.util.Log;

class FacilityPageListener implements ViewPager.OnPageChangeListener {
	
	final FacilityDetailFragment owner;
	
	FacilityPageListener(FacilityDetailFragment owner){
		this.owner=owner;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the indicator only for two or more images, the same case in which showFacility
		// binds it.
		if(owner.facility!=null && owner.facility.getImages().size() > 1)
			owner.pageIndicator.setCurrentItem(position);	
		Log.e("Club", "Page Selected "+position);

	}
}
