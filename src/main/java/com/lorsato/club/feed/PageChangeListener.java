package com.lorsato.club.feed;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeTabsFragment owner;

    PageChangeListener(HomeTabsFragment ownerInstance) {
        owner = ownerInstance;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Moves the page indicator only when the page source holds more than one item. The selection
     * is logged in every case.
     */
    public void onPageSelected(int position) {
        if (!(owner.pageSource == null || owner.pageSource.getItems().size() <= 1)) {
            owner.pageIndicator.setCurrentItem(position);
        }
        Log.e("Club", "Page Selected " + position);
    }
}
