/*
 * Builds and binds list rows for banner-style feed items and handles every tap on them. getView
 * reuses a row's SubAdViewHolder through the view tag and fills the title, description, media
 * pager, location, contact and share icons from the item's BannerData. It registers this object as
 * click listener, with the needed data as each view's tag. onClick reads that tag back: the
 * contact icon carries a list of ResultItem actions, and the other views carry the BannerData. A
 * single contact action runs at once; several go through a dialog whose ContactOptionListener
 * calls performContactAction.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.model.BannerData;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

import java.util.ArrayList;

public final class SubAdAdapter implements View.OnClickListener 
{	
	// Attributes
	private Context context=null;
	/**
	 * The list's adapter, which SubAdRefreshTask refreshes after a description is opened; when
	 * null, no refresh is posted.
	 */
	RecyclerView.Adapter adapter=null;
	private MediaPagerAdapter mediaAdapter=null;
	private Fragment fragment=null;

	// Constructor
	public SubAdAdapter(Context context, Fragment fragment, RecyclerView.Adapter adapter)
	{
		this.context=context;
		this.fragment=fragment;
		this.adapter=adapter;
	}


	// Share Item
	private void shareItem(View v, BannerData item)
	{
		// Sharing needs a title; the text comes from buildShareMessage, and the attachment is the
		// media page the user last left the row on.
		if((TextUtils.isEmpty(item.getTitle())==false))
		{
			String title = ""+item.getTitle();
			String text = buildShareMessage(item);
			Subscription  subscription = null;
			// Uses the saved media index, which SubAdPageListener updates on each page change, and
			// only when the item has media.
			if((item.getMediaList()!=null) && (item.getMediaList().size()>0))
				subscription=item.getMediaList().get(item.getMediaIndex());
			
			DiskBasedCache diskBasedCache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
			ClubUtils.shareMedia(context, diskBasedCache, title, text, subscription);
		}
	}


	// Open Location
	private void openLocation(BannerData item)
	{
		// A value of -1 in either coordinate means the item has no location, the same test getView
		// uses to hide the icon.
		if((item.getLatitude()==-1) || (item.getLongitude()==-1))
			return;

		// Get GPS location
		String coordinates = item.getLatitude()+","+item.getLongitude();
		// For example, 12.5 and 77.6 with title Hall and location Main St give
		// geo:0,0?q=12.5,77.6(Hall, newline, Main St), a map search labelled with the title and
		// location.
		Uri uri = Uri.parse(String.format("geo:0,0?q=%s(%s)", coordinates, ""+buildLocationText(item)));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Intent chooser = (Intent)intent.clone();
		ClubUtils.singleIntentChooser(context, intent, chooser, "Do Action");
	}


	// On Click
	@Override
	public void onClick(View v) 
	{
		// Contact icon clicks read the ResultItem list set by buildContactActions; every other
		// view registered here carries the row's BannerData.
		if(v.getId()==R.id.img_bookingticket)	// 1. Contact Option
		{
			@SuppressWarnings("unchecked")
			ArrayList<ResultItem> results = (ArrayList<ResultItem>)v.getTag();
			if(results!=null)
			{
				IconItemAdapter iconadapter = new IconItemAdapter(context, results);
				int size = results.size();

				// With one action there is no choice, so it runs at once. Otherwise a dialog lists
				// the actions through IconItemAdapter, and ContactOptionListener maps the pick
				// back to this same list.
				if((results!=null) && (size>0) && (size==1))
				{
					ResultItem selectedResult = results.get(0);
					performContactAction(selectedResult);
				}
				else
				{					
					new AlertDialog.Builder(context, R.style.Theme_MyAlertDialog)
					.setTitle(FontUtils.getStyledText(context, "Select Option", "Roboto_Medium.ttf"))
					.setAdapter(iconadapter, new ContactOptionListener(this, results))
					.show();
				}
			}
		}
		else	// 2. Other Options
		{
			BannerData data = (BannerData)v.getTag();
			if(data!=null)
			{
				if(v.getId()==R.id.img_Location)
					openLocation(data);
				else if(v.getId()==R.id.img_Share)
					shareItem(v, data);
				else if((v.getId()==R.id.txt_Description) && (!(TextUtils.isEmpty(data.getDescription()))))
				{
					CustomAlertDialog customdialog=new CustomAlertDialog(context);
					customdialog.configure(R.drawable.ic_emailid_normal, ""+data.getTitle(), ""+data.getDescription(), true, "OK", false, "Cancel", false, null, null);
					customdialog.show();

					// Setting Read
					data.setRead(true);

					// Refresh List
					if(adapter!=null)
						((Activity)context).runOnUiThread(new SubAdRefreshTask(this));
				}
			}
		}
	}

	// Contact Option
	void performContactAction(ResultItem result)
	{
		if(result==null)
			return;

		BannerData item = (BannerData)result.getValue();
		// Position is the action code set in buildContactActions: 1 dials, 2 writes an email with
		// subject Regarding plus the title, and 3 opens the website if one is set. Any other
		// position does nothing.
		if(item!=null) switch(result.getPosition()) 
		{
			case 1:
				ClubUtils.dialPhone(context, item.getPhone());
				break;
			case 2:
				ClubUtils.sendEmail(context, ""+item.getEmail(), "Regarding "+item.getTitle(), "Hi,", null);
				break;
			case 3:
				if(!(TextUtils.isEmpty(item.getWebsite())))
				{
					Uri uri = Uri.parse(""+item.getWebsite());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					Intent chooser = (Intent)intent.clone();
					ClubUtils.singleIntentChooser(context, intent, chooser, "Do Action");
				}
				break;
		}
	}


	// Build Location Text
	private String buildLocationText(BannerData item)
	{
		// The label is title and location joined by a newline, either one alone, or empty when
		// neither is set.
		String text="";

		// Add Title
		if(!TextUtils.isEmpty(item.getTitle()))
			text=item.getTitle()+"\n";

		// Add Location
		if(!TextUtils.isEmpty(item.getLocation()))
			text=text+item.getLocation();

		return(text);
	}


	// Build Share Message
	private String buildShareMessage(BannerData item)
	{
		// Each present field is appended after a blank line, and the title after one newline. For
		// example, title Yoga and description Sunday class give newline, Yoga, blank line, Sunday
		// class. Coordinates add a map link only when both differ from -1.
		String text="";

		// Add Title
		if(TextUtils.isEmpty(item.getTitle())==false)
			text=text+"\n"+item.getTitle();

		// Add Description
		if(TextUtils.isEmpty(item.getDescription())==false)
			text=text+"\n\n"+item.getDescription();

		// Add Footer Text
		if(TextUtils.isEmpty(item.getFooterText())==false)
			text=text+"\n\n"+item.getFooterText();

		// Add Location
		if(TextUtils.isEmpty(item.getLocation())==false)
			text=text+"\n\nLocation : "+item.getLocation();

		// Add GPS link
		if((item.getLatitude()!=-1) && (item.getLongitude()!=-1))
			text=text+String.format("\n\n"+"http://maps.google.com/?q=%s,%s", item.getLatitude(), item.getLongitude());

		// Add Email Id
		if(TextUtils.isEmpty(item.getEmail())==false)
			text=text+"\n\nEmailId : "+item.getEmail();

		// Add Phone No
		if(TextUtils.isEmpty(item.getPhone())==false)
			text=text+"\n\nPhoneNo : "+item.getPhone();

		// Add WebSite
		if(TextUtils.isEmpty(item.getWebsite())==false)
			text=text+"\n\nWebSite : "+item.getWebsite();

		return(text);
	}


	// Update Contact Icon
	private final void updateContactIcon(BannerData item, ImageView v, int count, boolean phone, boolean email, boolean url) 
	{
		// count is the number of contact fields present, from 0 to 3. Zero hides the icon, one
		// shows that action's own icon, and two or more show the generic contact icon.
		if(count>0)
		{
			v.setVisibility(View.VISIBLE);

			if((count==1))	// Single Contact Detail
				buildContactActions(item, v, true, phone, email, url);
			else	// Multiple Contact Details
			{
				v.setImageResource(R.drawable.ic_contact_action);

				buildContactActions(item, v, false, phone, email, url);
			}
		}
		else
			v.setVisibility(View.GONE);
	}


	// Build Contact Actions
	private void buildContactActions(BannerData item, ImageView v, boolean single, boolean phone, boolean email, boolean url)
	{
		// Actions are added in the fixed order phone, email, website. Each one carries its dialog
		// icon, its label, the action code read by performContactAction, and the item it acts on.
		ArrayList<ResultItem> results = new ArrayList<ResultItem>();

		if(phone==true)
		{
			ResultItem phoneAction = new ResultItem();
			phoneAction.setCode(R.drawable.ic_phonecall_normal);
			phoneAction.setLabel("Phone");
			phoneAction.setPosition(1);
			phoneAction.setValue(item);
			results.add(phoneAction);

			if(single==true)
				v.setImageResource(R.drawable.ic_phonecall);
		}

		if(email==true)
		{
			ResultItem emailAction = new ResultItem();
			emailAction.setCode(R.drawable.ic_email_normal);
			emailAction.setLabel("Email");
			emailAction.setPosition(2);
			emailAction.setValue(item);
			results.add(emailAction);

			if(single==true)
				v.setImageResource(R.drawable.ic_email);
		}

		if(url==true)
		{
			ResultItem websiteAction = new ResultItem();
			websiteAction.setCode(R.drawable.ic_url_normal);
			websiteAction.setLabel("Website");
			websiteAction.setPosition(3);
			websiteAction.setValue(item);
			results.add(websiteAction);

			if(single==true)
				v.setImageResource(R.drawable.ic_url);
		}
		
		v.setOnClickListener(this);
		v.setTag(results);
	}


	// Get View
	public synchronized View getView(LayoutInflater inflater, View view, ViewGroup root, FeedItem feed_item)
	{	
		SubAdViewHolder view_holder=null;

		// A null view means a new row: inflate it, look up its views once and keep them in a
		// holder stored as the view's tag. Reused views get their holder back from that tag.
		if(view==null)
		{
			view=inflater.inflate(R.layout.xsubaditem_row, root, false);
			view_holder=new SubAdViewHolder(this);

			view_holder.titleView=((TextView)view.findViewById(R.id.txt_Title));
			view_holder.titleView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			view_holder.descriptionView=((TextView)view.findViewById(R.id.txt_Description));
			view_holder.descriptionView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));
			view_holder.mediaPager=((ViewPagerIntercept)view.findViewById(R.id.viewpager_media));
			view_holder.mediaPager.setOffscreenPageLimit(2);
			view_holder.mediaPager.setClipChildren(false);

			view_holder.bookingIcon=((ImageView)view.findViewById(R.id.img_bookingticket));
			view_holder.locationIcon=((ImageView)view.findViewById(R.id.img_Location));
			view_holder.shareIcon=((ImageView)view.findViewById(R.id.img_Share));

			view.setTag(view_holder);
		}
		else
			view_holder=(SubAdViewHolder)view.getTag();

		// Without an item or its BannerData, the row is returned as it was and still shows any
		// earlier content.
		if((feed_item==null) || (view_holder==null))
			return(view);

		BannerData item=(BannerData)feed_item.getData();
		if(item==null)
			return(view);

		// Setting Title
		if(TextUtils.isEmpty(item.getTitle()))
		{
			view_holder.titleView.setVisibility(View.VISIBLE);
			view_holder.titleView.setText("");
		}
		else
		{
			view_holder.titleView.setVisibility(View.VISIBLE);
			view_holder.titleView.setText(item.getTitle());
		}


		// Setting Description
		if(TextUtils.isEmpty(item.getDescription())==false)
		{
			view_holder.descriptionView.setVisibility(View.VISIBLE);
			view_holder.descriptionView.setText(item.getDescription());
			view_holder.descriptionView.setTag(item);
			view_holder.descriptionView.setOnClickListener(this);
			if(item.isRead()==true)
				view_holder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_read,0);
			else
				view_holder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_unread,0);
		}
		else
			view_holder.descriptionView.setVisibility(View.INVISIBLE);


		// Setting Media
		if(item.getMediaList()!=null)
		{
			if(item.getMediaList().size()>0)
			{
				view_holder.mediaPager.setVisibility(View.VISIBLE);
				mediaAdapter=new MediaPagerAdapter(context, VolleySingletonCacheDir.getInstance(context).getImageLoader(), 
						VolleySingletonCacheDir.getInstance(context).getRequestQueue(), 1, inflater, item.getMediaList());
				// Old listeners are removed first, so a recycled pager stops writing page changes
				// into the item it showed before.
				view_holder.mediaPager.clearOnPageChangeListeners();
				view_holder.mediaPager.setAdapter(mediaAdapter);
				// The saved page is restored only if it exists: with three media, index 2 is
				// restored and index 3 is not.
				if(view_holder.mediaPager.getAdapter().getCount()>(item.getMediaIndex()))
					view_holder.mediaPager.setCurrentItem(item.getMediaIndex(), false);
				view_holder.mediaPager.addOnPageChangeListener(new SubAdPageListener(this, view_holder.mediaPager, item));
			}
			else
				view_holder.mediaPager.setVisibility(View.INVISIBLE);
		}
		else
			view_holder.mediaPager.setVisibility(View.INVISIBLE);

		// Setting Location
		if((item.getLatitude()!=-1) && (item.getLongitude()!=-1))
		{
			view_holder.locationIcon.setVisibility(View.VISIBLE);
			view_holder.locationIcon.setTag(item);
			view_holder.locationIcon.setOnClickListener(this);
		}
		else
			view_holder.locationIcon.setVisibility(View.GONE);

		// Setting Contact Options
		boolean phone=false;
		boolean email=false;
		boolean url=false;
		int count=0;

		if(TextUtils.isEmpty(item.getPhone())==false)
		{
			phone=true;
			count++;
		}

		if(TextUtils.isEmpty(item.getEmail())==false)
		{
			email=true;
			count++;
		}

		if(TextUtils.isEmpty(item.getWebsite())==false)
		{
			url=true;
			count++;
		}

		updateContactIcon(item, view_holder.bookingIcon, count, phone, email, url);

		// Setting Share Icon
		view_holder.shareIcon.setTag(item);
		view_holder.shareIcon.setOnClickListener(this);

		return(view);
	}
}
