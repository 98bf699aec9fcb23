/*
 * Watches the media pager of one article row. Each selected page is saved into that article's
 * mediaPosition, which bindViewHolder restores on rebind and shareArticle uses to pick the media
 * to share. The listener is tied to a single article, so it must be replaced whenever the row is
 * bound again.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.Article2;
import com.lorsato.club.utility.ViewPagerIntercept;

public class UserArticlePageChangeListener implements ViewPager.OnPageChangeListener {
	final EventItemBinder owner;
	
	private ViewPagerIntercept pager = null;
	private Article2 article = null;

	public UserArticlePageChangeListener(EventItemBinder owner, ViewPagerIntercept pager, Article2 art){
		this.owner = owner;
		this.pager = null;
		this.article = null;
		
		this.pager = pager;
		this.article = art;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.e("Club", "UserArticleSingleView onPageScrollStateChanged " + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll progress hands this pager to ViewPagerIntercept.setCheckview.
		ViewPagerIntercept.setCheckview(pager);
	}

	@Override
	public void onPageSelected(int pos) {
		// Storing the page in the model is what keeps the chosen page when the row is recycled and
		// rebound.
		article.setMediaPosition(pos);
		
		Log.e("Club", "UserArticleSingleView Page Selected " + pos);
	}
}
