/*
 * Page-change listener for one article's media pager. The selected page index is stored in the
 * Article2, where SubUserArticleView.getView reads it to restore the page and shareArticle reads
 * it to pick the media to share. Scrolling passes the pager to ViewPagerIntercept.setCheckview,
 * and state changes are only logged.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.Article2;
import com.lorsato.club.utility.ViewPagerIntercept;

public class SubUserPageChangeListener implements ViewPager.OnPageChangeListener
	{
		final SubUserArticleView owner;
		private ViewPagerIntercept pager = null;
		private Article2 article = null;

		public SubUserPageChangeListener(SubUserArticleView owner, ViewPagerIntercept pager, Article2 article)
		{
			this.owner = owner;
			this.pager = pager;
			this.article = article;
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
			Log.e("Club", "SubUserArticleView onPageScrollStateChanged " + arg0);
		}

		@Override
		public void onPageScrolled(int i, float v, int i2)
		{
			ViewPagerIntercept.setCheckview(pager);
		}

		@Override
		public void onPageSelected(int position)
		{
			article.setMediaIndex(position);

			Log.e("Club", "SubUserArticleView Page Selected " + position);
		}
	}
