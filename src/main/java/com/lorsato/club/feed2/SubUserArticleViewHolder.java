/*
 * Holds the views of one user-article row. They are found once when SubUserArticleView.getView
 * inflates the row and kept as its tag, so recycled rows skip the lookups. The constructor records
 * the owner and leaves every view null until getView fills it.
 */
package com.lorsato.club.feed2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.club.utility.ViewPagerIntercept;

class SubUserArticleViewHolder 
{	
	SubUserArticleViewHolder(SubUserArticleView subUserArticleView)
	{
		this.owner = subUserArticleView;

		categoryView = null;
		groupView = null;
		userView = null;
		postedOnView = null;

		spaceView = null;
		titleView = null;
		descriptionView = null;	
		mediaPager = null;
		viewCountView = null;
		
		likeContainer = null;
		likeIcon = null;
		likeCountView = null;
		
		editContainer = null;
		removeContainer = null;
		seeAllContainer = null;
		shareContainer = null;
		callContainer = null;

		editView = null;
		removeView = null;
		seeAllView = null;
		shareView = null;
		callView = null;

		statusIcon = null;
	}
	
	final SubUserArticleView owner;

	TextView categoryView = null;
	TextView groupView = null;
	TextView userView = null;
	TextView postedOnView = null;

	/**
	 * Shown only for type 15 articles, which hide the title.
	 */
	View spaceView = null;
	TextView titleView = null;
	TextView descriptionView = null;	
	ViewPagerIntercept mediaPager = null;
	/**
	 * getView sets this view to GONE on every bind.
	 */
	TextView viewCountView = null;
	
	LinearLayout likeContainer = null;
	ImageView likeIcon = null;
	TextView likeCountView = null;
	
	LinearLayout editContainer = null;
	LinearLayout removeContainer = null;
	/**
	 * Tagged with the whole ArticleGroup, not an Article2.
	 */
	LinearLayout seeAllContainer = null;
	LinearLayout shareContainer = null;
	LinearLayout callContainer = null;

	TextView editView = null;
	TextView removeView = null;
	TextView seeAllView = null;
	TextView shareView = null;
	TextView callView = null;

	ImageView statusIcon = null;
}
