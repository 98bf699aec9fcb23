/*
 * Holds the article carousel row and sets its pager to keep two pages alive on each side and to
 * let neighbouring pages show past its edges.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
	final ArticleSectionAdapter section;
	ViewPagerIntercept viewPager = null;

	public ArticleViewHolder(ArticleSectionAdapter section, View p_root) {
		super(p_root);
		this.section = section;
		viewPager = (ViewPagerIntercept)p_root.findViewById(R.id.viewpager_article);
		final int pageLimit = 2;
		viewPager.setOffscreenPageLimit(pageLimit);
		int pageMargin = (int) section.context.getResources().getDimension(R.dimen.SubPageMargin);
		// A negative margin pulls the pages closer, so neighbouring pages peek in.
		viewPager.setPageMargin(-pageMargin);
		viewPager.setClipChildren(false);
	}
}
