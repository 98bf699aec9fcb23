/*
 * Holds the views of one notification row for NotificationAdapter. Each view is looked up once by
 * id from the inflated layout, and the title, day, month and body text views get their fonts. The
 * adapter supplies the context whose resources load the fonts, so the adapter's context must be
 * set before holders are created.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder
{
	// Attributes
    final NotificationAdapter adapter;
    LinearLayout rowLayout=null;
	LinearLayout calendarLayout=null;
	TextView titleView=null;
	TextView dayView=null;
	TextView monthView=null;
	TextView textView=null;
	LinearLayout checkContainer=null;
	ImageView readStatusIcon=null;
	CheckBox checkBox=null;


	// Constructor
	public NotificationViewHolder(NotificationAdapter adapter, View layout)
	{
		super(layout);

		this.adapter=adapter;
		// Each lookup assumes the row layout has a view of that id and type; a text view absent
		// from the layout would fail at its setTypeface call.
		rowLayout=(LinearLayout)layout.findViewById(R.id.llay_notification_row);
		calendarLayout=(LinearLayout)layout.findViewById(R.id.llay_calendar);
		titleView=(TextView)layout.findViewById(R.id.txt_title);
		titleView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Medium.ttf"));
		dayView=(TextView)layout.findViewById(R.id.txt_day);
		dayView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Medium.ttf"));
		monthView=(TextView)layout.findViewById(R.id.txt_month);
		monthView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Regular.ttf"));
		textView=(TextView)layout.findViewById(R.id.txt_text);
		textView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Regular.ttf"));
		// The check container and check box are left unstyled here; bindViewHolder sets their
		// listeners and checked state.
		checkContainer=(LinearLayout)layout.findViewById(R.id.llay_check_container);
		readStatusIcon=(ImageView)layout.findViewById(R.id.img_readstatus);
		checkBox=(CheckBox)layout.findViewById(R.id.chk_item);
	}
}
