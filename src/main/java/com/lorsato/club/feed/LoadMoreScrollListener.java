/*
 * Scroll listener that pages SeeAllListFragment's feed. On each scroll, while the fragment allows
 * loading more, it records the visible, total and first-visible counts in the fragment's fields.
 * When the end of the list is on screen and no load task is running, it walks the items from the
 * end to find the last article and calls loadFeed with that id and direction "2".
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;

import com.lorsato.club.model.Article2;
import com.lorsato.club.model.FeedItem;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	
	final SeeAllListFragment owner;
	
	LoadMoreScrollListener(SeeAllListFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if(owner.loadMoreEnabled){
			owner.visibleCount = owner.layoutManager.getChildCount();
			owner.totalCount = owner.layoutManager.getItemCount();
			owner.firstVisiblePosition = owner.layoutManager.findFirstVisibleItemPosition();
			// The end is reached when the visible children plus the first visible index cover
			// every item, e.g. 5 visible from position 15 of 20 gives 20 >= 20.
			if ((owner.visibleCount + owner.firstVisiblePosition) >= owner.totalCount) {
				if (owner.loadTask == null) {
					if (owner.items != null) {
						if (owner.items.size() > 0) {
							// load more starting after the last article in the list
							for (int i = owner.items.size() - 1; i >= 0; i--) {
								Object obj = owner.items.get(i);
								if (obj instanceof FeedItem) {
									FeedItem fItem = (FeedItem) obj;
									if (fItem != null) {
										// Only type 10 entries are read as Article2; if no such
										// entry has an article, the loop ends without starting a
										// load.
										if (fItem.getType() == 10) {
											Article2 article = (Article2) fItem.getArticle();
											if (article != null) {
												owner.loadFeed(article.getId() + "", "2");
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
