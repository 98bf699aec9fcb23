/*
 * A row holder used in two ways. When UserArticleSectionAdapter builds it, it only finds and sets
 * up the pager of user-article cards. When EventItemBinder builds it, it finds the views of a
 * single user post row, sets their fonts and configures a media pager. Exactly one of section and
 * binder is set. Views that the chosen constructor doesn't look up stay null, so callers must use
 * only the fields that match how the holder was made.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

public class UserArticleViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Set only by the section constructor; null when the binder built the holder.
	 */
	final UserArticleSectionAdapter section;
	ViewPagerIntercept viewPager = null;
	/**
	 * Set only by the binder constructor; null in holders the section built.
	 */
	final EventItemBinder binder;
	
	TextView categoryName = null;
	TextView groupName = null;
	TextView postedOn = null;
	TextView userName = null;
	TextView title = null;
	ExpandableTextView description = null;
	/**
	 * Pager for the media of a post, found only in the binder layout.
	 */
	ViewPagerIntercept mediaPager = null;
	
	TextView viewCount = null;
	private LinearLayout likeContainer = null;
	ImageView likeButton = null;
	TextView likeCount = null;
	LinearLayout editLayout = null;
	LinearLayout removeLayout = null;
	LinearLayout shareLayout = null;
	LinearLayout callLayout = null;
	private TextView editText = null;
	private TextView removeText = null;
	private TextView shareText = null;
	private TextView callText = null;

	
	private LinearLayout articleContainer = null;
	LinearLayout addPostLayout = null;
	LinearLayout myPostLayout = null;
	TextView addPostText = null;
	private TextView myPostText = null;
	
	
	ImageView statusIcon = null;
	

	public UserArticleViewHolder(UserArticleSectionAdapter section, View p_root) {
		super(p_root);
		this.section = section;
		// The post views are not looked up here, so categoryName, likeButton and the others stay
		// null in this holder.
		this.binder = null;
		// The layout must hold a ViewPagerIntercept with this id; any other pager type fails the
		// cast.
		viewPager = (ViewPagerIntercept)p_root.findViewById(R.id.viewpager_userarticle);
		final int pageLimit = 2;
		viewPager.setOffscreenPageLimit(pageLimit);
		// The dimension is read in pixels and truncated to int; negating it pulls the pages
		// together, so neighbours peek in beside the current card.
		int pageMargin = (int) section.context.getResources().getDimension(R.dimen.SubPageMargin);
		viewPager.setPageMargin(-pageMargin);
		viewPager.setClipChildren(false);
	}

	/**
	 * Looks up every view of xuserarticleitem_row once and applies its font. Each id passed to
	 * findViewById must exist in that layout, or the setTypeface call that follows throws
	 * NullPointerException.
	 * The binder must already have a context, because fonts and the page margin are read from its
	 * resources.
	 */
	public UserArticleViewHolder(EventItemBinder binder, View v) {
		super(v);

		this.binder = binder;
		// viewPager is not looked up here and stays null for this holder.
		this.section = null;
		
		categoryName = (TextView) v.findViewById(R.id.txt_CategoryName);
		categoryName.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Medium.ttf"));
		
		groupName = (TextView) v.findViewById(R.id.txt_GroupName);
		groupName.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Medium.ttf"));
		userName = (TextView) v.findViewById(R.id.txt_UserName);
		userName.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Medium.ttf"));
		postedOn = (TextView) v.findViewById(R.id.txt_PostedOn);
		postedOn.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Medium.ttf"));

		title = (TextView) v.findViewById(R.id.txt_Title);
		title.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Medium.ttf"));
		description = (ExpandableTextView)v.findViewById(R.id.extxt_Description);
		description.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));
		
		// Set up like the card pager, but it uses PageMargin instead of SubPageMargin, so media
		// pages overlap by their own amount.
		mediaPager = (ViewPagerIntercept) v.findViewById(R.id.viewpager_media);
		mediaPager.setOffscreenPageLimit(2);
		int pageMargin = (int) binder.context.getResources().getDimension(R.dimen.PageMargin);
		mediaPager.setPageMargin(-pageMargin);
		mediaPager.setClipChildren(false);

		
		
		viewCount = (TextView) v.findViewById(R.id.txt_ViewCount);
		viewCount.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Medium.ttf"));
		
		// Layouts and images are only looked up here; unlike the text views, they get no font.
		likeContainer = (LinearLayout) v.findViewById(R.id.llay_likecontainer);

		likeButton = (ImageView) v.findViewById(R.id.img_Like);
		likeCount = (TextView) v.findViewById(R.id.txt_LikeCount);
		likeCount.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Medium.ttf"));
		
		// This constructor sets no visibility or click handler on these action layouts.
		editLayout = (LinearLayout) v.findViewById(R.id.llay_Edit);
		removeLayout = (LinearLayout) v.findViewById(R.id.llay_Remove);
		shareLayout = (LinearLayout) v.findViewById(R.id.llay_Share);
		callLayout = (LinearLayout) v.findViewById(R.id.llay_Call);
		
		editText = (TextView) v.findViewById(R.id.txt_Edit);
		editText.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));
		removeText = (TextView) v.findViewById(R.id.txt_Remove);
		removeText.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));
		shareText = (TextView) v.findViewById(R.id.txt_Share);
		shareText.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));
		callText = (TextView) v.findViewById(R.id.txt_Call);
		callText.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));
		
		statusIcon = (ImageView) v.findViewById(R.id.img_Status);

		
		// Container and post-shortcut layouts of the same row; only their texts get a font below.
		articleContainer = (LinearLayout) v.findViewById(R.id.llay_userarticlecontainer);
		addPostLayout = (LinearLayout) v.findViewById(R.id.llay_adduserpost);
		myPostLayout = (LinearLayout) v.findViewById(R.id.llay_mypost);

		addPostText = (TextView) v.findViewById(R.id.txt_adduserpost);
		addPostText.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));
		myPostText = (TextView) v.findViewById(R.id.txt_mypost);
		myPostText.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));

	}
}
