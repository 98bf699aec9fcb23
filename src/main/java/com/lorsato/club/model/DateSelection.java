/*
 * Keeps a day, month and year picked in a form, together with a flag telling whether the user has
 * chosen it. clear fills in today's date without marking it chosen, and resetDate returns to the
 * unset state. getDateText formats the stored numbers for display. isSelected, isDateSet and
 * isUnset all read the one selected flag, so any of its setters changes all three.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**This is POJO class containing properties and getter setter methods of a Date chosen in a form
 */
public class DateSelection implements Serializable{
	
	/**
	 * month is 0-based, as Calendar and DatePicker count it. selected tells that a date was
	 * chosen (given when editing, or confirmed in the picker); until then the selection is unset.
	 */
	private int day = 0;
	private int month = 0;
	private int year = 0;
	private boolean selected = false;
	
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	/**
	 * Leaves selected untouched; callers set that flag separately once the date counts as chosen.
	 */
	public void setDate(int day, int month, int year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isDateSet() {
		return selected;
	}
	public void setDateSet(boolean dateSet) {
		this.selected = dateSet;
	}
	public boolean isUnset() {
		return !selected;
	}
	/**
	 * Puts today's date in an unset selection, for the picker to open on.
	 */
	public void clear() {
		Calendar today = Calendar.getInstance();
		setDate(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
	}
	/**
	 * Back to unset, dropping the date a picker closed without a choice was opened on.
	 */
	public void resetDate() {
		setDate(0, 0, 0);
		selected = false;
	}
	/**
	 * The date as the form shows it, e.g. 05-03-2025.
	 */
	public String getDateText() {
		Calendar date = Calendar.getInstance();
		// Clearing drops the current time and fields, so the text depends only on the stored
		// numbers; e.g. day 5 with month 2 prints 05-03 followed by the four-digit year.
		date.clear();
		date.set(year, month, day);
		return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date.getTime());
	}
	public String getDisplayText() {
		return getDateText();
	}

}
