/*
 * Pages through the ads attached to one feed item. getCount reads the size of the AdData2 ad list.
 * Each page gets a fresh FeedItem that copies the shared item's title, subtitle and description
 * and holds the ad at that position. SubAdAdapter turns that FeedItem into a view, which is added
 * to the container and returned as the page key. destroyItem removes the view, and
 * isViewFromObject matches pages by identity.
 */
package com.lorsato.club.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.feed2.SubAdAdapter;
import com.lorsato.club.model.AdData2;
import com.lorsato.club.model.FeedItem;

public class CardPagerAdapter extends PagerAdapter {

    private Context context = null;
    private Fragment fragment = null;
    private RecyclerView.Adapter adapter = null;
    private LayoutInflater inflater = null;
    private FeedItem data = null;
    private SubAdAdapter viewFactory = null;

    public CardPagerAdapter(final Context context, Fragment fragment, final RecyclerView.Adapter adapter, final LayoutInflater inflater, final FeedItem data) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.adapter = adapter;
        this.inflater = inflater;
        this.data = data;
        // The factory is built once, after the fields are assigned, so it receives the same
        // context, fragment and adapter that were passed in; every page view comes from this one
        // instance.
        viewFactory = new SubAdAdapter(this.context, this.fragment, this.adapter);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Any null along the chain (item, ad data or ad list) yields zero pages; an item with
        // three ads yields three.
        if (null != data) {
            AdData2 ad_data = (AdData2)data.getAdData();
            if (null != ad_data && null != ad_data.getAds()) {
                return ad_data.getAds().size();
            }
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // data is used without a null check here, which holds only because a non-zero count
        // already required data to be non-null.
        FeedItem ad = new FeedItem();
        ad.setTitle(data.getTitle());
        ad.setSubtitle(data.getSubtitle());
        ad.setDescription(data.getDescription());

        AdData2 ad_data = (AdData2)data.getAdData();
        if (null != ad_data && null != ad_data.getAds()) {
            // position is below getCount, so it indexes the ad list within range; with no ad list
            // the page carries only the copied texts.
            ad.setAd(ad_data.getAds().get(position));
        }

        View view = viewFactory.getView(inflater, null, null, ad);
        // The returned view doubles as the page key, which is why isViewFromObject can compare by
        // identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across save and restore.
        return null;
    }
}
