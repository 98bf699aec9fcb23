/*
 * Holds one message row's views, each looked up once by id when MessageAdapter.createViewHolder
 * builds the holder, so bindViewHolder can fill them without further lookups. Title, group, author
 * and posted-on texts get Roboto_Medium, and the edit, hide/show and message texts get
 * Roboto_Regular, each loaded through FontUtils with the owner's context resources. The media
 * pager gets a negative PageMargin and child clipping turned off, so neighbouring pages overlap
 * and can draw outside their bounds.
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

public class MessageViewHolder extends RecyclerView.ViewHolder {

	// Reference variable.
	final MessageAdapter owner;
	TextView titleView = null;
	ExpandableTextView messageText = null;
	LinearLayout groupContainer = null;
	TextView groupNameView = null;
	TextView authorNameView = null;
	TextView postedOnView = null;
	LinearLayout editButton = null;
	LinearLayout hideShowButton = null;
	/**
	 * Used only to set its typeface; binding never changes it.
	 */
	private TextView editText = null;
	TextView hideShowText = null;
	ViewPagerIntercept mediaPager = null;
	ImageView ticketIcon = null;
	ImageView shareIcon = null;

	public MessageViewHolder(MessageAdapter owner, View view) {
		super(view);
		this.owner = owner;
		titleView = (TextView) view.findViewById(R.id.txt_MessageTypeName);
		titleView.setTypeface(FontUtils.getTypeface(
				this.owner.context.getResources(), "Roboto_Medium.ttf"));
		groupContainer = (LinearLayout) view
				.findViewById(R.id.llayGroupNameAuthorName_container);
		groupNameView = (TextView) view.findViewById(R.id.txt_GroupName);
		groupNameView.setTypeface(FontUtils.getTypeface(
				this.owner.context.getResources(), "Roboto_Medium.ttf"));
		authorNameView = (TextView) view.findViewById(R.id.txt_AuthorName);
		authorNameView.setTypeface(FontUtils.getTypeface(
				this.owner.context.getResources(), "Roboto_Medium.ttf"));
		postedOnView = (TextView) view.findViewById(R.id.txt_PostedOn);
		postedOnView.setTypeface(FontUtils.getTypeface(
				this.owner.context.getResources(), "Roboto_Medium.ttf"));
		editButton = (LinearLayout) view.findViewById(R.id.llay_Edit);
		hideShowButton = (LinearLayout) view.findViewById(R.id.llay_HideShow);
		editText = (TextView) view.findViewById(R.id.txt_Edit);
		editText.setTypeface(FontUtils.getTypeface(
				this.owner.context.getResources(), "Roboto_Regular.ttf"));
		hideShowText = (TextView) view.findViewById(R.id.txt_HideShow);
		hideShowText.setTypeface(FontUtils.getTypeface(
				this.owner.context.getResources(), "Roboto_Regular.ttf"));
		messageText = (ExpandableTextView) view
				.findViewById(R.id.extxt_MessageText);
		messageText.setTypeface(FontUtils.getTypeface(
				this.owner.context.getResources(), "Roboto_Regular.ttf"));
		ticketIcon = (ImageView) view.findViewById(R.id.img_bookingticket);
		shareIcon = (ImageView) view.findViewById(R.id.img_Share);
		mediaPager = (ViewPagerIntercept) view
				.findViewById(R.id.viewpager_media);
		// getDimension returns pixels as a float, which is truncated to int and then negated. For
		// example, 16.7 px becomes a page margin of -16, pulling pages 16 px closer together.
		int pageMargin = (int) this.owner.context.getResources().getDimension(
				R.dimen.PageMargin);
		mediaPager.setPageMargin(-pageMargin);
		mediaPager.setClipChildren(false);
	}

}
