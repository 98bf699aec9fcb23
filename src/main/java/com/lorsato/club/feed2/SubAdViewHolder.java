/*
 * Caches the views of one banner row so getView looks them up only when the row is first inflated;
 * getView fills the fields and stores the holder as the view's tag.
 */
package com.lorsato.club.feed2;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorsato.club.utility.ViewPagerIntercept;

class SubAdViewHolder 
{
	// Attributes-UI
	final SubAdAdapter owner;
	TextView  titleView=null;
	TextView  descriptionView=null;
	ImageView bookingIcon=null;
	ViewPagerIntercept mediaPager=null;
	ImageView locationIcon=null; 
	ImageView shareIcon=null; 


	// Constructor
	SubAdViewHolder(SubAdAdapter local_adapter)
	{
		owner=local_adapter;
		titleView=null;
		descriptionView=null;
		bookingIcon=null;
		mediaPager=null;
		locationIcon=null;
		shareIcon=null;
	}
}
