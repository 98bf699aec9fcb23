/*
 * Inflates and binds the RecyclerView row that shows a horizontal carousel of AdvertisementList
 * items. Each bind builds a fresh ItemPagerAdapter over the FeedItem and restores the saved page.
 * It then attaches an ArticlePageListener that keeps saving the page. An empty list hides the
 * pager.
 */
package com.lorsato.club.feed2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.adapters.ItemPagerAdapter;
import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.model.FeedItem;
import com.lorsato.jito.R;

public final class ArticleSectionAdapter {
	Context context = null;
	private LayoutInflater inflater = null;
	private RecyclerView.Adapter adapter = null;
	private ItemPagerAdapter articleAdapter = null;
	private Fragment fragment = null;

	public ArticleSectionAdapter(Context context, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter) {
		this.context = context;
		this.inflater = inflater;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	public ArticleViewHolder createViewHolder(ViewGroup parent) {
		final View viewPagerRow = inflater.inflate(R.layout.xmultiplearticleitem_row, parent, false);
		return new ArticleViewHolder(this, viewPagerRow);
	}

	/**
	 * The holder must come from createViewHolder, or the cast throws. A null item or item list
	 * leaves the row unchanged.
	 */
	public synchronized void bindViewHolder(RecyclerView.ViewHolder holder, int position, FeedItem data) {
		final ArticleViewHolder articleHolder = (ArticleViewHolder)holder;
		if(data != null && articleHolder != null) {
			AdvertisementList feedData = (AdvertisementList) data.getContent();
			if(feedData != null && feedData.getItems() != null) {
				if (feedData.getItems().size() > 0) {
					articleHolder.viewPager.setVisibility(View.VISIBLE);
					articleAdapter = new ItemPagerAdapter(context, fragment, adapter, inflater, data);

					// Listeners left from a recycled row are removed first, and the new listener
					// is added only after setCurrentItem, so restoring the page reports into no
					// list.
					articleHolder.viewPager.clearOnPageChangeListeners();
					articleHolder.viewPager.setAdapter(articleAdapter);
					// Example: with 3 pages, a saved page 3 fails this check, so the pager is not
					// moved.
					if(articleHolder.viewPager.getAdapter().getCount() >  feedData.getCurrentPage())
					{
						articleHolder.viewPager.setCurrentItem(feedData.getCurrentPage(), false);
					}
					articleHolder.viewPager.addOnPageChangeListener(new ArticlePageListener(ArticleSectionAdapter.this, articleHolder.viewPager, feedData));
				} else {
					articleHolder.viewPager.setVisibility(View.GONE);
				}
			}
		}
	}
}
