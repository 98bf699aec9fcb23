/*
 * Saves the selected page of an article carousel into its AdvertisementList, so rebinding the row
 * restores it. On each scroll frame it passes the pager to ViewPagerIntercept.setCheckview;
 * changes of scroll state are only logged.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.utility.ViewPagerIntercept;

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
	public void onPageScrollStateChanged(int state) {
		Log.e("Club", "MultipleArticleView onPageScrollStateChanged " + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		ViewPagerIntercept.setCheckview(pager);
	}

	@Override
	public void onPageSelected(int position) {
		// ArticleSectionAdapter.bindViewHolder reads this page back when the row is bound again.
		articleData.setCurrentPage(position);
		Log.e("Club", "MultipleArticleView Page Selected "+position);
	}
}
