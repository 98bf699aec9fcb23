/*
 * Holds the views of one event row, looked up once at inflation, and applies the Roboto fonts.
 * After that, EventListAdapter's bindViewHolder only has to set content, visibility, tags and
 * listeners. The fields are package-private because the adapter writes them directly. The media
 * pager is configured here once so neighbouring pages peek in at the edges.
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

public class EventViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Supplies the context used for fonts and the page-margin dimension.
	 */
	final EventListAdapter owner;

	TextView title								= null;
	LinearLayout groupContainer					= null;
	TextView groupName							= null;
	TextView authorName							= null;
	TextView postedOn							= null;
	ExpandableTextView description				= null;
	ImageView addEventButton							= null;
	ImageView bookingTicketButton				= null;
	ViewPagerIntercept mediaPager				= null;
	LinearLayout editLayout						= null;
	LinearLayout hideShowLayout					= null;
	/**
	 * Private because only its font is set in this class.
	 */
	private TextView editText						= null;
	TextView hideShowText						= null;
	ImageView locationButton			= null;
	ImageView downloadButton			= null;
	ImageView shareButton				= null;
	public EventViewHolder(EventListAdapter owner,View view) 
	{
		super(view);
		this.owner		= owner;
		title								= (TextView) view.findViewById(R.id.txt_Title);
		title.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Medium.ttf"));
		groupContainer						= (LinearLayout) view.findViewById(R.id.llayGroupNameAuthorName_container);
		groupName							= (TextView) view.findViewById(R.id.txt_GroupName);
		groupName.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Medium.ttf"));
		authorName							= (TextView) view.findViewById(R.id.txt_AuthorName);
		authorName.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Medium.ttf"));
		postedOn							= (TextView) view.findViewById(R.id.txt_PostedOn);
		postedOn.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Medium.ttf"));
		description							= (ExpandableTextView) view.findViewById(R.id.extxt_Description);
		description.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Regular.ttf"));
		addEventButton					    = (ImageView) view.findViewById(R.id.img_AddEvent);
		mediaPager							= (ViewPagerIntercept) view.findViewById(R.id.viewpager_media);
		// Keeps two pages on each side of the current one alive, so neighbours stay built while
		// swiping.
		mediaPager.setOffscreenPageLimit(2);
        int pageMargin 						= (int) owner.context.getResources().getDimension(R.dimen.PageMargin);
        // Negative margin lets the neighbouring pages show at the edges
        mediaPager.setPageMargin(-pageMargin);
        // Lets pages be drawn outside the pager's bounds; without it, the neighbours pulled in by
        // the negative margin would be clipped.
        mediaPager.setClipChildren(false);
        editLayout							= (LinearLayout) view.findViewById(R.id.llay_Edit);
        hideShowLayout						= (LinearLayout) view.findViewById(R.id.llay_HideShow);
        editText								= (TextView) view.findViewById(R.id.txt_Edit);
        editText.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Regular.ttf"));
        hideShowText								= (TextView) view.findViewById(R.id.txt_HideShow);
        hideShowText.setTypeface(FontUtils.getTypeface(owner.context.getResources(), "Roboto_Regular.ttf"));
        // These four buttons get their tags, listeners and visibility per row in bindViewHolder,
        // not here.
        bookingTicketButton						= (ImageView) view.findViewById(R.id.img_bookingticket);
        locationButton							= (ImageView) view.findViewById(R.id.img_Location);
        downloadButton							= (ImageView) view.findViewById(R.id.img_Download);
        shareButton							= (ImageView) view.findViewById(R.id.img_Share);
	}
}
