package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.Article2;
import com.lorsato.club.utility.ViewPagerIntercept;

/**
 * Records which media page is selected on the article, so later reads of getMediaPosition return
 * the page the user last saw.
 */
public class SubUserPageChangeListener implements ViewPager.OnPageChangeListener {
	final SubUserArticleView owner;
	
	private ViewPagerIntercept pager = null;
	private Article2 article = null;

	public SubUserPageChangeListener(SubUserArticleView owner, ViewPagerIntercept pager, Article2 art){
		this.owner = owner;
		this.pager = null;
		this.article = null;
		
		this.pager = pager;
		this.article = art;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.e("Club", "SubUserArticleView onPageScrollStateChanged " + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Runs on every scroll frame, not only on page changes, so setCheckview is called
		// repeatedly while a drag is in progress.
		ViewPagerIntercept.setCheckview(pager);
	}

	@Override
	public void onPageSelected(int pos) {
		// pos is the zero-based index of the page in the pager's adapter.
		article.setMediaPosition(pos);
		
		Log.e("Club", "SubUserArticleView Page Selected " + pos);
	}
}
