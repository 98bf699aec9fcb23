/*
 * Binds notification rows in a RecyclerView and handles taps on them. A separate
 * RecyclerView.Adapter, cast to MessageAdapter, holds the selection map keyed by each item's
 * display order. bindViewHolder reads that map to style each row, and stores the item as a tag on
 * the row, check box and check container under each view's own id so onClick can find it. A row
 * tap toggles selection while any item is selected; otherwise it posts a NotificationReadTask,
 * which marks the item read and calls openDetail. openDetail sends the list given to
 * setNotifications, so that list must be set before rows are tapped.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.feed.MessageAdapter;
import com.lorsato.club.feed.NotificationListFragment;
import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.jito.NotificationDetailScreen;
import com.lorsato.jito.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public final class NotificationAdapter implements View.OnClickListener
{
	// Attributes
	Context context=null;
	private LayoutInflater inflater=null;
	private RecyclerView recyclerView=null;
	RecyclerView.Adapter adapter=null;
	private Fragment fragment=null;
	/**
	 * Starts empty, so openDetail sends an empty list until setNotifications replaces it.
	 */
	private ArrayList<ProgrammeInfo> notifications=new ArrayList<ProgrammeInfo>();

	// Constructor
	public NotificationAdapter(Context context, LayoutInflater inflater, Fragment fragment, RecyclerView recycler_view, RecyclerView.Adapter adapter)
	{
		this.context=context;
		this.inflater=inflater;
		this.fragment=fragment;
		this.recyclerView=recycler_view;
		this.adapter=adapter;
	}

	// Open Notification Detail
	void openDetail(ProgrammeInfo item)
	{
		Bundle bundle=new Bundle();
		bundle.putInt("extra_Position", item.getDisplayOrder());
		bundle.putString("extra_Title", item.getTitle());
		// The detail screen gets the whole list, plus the tapped item's display order as its
		// position.
		bundle.putSerializable("extra_Data", notifications);
		Intent intent=new Intent(context, NotificationDetailScreen.class);
		intent.putExtra("extra_Bundle", bundle);
		context.startActivity(intent);
	}

	// Set Text Colors
	private synchronized void setTextColors(NotificationViewHolder view_holder, boolean is_checked)
	{
		// Selected rows get the white-and-black colour state lists and other rows the
		// black-and-white ones; the day view is not recoloured here.
		if(is_checked)
		{
			view_holder.titleView.setTextColor(context.getResources().getColorStateList(R.drawable.button_white_and_black_text_color));
			view_holder.monthView.setTextColor(context.getResources().getColorStateList(R.drawable.button_white_and_black_text_color));
			view_holder.textView.setTextColor(context.getResources().getColorStateList(R.drawable.button_white_and_black_text_color));
		}
		else
		{
			view_holder.titleView.setTextColor(context.getResources().getColorStateList(R.drawable.button_black_and_white_text_color));
			view_holder.monthView.setTextColor(context.getResources().getColorStateList(R.drawable.button_black_and_white_text_color));
			view_holder.textView.setTextColor(context.getResources().getColorStateList(R.drawable.button_black_and_white_text_color));
		}
	}


	// Create View Holder
	public NotificationViewHolder createViewHolder(ViewGroup view_parent)
	{
		// Get Layout
		View  view=inflater.inflate(R.layout.xnotificationitem_row, view_parent, false);
		
		// Create View Holder
		return(new NotificationViewHolder(this, view));
	}


	// Bind View Holder
	public synchronized void bindViewHolder(RecyclerView.ViewHolder view_holder, int position, ProgrammeInfo notification_item)
	{
		NotificationViewHolder holder=(NotificationViewHolder)view_holder;

		// Nothing is bound without an item or a selection adapter, so such a holder keeps whatever
		// it showed before.
		if((notification_item==null) || (holder==null) || (adapter==null))
			return;

		// Each clickable view carries the item under its own id, which is how onClick finds the
		// item for the view that was tapped.
		holder.rowLayout.setOnClickListener(this);
		holder.rowLayout.setTag(R.id.llay_notification_row, notification_item);

		holder.checkBox.setOnClickListener(this);
		holder.checkBox.setTag(R.id.chk_item, notification_item);

		holder.checkContainer.setOnClickListener(this);
		holder.checkContainer.setTag(R.id.llay_check_container, notification_item);

		// A duration of 1 marks a read item, and NotificationReadTask sets it to 1; any other
		// value shows the unread icon.
		if(notification_item.getDurationMinutes()==1)	// Read Notification
			holder.readStatusIcon.setImageResource(R.drawable.ic_read);
		else	// Unread Notification
			holder.readStatusIcon.setImageResource(R.drawable.ic_unread);

		// The selection map may lack the key or hold false; both cases fall to the plain,
		// unchecked style, so each branch resets a recycled holder's look.
		if(((MessageAdapter)adapter).getSelectedItems().containsKey(notification_item.getDisplayOrder()))
		{
			if((Boolean)((MessageAdapter)adapter).getSelectedItems().get(notification_item.getDisplayOrder()))	// Selected
			{
				holder.rowLayout.setBackgroundResource(R.drawable.button_border_round_corner_white_bg_selected);
				holder.checkBox.setChecked(true);
				setTextColors(holder, true);
			}
			else	// Unselected
			{
				holder.rowLayout.setBackgroundResource(R.drawable.button_border_round_corner_white_bg);
				holder.checkBox.setChecked(false);
				setTextColors(holder, false);
			}
		}
		else
		{
			holder.rowLayout.setBackgroundResource(R.drawable.button_border_round_corner_white_bg);
			holder.checkBox.setChecked(false);
			setTextColors(holder, false);
		}

		// An empty title or description clears the text this recycled holder showed before.
		if(!TextUtils.isEmpty(notification_item.getTitle()))
			holder.titleView.setText(notification_item.getTitle());
		else
			holder.titleView.setText("");

		if(!TextUtils.isEmpty(notification_item.getDescription()))
			holder.textView.setText(notification_item.getDescription());
		else
			holder.textView.setText("");

		// Values 1 to 4 each pick a calendar background; any other value, such as 0 or 5, uses the
		// same one as 1.
		if(notification_item.getSeatsBooked()==1)
			holder.calendarLayout.setBackgroundResource(R.drawable.ic_calendar_all);
		else if(notification_item.getSeatsBooked()==2)
			holder.calendarLayout.setBackgroundResource(R.drawable.ic_calendar_member);
		else if(notification_item.getSeatsBooked()==3)
			holder.calendarLayout.setBackgroundResource(R.drawable.ic_calendar_public);
		else if(notification_item.getSeatsBooked()==4)
			holder.calendarLayout.setBackgroundResource(R.drawable.ic_calendar_selected);
		else
			holder.calendarLayout.setBackgroundResource(R.drawable.ic_calendar_all);

		if(!TextUtils.isEmpty(notification_item.getRoom()))
		{
			try
			{
				// The room field holds a yyyy-MM-dd'T'HH:mm:ss timestamp: the day view gets
				// DateUtils.formatDay and the month view the MMM, yyyy pattern. A null result or a
				// parse failure leaves both views unchanged.
				Date serverdate=DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", notification_item.getRoom());
				if(serverdate!=null)
				{
					holder.dayView.setText(DateUtils.formatDay(serverdate));
					holder.monthView.setText(DateUtils.formatDate("MMM, yyyy", serverdate));
				}
			}
			catch(ParseException pe)
			{
				pe.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	// Set Notifications
	public void setNotifications(ArrayList notifications)
	{
		this.notifications=notifications;
	}


	// On Click
	@Override
	public void onClick(View v)
	{
		// Views are told apart by id, and each branch reads the item back from the tag that
		// bindViewHolder set under that id.
		if(v.getId()==R.id.llay_notification_row)
		{
			Log.e("Club", "Notification onClick.");
			ProgrammeInfo notification=(ProgrammeInfo)v.getTag(R.id.llay_notification_row);
			if((recyclerView==null) || (notification==null) || (adapter==null))
				return;

			// While any selection is active, a row tap only toggles selection; the detail screen
			// opens through the task only when nothing is selected, and then context must be an
			// Activity.
			if(((MessageAdapter)adapter).getSelectedItems().size()>0)
			{
				if(fragment!=null)
				{
					((NotificationListFragment)fragment).startSelection();
					((MessageAdapter)adapter).toggleSelection(notification.getDisplayOrder(), !(((MessageAdapter)adapter).isSelected(notification.getDisplayOrder())));
				}
			}
			else
				((Activity)context).runOnUiThread(new NotificationReadTask(this, notification));
		}
		else if(v.getId()==R.id.llay_check_container)
		{
			Log.e("Club", "Notification Check Container onClick.");
			ProgrammeInfo notification=(ProgrammeInfo)v.getTag(R.id.llay_check_container);
			if((recyclerView==null) || (notification==null) || (adapter==null))
				return;

			// The new state is the opposite of the current one and is worked out before
			// startSelection runs; with no fragment the tap changes nothing.
			boolean select=(!(((MessageAdapter)adapter).isSelected(notification.getDisplayOrder())));

			if(fragment!=null)
			{
				((NotificationListFragment)fragment).startSelection();
				((MessageAdapter)adapter).toggleSelection(notification.getDisplayOrder(), select);
			}
		}
		else if(v.getId()==R.id.chk_item)
		{
			Log.e("Club", "Notification Check onClick.");
			ProgrammeInfo notification=(ProgrammeInfo)v.getTag(R.id.chk_item);
			if((recyclerView==null) || (notification==null) || (adapter==null))
				return;

			boolean select=(!(((MessageAdapter)adapter).isSelected(notification.getDisplayOrder())));

			if(fragment!=null)
			{
				((NotificationListFragment)fragment).startSelection();
				((MessageAdapter)adapter).toggleSelection(notification.getDisplayOrder(), select);
			}
		}
	}
}
