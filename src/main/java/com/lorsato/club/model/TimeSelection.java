/*
 * Keeps an hour and minute picked in a form, with a flag telling whether the user has chosen it.
 * clear loads the current time without marking it chosen, and resetTime returns to midnight and
 * unset. getTimeText formats the stored numbers in twelve-hour form. isSelected, isTimeSet and
 * isUnset all read the one flag.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**This is POJO class containing properties and getter setter methods of a Time chosen in a form
 */
public class TimeSelection implements Serializable{
	
	/**
	 * hour is 0 to 23. selected tells that a time was chosen (given when editing, or confirmed in
	 * the picker); until then the selection is unset and reads as midnight.
	 */
	private int hour = 0;
	private int minute = 0;
	private boolean selected = false;
	
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isTimeSet() {
		return selected;
	}
	public void setTimeSet(boolean timeSet) {
		this.selected = timeSet;
	}
	public boolean isUnset() {
		return !selected;
	}
	/**
	 * Puts the current time in an unset selection, for the picker to open on.
	 */
	public void clear() {
		Calendar now = Calendar.getInstance();
		setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	}
	/**
	 * Back to unset, dropping the time a picker closed without a choice was opened on.
	 */
	public void resetTime() {
		setTime(0, 0);
		selected = false;
	}
	/**
	 * The time as the form shows it, e.g. 06:30 PM.
	 */
	public String getTimeText() {
		Calendar time = Calendar.getInstance();
		// Clearing first leaves only hour and minute set, so the date part cannot change the text;
		// e.g. in an English locale hour 18, minute 30 prints 06:30 PM, and the unset 0, 0 prints
		// 12:00 AM.
		time.clear();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time.getTime());
	}
	public String getDisplayText() {
		return getTimeText();
	}

}
