/*
 * Binds feed rows whose content is AdData2, a list of ads shown in a horizontal pager.
 * createViewHolder inflates the row. bindViewHolder builds a fresh CardPagerAdapter from the whole
 * FeedItem on every bind, restores the saved page, and attaches an AdPageListener tied to that
 * AdData2. The host fragment and RecyclerView.Adapter are only passed through to CardPagerAdapter.
 */
package com.lorsato.club.feed2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.adapters.CardPagerAdapter;
import com.lorsato.club.model.AdData2;
import com.lorsato.club.model.FeedItem;
import com.lorsato.jito.R;

public final class MultipleAdAdapter {

	// Reference variables.
	Context context = null;
	private LayoutInflater inflater = null;
	private RecyclerView.Adapter adapter = null;
	private CardPagerAdapter pagerAdapter = null;
	private Fragment fragment = null;

	public MultipleAdAdapter(Context context, LayoutInflater inflater,
			Fragment fragment, RecyclerView.Adapter adapter) {
		this.context = context;
		this.inflater = inflater;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	public MultipleAdViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.xmultipleaditem_row, parent,
				false);
		MultipleAdViewHolder holder = new MultipleAdViewHolder(this, view);
		return holder;
	}

	/**
	 * A null item, null content or a null ads list leaves the pager untouched, and an empty list
	 * hides it. Listeners are cleared before the new adapter is set, so a recycled pager stops
	 * reporting to its previous AdData2.
	 */
	public synchronized void bindViewHolder(RecyclerView.ViewHolder holder, int position,
			FeedItem item) {
		MultipleAdViewHolder viewHolder = (MultipleAdViewHolder) holder;
		if (item != null && viewHolder != null) {
			AdData2 adList = (AdData2) item.getContent();
			if (adList != null) {
				if (adList.getAds() != null) {
					if (adList.getAds().size() > 0) {
						viewHolder.adPager.setVisibility(View.VISIBLE);
						// pagerAdapter keeps only the adapter of the row bound most recently.
						pagerAdapter = new CardPagerAdapter(this.context,
								this.fragment, this.adapter, this.inflater,
								item);
						viewHolder.adPager.clearOnPageChangeListeners();
						viewHolder.adPager.setAdapter(pagerAdapter);

						// The saved page getCurrentPage() is restored without animation, and only
						// when it is below the page count.
						if (viewHolder.adPager.getAdapter().getCount() > adList
								.getCurrentPage()) {
							viewHolder.adPager.setCurrentItem(adList.getCurrentPage(), false);
						}
						viewHolder.adPager
								.addOnPageChangeListener(new AdPageListener(this,
										viewHolder.adPager, adList));
					} else {
						viewHolder.adPager.setVisibility(View.GONE);
					}
				}

			}
		}
	}

}
