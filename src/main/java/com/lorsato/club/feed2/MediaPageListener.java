/*
 * Tracks swipes on a listing's media pager. Each selected page index is saved into the listing's
 * BannerData, so rebinding and sharing use the page the user last chose. Every scroll callback
 * passes this pager to ViewPagerIntercept.setCheckview. One instance is added per bind, after
 * ItemAdapter clears the pager's earlier listeners.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.BannerData;
import com.lorsato.club.utility.ViewPagerIntercept;

public class MediaPageListener implements ViewPager.OnPageChangeListener {

    private ViewPagerIntercept mediaPager = null;
    private BannerData item = null;
    final ItemAdapter owner;

    public MediaPageListener(ItemAdapter adapter, ViewPagerIntercept viewPager, BannerData item) {
        super();
        owner = adapter;
        mediaPager = null;
        this.item = null;

        mediaPager = viewPager;
        this.item = item;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("Club", "SingleAdView onPageScrollStateChanged " + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewPagerIntercept.setCheckview(mediaPager);
    }

    @Override
    public void onPageSelected(int position) {
        item.setSelectedMediaIndex(position);
        Log.e("Club", "SingleAdView Page Selected " + position);
    }
}
