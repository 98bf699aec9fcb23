/*
 * Pages through the articles of one ArticleGroup feed item in a ViewPager. The page count is the
 * size of that group's article list. Each page is built by one shared SubUserArticleView from the
 * whole feed item plus the page position, then added to the container. The view also serves as the
 * page key, so destroyItem removes that same view. No pager state is saved.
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

import com.lorsato.club.feed2.SubUserArticleView;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.FeedItem;

public class CardPagerAdapter2 extends PagerAdapter {

	private Context context = null;
	private Fragment fragment = null;
	private RecyclerView.Adapter adapter = null;
	private LayoutInflater inflater = null;
	private FeedItem pageData = null;
	private SubUserArticleView cardViewFactory = null;
	
	public CardPagerAdapter2(Context context, 
			Fragment fragment, 
			RecyclerView.Adapter adapter, 
			LayoutInflater inflater, 
			FeedItem data) {
		this.context = context;
		this.fragment = fragment;
		this.adapter = adapter;
		this.inflater = inflater;
		this.pageData = data;
		// One view factory is built per pager and reused for every page.
		this.cardViewFactory = new SubUserArticleView(context, fragment, adapter); 
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int count = 0;
		if(pageData != null) {
			// The cast assumes the feed item's data is an ArticleGroup, and any other data type
			// throws ClassCastException here.
			ArticleGroup list = (ArticleGroup) pageData.getData();
			if(list != null && list.getArticles() != null) {
				count = list.getArticles().size();
			}
		}
		// Stays 0 when the feed item, the group or its article list is missing, so the pager shows
		// no pages.
		return count;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The whole feed item and the position are passed, so the factory has to pick the article
		// at that position itself.
		View v = cardViewFactory.getView(inflater, null, null, position, pageData);
		container.addView(v, 0);
		return v;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is the whole test.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
