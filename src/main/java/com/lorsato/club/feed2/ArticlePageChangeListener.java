/*
 * Page-change listener for the media pager of one row and one article. It records the selected
 * page on that article and logs selections and scroll-state changes. On every scroll callback it
 * also hands its pager to ViewPagerIntercept.setCheckview.
 */
package com.lorsato.club.feed2;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.model.Advertisement;
import com.lorsato.club.utility.ViewPagerIntercept;

public class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {

    final ArticleAdapter parent;
    private ViewPagerIntercept pager = null;
    private Advertisement article = null;

    public ArticlePageChangeListener(ArticleAdapter adapter, ViewPagerIntercept pager, Advertisement article) {
        parent = adapter;
        this.pager = null;
        this.article = null;

        this.pager = pager;
        this.article = article;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("Club", "ArticleSingleView onPageScrollStateChanged " + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a swipe is moving, so the static setCheckview keeps receiving
        // this pager for the whole swipe.
        ViewPagerIntercept.setCheckview(pager);
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored on the article object rather than on the holder, so it stays with
        // the data when the row is recycled.
        article.setCurrentPage(position);
        Log.e("Club", "ArticleSingleView Page Selected " + position);

    }
}
