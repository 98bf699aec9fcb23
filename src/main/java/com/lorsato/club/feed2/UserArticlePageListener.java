/*
 * Watches the pager of user-article cards and starts paging: selecting the last card loads older
 * articles, and pulling past the first card loads newer ones. It also saves the selected page into
 * the ArticleGroup for later rebinding.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.adapters.CardPagerAdapter2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.utility.ViewPagerIntercept;

public class UserArticlePageListener implements ViewPager.OnPageChangeListener {
	final UserArticleSectionAdapter section;
	private ViewPagerIntercept pager = null;
	private UserArticleViewHolder holder = null;
	private ArticleGroup feedData = null;
	private CardPagerAdapter2 adapter = null;
	/**
	 * Last seen scroll callback. These start at values no real callback gives, so the first
	 * callback never counts as a repeat.
	 */
	private int currentPage = -1;
	private float lastOffset = -1;
	private float lastPositionOffset = -1;
	private int edgeHits = 0;

	public UserArticlePageListener(UserArticleSectionAdapter section, CardPagerAdapter2 adapter, UserArticleViewHolder holder, ArticleGroup feedData)
	{
		this.section = section;
		this.pager = holder.viewPager;
		this.holder = holder;
		this.feedData = feedData;
		this.adapter = adapter;
		resetState();
	}

	private void resetState() {
		currentPage = -1;
		lastOffset = -2;
		lastPositionOffset = -1;
		edgeHits = 0;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.e("Club", "MultipleUserArticleView onPageScrollStateChanged " + state);
		// A new drag or settle starts the edge count again, so the repeated callbacks must arrive
		// with no state change between them.
		resetState();
	}

	@Override
	public synchronized void onPageScrolled(int pos, float offset, int offsetInPixels) {
		// Repeated identical callbacks at the left edge mean the user keeps pulling past the first page
		if(currentPage == pos && lastOffset == offset && lastPositionOffset == offsetInPixels) {
			if(pager.getScrollX() <= 0) {
				edgeHits++;
			} else {
				resetState();
			}
			// Seven repeats in a row fire one load and then reset, so holding the pull doesn't
			// flood requests; the section also ignores calls while a feed is running.
			if(edgeHits >= 7) {
				resetState();
				if(pos <= 0 && feedData.canLoadNewer()) {
					Log.e("Club", "MultipleUserArticleView onPageScrolled LEFT");
					section.loadNewerArticles(adapter, holder, feedData);
				}
			}
		} else {
			currentPage = pos;
			lastOffset = offset;
			lastPositionOffset = offsetInPixels;
		}
		ViewPagerIntercept.setCheckview(pager);
	}

	@Override
	public void onPageSelected(int position) {
		feedData.setCurrentPage(position);
		Log.e("Club", "MultipleUserArticleView Page Selected " + position);
		feedData.setCanLoadNewer(true);// Re-enable loading newer articles
		// Example: with 10 articles, selecting page 9 loads older ones.
		if(position >= (feedData.getArticles().size() - 1) && feedData.canLoadOlder()) {
			Log.e("Club", "MultipleUserArticleView onPageScrolled RIGHT");
			section.loadOlderArticles(adapter, holder, feedData);
		}
		resetState();
	}
}
