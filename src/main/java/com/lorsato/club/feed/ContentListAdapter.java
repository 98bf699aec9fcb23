/*
 * Adapts the fragment's item list to a RecyclerView and hands row creation and binding to two
 * binders built in the constructor. Content items go to the content binder and anything else goes
 * to the fallback binder.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorsato.club.feed2.ContentAdapter;
import com.lorsato.club.feed2.DefaultItemBinder;
import com.lorsato.club.model.Content;

import java.util.ArrayList;

class ContentListAdapter extends RecyclerView.Adapter {
	final ContentListFragment 				 fragment;
	private LayoutInflater  				 inflater = null;
	/**
	 * setItems replaces this by reference, so after an update it is the same list object as the
	 * fragment's contentList.
	 */
	private ArrayList       				 items	  = new ArrayList();
	
	private ContentAdapter contentBinder = null;
	private DefaultItemBinder unknownBinder = null;
	
	public ContentListAdapter(ContentListFragment fragment)
	{
		this.fragment = fragment; 
		inflater = LayoutInflater.from(fragment.getActivity());
		contentBinder = new ContentAdapter(fragment.getActivity(), inflater, fragment, this);
		unknownBinder = new DefaultItemBinder(fragment.getActivity(), inflater, fragment, this);
	}

	// Returns the item only if it is a Content entry
	public synchronized Object getItem(int position) {
		Object item = items.get(position);
		return item instanceof Content ? item : null;
	}
	
	public void setItems(ArrayList list) {
		this.items= list;
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows rather than failing.
		return items== null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// getItem returns null for non-Content items, which sends them to the fallback binder.
		Object item = getItem(position);
		if(item!=null)
			contentBinder.bindViewHolder(holder, position, (Content)item);
		else{
			unknownBinder.bindViewHolder(holder, position);
			Log.d("Club", "Unknown Type Data");
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row, non-Content ones included, gets its holder from the content binder, because
		// no view type is ever reported.
		return contentBinder.createViewHolder(parent);
	}
}
