package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.utility.ViewPagerIntercept;

/**
 * Mirrors the selected page into the article list so ArticleSectionAdapter can restore it after
 * the row is recycled.
 */
public class ArticlePageListener implements ViewPager.OnPageChangeListener {
	private ViewPagerIntercept pager = null;
	private AdvertisementList articleData = null;
	final ArticleSectionAdapter section;

	public ArticlePageListener(ArticleSectionAdapter section, ViewPagerIntercept pager, AdvertisementList articleData)
	{
		this.section = section;
		this.pager = pager;
		this.articleData = articleData;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.e("Club", "MultipleArticleView onPageScrollStateChanged " + arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Called on every scroll frame, not once per page.
		ViewPagerIntercept.setCheckview(pager);
	}

	@Override
	public void onPageSelected(int arg0) {
		articleData.setCurrentPage(arg0);
		Log.e("Club", "MultipleArticleView Page Selected "+arg0);
	}
}
