/*
 * Watches the directory list's scrolling and, while more pages remain, asks the fragment for the
 * next page when the visible window reaches the end.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

class DirectoryScrollListener extends RecyclerView.OnScrollListener {
	final DirectoryListFragment fragment;

	DirectoryScrollListener(DirectoryListFragment fragment) {
		this.fragment = fragment;
	}

	// Loads the next page once the last item becomes visible
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if(fragment.hasMore){
			fragment.childCount = fragment.layoutManager.getChildCount();
			fragment.totalItemCount = fragment.layoutManager.getItemCount();
			fragment.firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();
			// For example, 5 visible rows starting at position 15 of 20 gives 20 >= 20, so a load
			// is requested.
			if (fragment.childCount+fragment.firstVisiblePosition >= fragment.totalItemCount) {
				if(fragment.directoryTask==null)
				{
					ArrayList items = fragment.adapter.getItems();
					if(items!=null&&items.size()>0)
					{
						fragment.loadDirectory("2");
					}
				}
			}
		}
	}
}
