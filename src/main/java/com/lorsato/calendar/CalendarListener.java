package com.lorsato.calendar;

/**
 * Hears a calendar's taps. Months are 0-based as in java.util.Calendar.
 */
public interface CalendarListener {

	/**
	 * The month was changed with the arrows of the month title; the date is the 1st of the month
	 * now shown.
	 */
	void onDateTapped(int year, int month, int day);

	/**
	 * A selectable day was tapped.
	 */
	void onDayClicked(CalendarCell cell);

	/**
	 * The month title was long-pressed and the calendar went back to today's month; the date is
	 * today.
	 */
	void onDateLongPressed(int year, int month, int day);

	/**
	 * The month was changed by a sideways swipe; the date is the 1st of the month now shown.
	 */
	void onDateSwiped(int year, int month, int day);
}
