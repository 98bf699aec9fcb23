/*
 * Pages through the advertisements of one AdvertisementList feed item. The count is the size of
 * that list. For each page, instantiateItem builds a fresh FeedItem that copies the parent's id,
 * type and title and carries only the advertisement at that position as its data. A shared
 * SubArticleView turns that item into a view, which is added to the container and also serves as
 * the page key. destroyItem removes that view, and no state is saved.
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

import com.lorsato.club.feed2.SubArticleView;
import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.model.FeedItem;

public class ItemPagerAdapter extends PagerAdapter {

	private Context context = null;
	private Fragment fragment = null;
	private RecyclerView.Adapter adapter = null;
	private LayoutInflater inflater = null;
	private FeedItem pageData = null;
	private SubArticleView itemViewFactory = null;
	
	public ItemPagerAdapter(Context context, 
			Fragment fragment, 
			RecyclerView.Adapter adapter, 
			LayoutInflater inflater, 
			FeedItem data) {
		this.context = context;
		this.fragment = fragment;
		this.adapter = adapter;
		this.inflater = inflater;
		this.pageData = data;
		this.itemViewFactory = new SubArticleView(context, fragment, adapter); 
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int count = 0;
		if(pageData != null) {
			// Assumes the data is an AdvertisementList; any other type fails the cast.
			AdvertisementList list = (AdvertisementList) pageData.getData();
			if(list != null && list.getAdvertisements() != null) {
				count = list.getAdvertisements().size();
			}
		}
		return count;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page gets its own item that shares the parent's fields
		FeedItem data = new FeedItem();
		// For example, page 2 gets the parent's id, type and title, with advertisements.get(2) as
		// its only data.
		data.setId(pageData.getId());
		data.setType(pageData.getType());
		data.setTitle(pageData.getTitle());
		AdvertisementList list = (AdvertisementList) pageData.getData();
		// If the list is missing, the page item has no data; getCount returns 0 in that case, so
		// the pager does not normally ask for pages.
		if(list != null && list.getAdvertisements() != null) {
			data.setData(list.getAdvertisements().get(position));
		}
		
		// No position is passed, because the single advertisement is already the item's data.
		View v = itemViewFactory.getView(inflater, null, null, data);
		container.addView(v, 0);
		return v;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
