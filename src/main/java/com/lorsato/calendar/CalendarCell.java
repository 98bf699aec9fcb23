/*
 * Builds a vertical cell of two TextViews, the day number and an event mark under it, and keeps
 * the day, month and year the cell stands for. The owning calendar sets these fields, and the
 * today and event state, through setters after construction. onClick forwards a tap to the
 * CalendarListener only while the cell is selectable and a listener is set. dp and accentColor are
 * shared helpers that CalendarView also calls.
 */
package com.lorsato.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One day of a calendar: its number and, when the day has events, a mark under it (the number of
 * events or a dot). Today's number is bold in the accent colour. A tap is reported to the listener
 * as onDayClicked while the cell is selectable. The cell is its own view and its own background
 * view.
 */
public class CalendarCell extends LinearLayout implements View.OnClickListener {

	private final TextView dayText;
	private final TextView eventText;
	private final Typeface typeface;
	private final int accentColor;
	private CalendarListener listener = null;
	/**
	 * Index of the cell among the days it is shown with.
	 */
	private int position = 0;
	private int day = 1;
	private int month = 0;
	private int year = 1970;
	/**
	 * Until setSelectable(true) is called, the cell neither takes clicks nor reports them.
	 */
	private boolean selectable = false;

	public CalendarCell(Context context, Typeface typeface) {
		super(context);
		this.typeface = typeface;
		// Read once from the theme of the given context; later theme changes are not picked up.
		accentColor = accentColor(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = dp(context, 4);
		setPadding(padding, padding, padding, padding);

		dayText = new TextView(context);
		dayText.setGravity(Gravity.CENTER);
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		dayText.setTextColor(0xDE000000);
		dayText.setTypeface(typeface);
		addView(dayText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Kept INVISIBLE rather than GONE so days with and without events line up.
		eventText = new TextView(context);
		eventText.setGravity(Gravity.CENTER);
		eventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		eventText.setTextColor(accentColor);
		eventText.setTypeface(typeface);
		eventText.setText("\u25CF");
		eventText.setVisibility(INVISIBLE);
		addView(eventText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// setOnClickListener makes the view clickable, so clickability is turned off again right
		// after it; setSelectable switches it back on.
		setOnClickListener(this);
		setClickable(false);
		dayText.setText(String.valueOf(day));
	}

	static int dp(Context context, int value) {
		// Rounds dp to pixels: at density 1.5, dp(4) is 6 and dp(44) is 66.
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The theme's accent colour, dark grey for a theme without one.
	 */
	static int accentColor(Context context) {
		TypedArray values = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
		int color = values.getColor(0, Color.DKGRAY);
		// The TypedArray is recycled only after the colour has been read from it.
		values.recycle();
		return color;
	}

	public void setListener(CalendarListener listener) {
		this.listener = listener;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDay(int day) {
		this.day = day;
		dayText.setText(String.valueOf(day));
	}

	/**
	 * @param month
	 *            0-based, as in java.util.Calendar
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		// An unselectable cell is not clickable, so it does not consume touches and they pass on
		// to the parent.
		setClickable(selectable);
	}

	public void setToday(boolean today) {
		if (today) {
			// typeface may be null, as it is until CalendarView is given one; TextView then uses
			// the default family in the given style.
			dayText.setTypeface(typeface, Typeface.BOLD);
			dayText.setTextColor(accentColor);
		} else {
			dayText.setTypeface(typeface, Typeface.NORMAL);
			dayText.setTextColor(0xDE000000);
		}
	}

	/**
	 * @param eventCount
	 *            number of events on the day
	 * @param showCount
	 *            true marks the day with the number, false with a dot
	 * @param hasEvent
	 *            whether the day is marked at all
	 */
	public void setEventInfo(int eventCount, boolean showCount, boolean hasEvent) {
		if (hasEvent) {
			// For example, a count of 3 with showCount gives "3"; a count of 0 with showCount, or
			// any count without it, gives the default mark.
			eventText.setText(showCount && eventCount > 0 ? String.valueOf(eventCount) : "\u25CF");
			eventText.setVisibility(VISIBLE);
		} else {
			eventText.setVisibility(INVISIBLE);
		}
	}

	public View getBackgroundView() {
		return this;
	}

	public View getView() {
		return this;
	}

	public View getCellView() {
		return this;
	}

	public int getDay() {
		return day;
	}

	/**
	 * @return the month, 0-based as in java.util.Calendar
	 */
	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	@Override
	public void onClick(View v) {
		// Taps on an unselectable cell, or with no listener set, are dropped.
		if (selectable && listener != null) {
			listener.onDayClicked(this);
		}
	}
}
