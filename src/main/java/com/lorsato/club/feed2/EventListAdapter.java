/*
 * Binds event rows of a feed list and handles taps on them; a RecyclerView.Adapter delegates to
 * it, but it is not an adapter itself. createViewHolder inflates a row into an EventViewHolder,
 * and bindViewHolder fills it from the FeedItem's EventItem. It stores that EventItem, or a list
 * of ResultItem actions, as each button's tag and registers this object as the click listener.
 * onClick reads the tag back and dispatches on view id to sharing, maps, reminders, contact
 * actions, custom-field links, editing or hiding. Expansion and the selected media page are kept
 * on the EventItem, so they survive holder recycling.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.feed.EventCalendarFragment;
import com.lorsato.club.feed.MyEventsFragment;
import com.lorsato.club.feed.ReminderDialogFragment;
import com.lorsato.club.feed.WallFragment;
import com.lorsato.club.model.CustomField;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.parser.ResourceParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.ClubApp;
import com.lorsato.jito.R;

import java.util.ArrayList;

public final class EventListAdapter implements View.OnClickListener
{
	private LayoutInflater inflater=null;
	/**
	 * EventViewHolder and UrlChoiceListener in this package read this directly.
	 */
	Context context			=null;
	/**
	 * The list adapter being served. NotifyDataChangedRunnable calls notifyDataSetChanged on it,
	 * and it is also handed to the reminder dialog.
	 */
	RecyclerView.Adapter adapter			=null;
	private  MediaPagerAdapter mediaAdapter	= null;
	/**
	 * The host screen. Its type picks which date is shown and whether the owner controls or the
	 * public actions appear.
	 */
	private Fragment fragment				=null;
	public EventListAdapter(Context context,LayoutInflater inflater,Fragment fragment, RecyclerView.Adapter adapter)
	{
		this.context		= context;
		this.inflater	= inflater;
		this.fragment		= fragment;
		this.adapter		= adapter;
	}
	
	/**
	 * Shows the add/remove reminder dialog under the tag AddRemoveReminder, first removing any
	 * fragment with that tag in the same transaction so only one is open. Any exception is printed
	 * and swallowed.
	 */
	private synchronized void showReminderDialog(View v,Fragment fragment,EventItem event,RecyclerView.Adapter adapter)
	{
		try 
		{
			FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
			Fragment prev = fragment.getFragmentManager().findFragmentByTag("AddRemoveReminder");
			if (prev != null) 
			{
				fragmentTransaction.remove(prev);
			}
			ReminderDialogFragment reminderFragment = new ReminderDialogFragment (v,fragment,event,adapter);
			if(!reminderFragment.isAdded()) {
				reminderFragment.show(fragmentTransaction, "AddRemoveReminder");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shares only events that have a title. The title is the subject and buildShareText supplies
	 * the body. The media item at the event's selected page is attached when the event has media;
	 * otherwise null is passed.
	 */
	private void shareEvent(View view, EventItem event) 
	{
		if(!TextUtils.isEmpty(event.getTitle()))
		{
			String subject		= "" + event.getTitle();
			String shareText		= buildShareText(event);
			Subscription sub	= null;
			// The selected media position must be a valid index into the media list.
			if(event.getMediaList()!=null)
				if(event.getMediaList().size()>0)
					sub		= event.getMediaList().get(event.getSelectedMediaPosition());
			
			DiskBasedCache diskCache 	= VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
			
			ClubUtils.shareMedia(context,  diskCache, subject, shareText, sub);
		}
	}
	
	/**
	 * totalMediums is the number of true flags as counted in bindViewHolder. With one, the button
	 * shows that channel's own icon and a tap acts at once. With two or three, it shows the
	 * generic contact icon and a tap opens a chooser. With zero, the button is hidden.
	 */
	private final void bindContactActions(EventItem event,ImageView btnBookingTicket,int totalMediums,boolean phone,boolean email,boolean url)
	{
		if(totalMediums>0)
		{
			btnBookingTicket.setVisibility(View.VISIBLE);
			if(totalMediums==1)
			{
				addContactActions(event, btnBookingTicket, true, phone, email, url);
			}
			else
			{
				btnBookingTicket.setImageResource(R.drawable.ic_contact_action);
				addContactActions(event, btnBookingTicket, false, phone, email, url);
			}
		}
		else
		{
			btnBookingTicket.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds one ResultItem per enabled channel in the fixed order phone, email, website.
	 * Positions 1, 2 and 3 match the switch in performAction, and the event is the value.
	 * replacedImage is true only when a single flag is set, so exactly one per-channel image is
	 * applied.
	 */
	private void addContactActions(EventItem event,ImageView btnBookingTicket,boolean replacedImage,boolean phone,boolean email,boolean url)
	{
		ArrayList<ResultItem> actionList = new ArrayList<ResultItem>();
		if(phone)
		{
			ResultItem phoneCall	= new ResultItem();
			phoneCall.setCode(R.drawable.ic_phonecall_normal);
			phoneCall.setLabel("Phone");
			phoneCall.setPosition(1);
			phoneCall.setValue(event);
			actionList.add(phoneCall);
			if(replacedImage)
			{
				btnBookingTicket.setImageResource(R.drawable.ic_phonecall);
			}
		}
		if(email)
		{
			ResultItem sendEmail	= new ResultItem();
			sendEmail.setCode(R.drawable.ic_email_normal);
			sendEmail.setLabel("Email");
			sendEmail.setPosition(2);
			sendEmail.setValue(event);
			actionList.add(sendEmail);
			if(replacedImage)
			{
				btnBookingTicket.setImageResource(R.drawable.ic_email);
			}
		}
		if(url)
		{
			ResultItem openWebsite	= new ResultItem();
			openWebsite.setCode(R.drawable.ic_url_normal);
			openWebsite.setLabel("Website");
			openWebsite.setPosition(3);
			openWebsite.setValue(event);
			actionList.add(openWebsite);
			if(replacedImage)
			{
				btnBookingTicket.setImageResource(R.drawable.ic_url);
			}
		}

		// The list becomes the view tag. onClick recognises this button by id and reads the list
		// back instead of an EventItem.
		btnBookingTicket.setOnClickListener(this);
		btnBookingTicket.setTag(actionList);
	}
	
	/**
	 * The ResultItem's value must be the EventItem, and its position picks the channel: 1 dials
	 * the phone, 2 composes an email with the subject "Regarding" plus the title, and 3 opens a
	 * non-empty website. Any other position, or a null item or event, does nothing.
	 */
	void performAction(ResultItem r)
	{
		if(r!=null)
		{
			final EventItem event = (EventItem) r.getValue();
			if(event!=null)
			{
				switch (r.getPosition()) {
				case 1:
					ClubUtils.dialPhone(context,event.getPhone());
					break;
				case 2:
					ClubUtils.sendEmail(context, event.getEmail() + "", "Regarding " + event.getTitle(), "Hi,", null);
					break;
				case 3:
					if(!TextUtils.isEmpty(event.getWebsite()))
					{
						Intent browseIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(event.getWebsite()+""));
						Intent genericIntent= (Intent) browseIntent.clone();
						ClubUtils.singleIntentChooser(context, browseIntent, genericIntent, "Do Action");
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Lists custom-field entries in an icon dialog. UrlChoiceListener opens the picked row's value
	 * as a URL, so every value must be a String. An empty list shows no dialog.
	 */
	private void showActionChooser(ArrayList<ResultItem> actionList)
	{
		if (actionList.size() > 0) 
		{
			IconItemAdapter adapter = new IconItemAdapter(context, actionList);
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_MyAlertDialog);
			builder.setTitle(FontUtils.applyFont(context, "Select File To Open","Roboto_Medium.ttf"))
			.setAdapter(adapter, new UrlChoiceListener(this,actionList))
			.show();
		}
	}

	/**
	 * Does nothing when either coordinate is -1, which this class treats as no location;
	 * bindViewHolder hides the map button in that case too.
	 */
	private void openLocation(EventItem event) 
	{
		if(event.getLatitude()!=-1 && event.getLongitude()!=-1)
		{
			String location = event.getLatitude() + "," + event.getLongitude();
			// For latitude 12.5, longitude 77.6, title Gala and location Hall A, the URI text is
			// geo:0,0?q=12.5,77.6(Gala<newline>Hall A).
			Intent geoIntent =new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=%s(%s)",location, buildLocationLabel(event) + "")));
			Intent genericIntent= (Intent) geoIntent.clone();
			ClubUtils.singleIntentChooser(context, geoIntent, genericIntent, "Do Action");
		}
	}
	
	/**
	 * Title and location are joined by a newline, and either part is dropped when empty. With only
	 * a title, the label ends in a newline; with only a location, it has none.
	 */
	private String buildLocationLabel(EventItem event) 
	{
		String locationLabel = "";
		if(!TextUtils.isEmpty(event.getTitle()))
		{
			locationLabel += event.getTitle() + "\n";
		}
		if(!TextUtils.isEmpty(event.getLocation()))
		{
			locationLabel += event.getLocation();
		}
		return locationLabel;
	}
	
	/**
	 * Concatenates the non-empty fields; the first is preceded by a single newline and each later
	 * one by a blank line. For example, with only title Gala and phone 555, the result is newline,
	 * Gala, blank line, "PhoneNo : 555".
	 */
	private String buildShareText(EventItem item) 
	{
		String text = "";
		if(!TextUtils.isEmpty(item.getTitle()))
		{
			text+="\n" + item.getTitle();
		}
		if(!TextUtils.isEmpty(item.getDescription()))
		{
			text+="\n\n" + item.getDescription();
		}
		if(!TextUtils.isEmpty(item.getAdditionalInfo()))
		{
			text+="\n\n" + item.getAdditionalInfo();
		}
		if(!TextUtils.isEmpty(item.getLocation()))
		{
			text+="\n\nLocation : " + item.getLocation();
		}
		// The maps link is added only when neither coordinate is the -1 marker.
		if(item.getLatitude()!=-1.0d&&item.getLongitude()!=-1.0d)
		{
			text+=String.format("\n\nhttp://maps.google.com/?q=%s,%s", item.getLatitude(), item.getLongitude());
		}
		if(!TextUtils.isEmpty(item.getEmail()))
		{
			text+="\n\nEmailId : " + item.getEmail();
		}
		if(!TextUtils.isEmpty(item.getPhone()))
		{
			text+="\n\nPhoneNo : " + item.getPhone();
		}
		if(!TextUtils.isEmpty(item.getWebsite()))
		{
			text+="\n\nWebSite : " + item.getWebsite();
		}
		// Null fields and fields with an empty label or value are skipped.
		if(item.getCustomFields()!=null)
		{
			for (int i = 0; i < item.getCustomFields().size(); i++) 
			{
				CustomField cf = item.getCustomFields().get(i);
				if(cf!=null)
				{
					if(!TextUtils.isEmpty(cf.getLabel())&&!TextUtils.isEmpty(cf.getValue()))
					{
						text+=String.format("\n\n%s : %s",cf.getLabel(),cf.getValue());
					}
				}
			}
		}
		return text;
	}
	
	/**
	 * attachToRoot is false because RecyclerView adds the row itself.
	 */
	public EventViewHolder createViewHolder(ViewGroup parent)
	{
		View view									= inflater.inflate(R.layout.xeventitem_row, parent, false);
		return new EventViewHolder(this, view);
	}
	
	/**
	 * Fills a possibly recycled holder, setting visibility, text, tag and listener on the views it
	 * uses so nothing from a previous event remains. It does nothing when feedItem, the holder or
	 * the event data is null; a holder of another type fails the cast.
	 */
	public synchronized void bindViewHolder(RecyclerView.ViewHolder holder,int position,FeedItem feedItem) 
	{
		EventViewHolder eventHolder						= (EventViewHolder)holder;
		if(feedItem!=null&&eventHolder!=null)
		{
			EventItem data								= (EventItem)feedItem.getData();
			if(data!=null)
			{
				// The title stays visible either way. An empty title is written as "" so text from
				// a recycled row is cleared.
				if(TextUtils.isEmpty(data.getTitle()))
				{
					eventHolder.title.setVisibility(View.VISIBLE);
					eventHolder.title.setText("");
				}
				else
				{
					eventHolder.title.setVisibility(View.VISIBLE);
					eventHolder.title.setText(data.getTitle());
				}
				
				// The group/author strip is hidden only when both names are empty; otherwise each
				// name shows or hides on its own.
				if(TextUtils.isEmpty(data.getGroupName()) && TextUtils.isEmpty(data.getAuthorName()))
				{
					eventHolder.groupContainer.setVisibility(View.GONE);
				}
				else
				{
					eventHolder.groupContainer.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(data.getGroupName()))
					{
						eventHolder.groupName.setVisibility(View.GONE);
					}
					else
					{
						eventHolder.groupName.setVisibility(View.VISIBLE);
						eventHolder.groupName.setText(data.getGroupName());
					}
					
					if(TextUtils.isEmpty(data.getAuthorName()))
					{
						eventHolder.authorName.setVisibility(View.GONE);
					}
					else
					{
						eventHolder.authorName.setVisibility(View.VISIBLE);
						eventHolder.authorName.setText(data.getAuthorName());
					}
				}
				
				// Visibility always follows the posting date. On the calendar screen, however, the
				// text is formatted from the event date; every other host, and no host, shows the
				// posting date.
				if(TextUtils.isEmpty(feedItem.getPostedOn()))
				{
					eventHolder.postedOn.setVisibility(View.GONE);
				}
				else
				{
					eventHolder.postedOn.setVisibility(View.VISIBLE);
					if(fragment!=null)
					{
						if(fragment instanceof WallFragment)
						{
							eventHolder.postedOn.setText(ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a",feedItem.getPostedOn()));
						}
						else if(fragment instanceof EventCalendarFragment)
						{
							eventHolder.postedOn.setText(ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a",data.getEventDate()));
						}
						else 
						{
							eventHolder.postedOn.setText(ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a",feedItem.getPostedOn()));
						}
					}
					else
					{
						eventHolder.postedOn.setText(ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a",feedItem.getPostedOn()));
					}
				}
				
				String desc		= data.getDescription();
				if(!TextUtils.isEmpty(desc))
				{
					eventHolder.description.setVisibility(View.VISIBLE);
					
					int originalLength = desc.length();
					
					// Descriptions over 80 characters are trimmed to 80 plus the ellipsis span and
					// become expandable. A 60-character one shows in full with no span.
					if (originalLength > 80) 
					{	
						eventHolder.description.setTrimLength(80);
						eventHolder.description.setSpanLength(ExpandableTextView.ellipsisLength);
						eventHolder.description.setSpannable(true);
					}
					else
					{
						eventHolder.description.setTrimLength(0);
						eventHolder.description.setSpanLength(0);
						eventHolder.description.setSpannable(false);
					}
					
					// The event is the tag so onClick can store the toggled expansion back on it.
					eventHolder.description.setTag(data);
					eventHolder.description.setOnClickListener(this);
					// Expansion comes from the event, not the view, so a recycled view shows this
					// event's own state.
					eventHolder.description.setExpanded(data.isExpanded());
					eventHolder.description.setText(desc);
				}
				else
				{
					eventHolder.description.setVisibility(View.GONE);
				}
				
				if(data.getMediaList()!=null)
				{
					if(data.getMediaList().size()>0)
					{
						eventHolder.mediaPager.setVisibility(View.VISIBLE);
						// A new pager adapter is built on every bind from the shared Volley image
						// loader and request queue. The field keeps only the most recent one.
						mediaAdapter = new MediaPagerAdapter(context, VolleySingletonCacheDir.getInstance(context).getImageLoader(), VolleySingletonCacheDir.getInstance(context).getRequestQueue(), 1, inflater, data.getMediaList());
						// Old listeners are cleared first; otherwise a recycled pager would keep
						// writing page changes into the previous event.
						eventHolder.mediaPager.clearOnPageChangeListeners();
						eventHolder.mediaPager.setAdapter(mediaAdapter);
						
						
						// Restores the last viewed page only when its index is below the page
						// count. For example, position 3 with 3 pages is skipped and the pager
						// stays on its default page.
						if(eventHolder.mediaPager.getAdapter().getCount()>data.getSelectedMediaPosition())
							eventHolder.mediaPager.setCurrentItem(data.getSelectedMediaPosition());
						// Added after restoring the page; from then on, each selected page is
						// recorded on the event, which shareEvent reads.
						eventHolder.mediaPager.addOnPageChangeListener(new MediaPageChangeListener2(this, eventHolder.mediaPager, data));
					}
					else
					{
						eventHolder.mediaPager.setVisibility(View.GONE);
					}
				}
				else
				{
					eventHolder.mediaPager.setVisibility(View.GONE);
				}
				
				// On the my-events screen the public actions are hidden, and the edit and
				// hide/show controls appear instead, each tagged with the event for onClick.
				if(fragment instanceof MyEventsFragment)
				{
					eventHolder.addEventButton.setVisibility(View.GONE);
					eventHolder.locationButton.setVisibility(View.GONE);
					eventHolder.bookingTicketButton.setVisibility(View.GONE);
					eventHolder.shareButton.setVisibility(View.GONE);
					eventHolder.downloadButton.setVisibility(View.GONE);
					eventHolder.editLayout.setTag(data);
					eventHolder.editLayout.setOnClickListener(this);
					eventHolder.editLayout.setVisibility(View.VISIBLE);
					eventHolder.hideShowLayout.setTag(data);
					eventHolder.hideShowLayout.setOnClickListener(this);
					eventHolder.hideShowLayout.setVisibility(View.VISIBLE);
					
					// Status 1 (shown) offers "Hide" and status 0 (hidden) offers "Show"; onClick
					// sends "5" (hide) and "4" (show) for the same two values.
					if(data.getHideStatus()==1)
					{
						eventHolder.hideShowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hide,0,0,0);
						eventHolder.hideShowText.setText("Hide");
					}
					else if(data.getHideStatus()==0)
					{
						eventHolder.hideShowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_show,0,0,0);
						eventHolder.hideShowText.setText("Show");
					}
									
				}
				else
				{
					eventHolder.editLayout.setVisibility(View.GONE);
					eventHolder.hideShowLayout.setVisibility(View.GONE);
					
					// The reminder button appears only when the event allows reminders. A database
					// lookup by event id picks the remove icon when a reminder is set and the add
					// icon otherwise.
					if(data.isReminderAllowed())
					{
						eventHolder.addEventButton.setVisibility(View.VISIBLE);
						eventHolder.addEventButton.setTag(data);
						eventHolder.addEventButton.setOnClickListener(this);
						if(((ClubApp)context.getApplicationContext()).getDbHelper(context.getApplicationContext())
								.isReminderSet(((ClubApp)context.getApplicationContext()).getDatabase(context.getApplicationContext()), data.getId()))
							{
								eventHolder.addEventButton.setImageResource(R.drawable.ic_calendar_remove_event);
							}
							else
							{
								eventHolder.addEventButton.setImageResource(R.drawable.ic_calendar_add_event);
							}
					}
					else
					{
						eventHolder.addEventButton.setVisibility(View.GONE);
					}
					// The map button needs both coordinates to differ from -1, the same test
					// openLocation uses.
					if(data.getLatitude()!=-1&&data.getLongitude()!=-1)
					{
						eventHolder.locationButton.setVisibility(View.VISIBLE);
						eventHolder.locationButton.setTag(data);
						eventHolder.locationButton.setOnClickListener(this);
					}
					else
					{
						eventHolder.locationButton.setVisibility(View.GONE);
					}
					// Counts the non-empty contact channels. For example, phone and website set
					// gives mediums 2, so the button gets the generic icon and a chooser.
					int mediums	= 0;
					boolean phone=false,email=false,url=false;
					
					if(!TextUtils.isEmpty(data.getPhone()))
					{
						mediums += 1;
						phone=true;
					}
					if(!TextUtils.isEmpty(data.getEmail()))
					{
						mediums += 1;
						email=true;
					}
					if(!TextUtils.isEmpty(data.getWebsite()))
					{
						mediums += 1;
						url=true;
					}
					
					bindContactActions(data, eventHolder.bookingTicketButton, mediums,phone,email,url);

					// The download button shows only for a non-null, non-empty custom-field list,
					// which showCustomFieldActions turns into a chooser.
					if(data.getCustomFields()!=null)
					{
						if(data.getCustomFields().size()>0)
						{
							eventHolder.downloadButton.setVisibility(View.VISIBLE);
							eventHolder.downloadButton.setTag(data);
							eventHolder.downloadButton.setOnClickListener(this);
						}
						else
						{
							eventHolder.downloadButton.setVisibility(View.GONE);
						}
					}
					else
					{
						eventHolder.downloadButton.setVisibility(View.GONE);
					}
					
					// Share is wired for every event in this branch, but shareEvent still does
					// nothing without a title.
					eventHolder.shareButton.setTag(data);
					eventHolder.shareButton.setOnClickListener(this);
				}
			}
		}
	}
	
	/**
	 * Turns each custom field into a ResultItem. The icon comes from ResourceParser by field type,
	 * the type is also used as the position, and the field value is the payload. A null event or
	 * field list shows nothing.
	 */
	public void showCustomFieldActions(EventItem event) 
	{
		if(event!=null)
		{
			if(event.getCustomFields()!=null)
			{
				ArrayList<ResultItem> actionList = new ArrayList<ResultItem>();
				for (int i = 0; i < event.getCustomFields().size(); i++) 
				{
					CustomField cf = event.getCustomFields().get(i);
					
					ResultItem item	=new ResultItem();
					item.setCode(ResourceParser.getResourceIcon(cf.getType()));
					item.setLabel(cf.getLabel());
					item.setPosition(cf.getType());
					item.setValue(cf.getValue());
					actionList.add(item);
				}
				
				showActionChooser(actionList);
			}
		}
	}
	
	/**
	 * This one listener serves every tappable view in the rows and dispatches on view id.
	 */
	@Override
	public void onClick(View v)
	{
		
		// The contact button is checked first because its tag is the action list. Every other view
		// is tagged with an EventItem and is cast as one below.
		if(v.getId() == R.id.img_bookingticket)
		{
			ArrayList<ResultItem> actionList = (ArrayList<ResultItem>) v.getTag();
			if(actionList!=null)
			{
				IconItemAdapter adapter = new IconItemAdapter(context, actionList);
				// A single action runs directly. Otherwise a chooser lists the actions and
				// ActionChoiceListener runs the picked one.
				if(actionList.size()>0 && actionList.size()==1)
				{
					performAction(actionList.get(0));
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_MyAlertDialog);
					builder.setTitle(FontUtils.applyFont(context, "Select Option","Roboto_Medium.ttf"))
					.setAdapter(adapter, new ActionChoiceListener(this,actionList))
					.show();
				}
			}
			
		}
		else
		{
			// Views without an event tag are ignored.
			EventItem data	= (EventItem) v.getTag();
			if(data!=null)
			{
				if(v.getId() == R.id.img_AddEvent)
				{
					showReminderDialog(v,fragment,data,adapter);
					
				}
				else {
					if(v.getId()==R.id.img_Location)
					{
						openLocation(data);
					}
					
					else if(v.getId()==R.id.img_Share)
					{
						shareEvent(v, data);
					}
					
					else if(v.getId()==R.id.img_Download)
					{
						showCustomFieldActions(data);
					}
					
					else if(v.getId() == R.id.extxt_Description)
					{
						if (v instanceof ExpandableTextView) 
						{
							((ExpandableTextView) v).onClick(v);
						}
						// The new state is copied to the event, and the list redraws on the UI
						// thread. When the row rebinds, it reads the stored state instead of
						// losing it.
						data.setExpanded(((ExpandableTextView) v).isExpanded());
						if(adapter!=null)
						{
							((Activity)context).runOnUiThread(new NotifyDataChangedRunnable(this));
						}
					}
					
					
					else if(v.getId()==R.id.llay_Edit)
					{
						// Editing and hiding act only when the host is the my-events screen, the
						// only host that shows these controls.
						if(fragment instanceof MyEventsFragment)
						{
							DiskBasedCache diskCache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
							ClubUtils.openEventEditor(fragment.getActivity(), diskCache, data);
						}	
					}
					
					else if(v.getId()==R.id.llay_HideShow)
					{
						if(fragment instanceof MyEventsFragment)
						{
							if(data.getHideStatus()==0)
							{
								((MyEventsFragment)fragment).showConfirmDialog("4", data.getId());
							}
							else if(data.getHideStatus()==1)
							{
								((MyEventsFragment)fragment).showConfirmDialog("5", data.getId());
							}
						}					}
				}

			}
		}
	}
}
