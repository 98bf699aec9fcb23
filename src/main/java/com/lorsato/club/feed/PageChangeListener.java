package com.lorsato.club.feed;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeTabsFragment owner;

    PageChangeListener(HomeTabsFragment ownerInstance) {
        owner = ownerInstance;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Moves the pager only when the page source holds more than one item. The selection is logged
     * in every case.
     */
    public void onPageSelected(int i) {
        if (!(owner.pageSource == null || owner.pageSource.getItems().size() <= 1)) {
            owner.pager.setCurrentItem(i);
        }
        Log.e("Club", "Page Selected " + i);
    }
}
