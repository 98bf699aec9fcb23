/*
 * Handles taps on the fragment's inline day strip: the tapped day's feed is loaded and that cell
 * is highlighted while all others are reset. The tap, long-press and swipe callbacks are empty.
 */
package com.lorsato.club.feed;

import android.view.View;

import com.lorsato.calendar.CalendarCell;
import com.lorsato.calendar.CalendarListener;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.jito.R;

class CalendarDayListener implements CalendarListener {
	final EventCalendarFragment eventFragment;

	CalendarDayListener(EventCalendarFragment eventFragment) {
		this.eventFragment = eventFragment;
	}

	@Override
	public void onDateTapped(int year, int month, int day) {
	}

	@Override
	public void onDayClicked(CalendarCell cell) {
		// From and to are the same yyyy-MM-dd string, so the feed request covers just that one
		// day.
		String date = "" + DateUtils.formatDate("yyyy-MM-dd", DateUtils.dateOf(cell.getYear(), cell.getMonth(), cell.getDay()));
		eventFragment.loadFeed(date, date, false);

		// Highlight the tapped day and reset every other cell
		for (int i = 0; i < eventFragment.dayContainer.getChildCount(); i++) {
			View viewCell = eventFragment.dayContainer.getChildAt(i);

			// The tapped cell is matched by view identity. Every other child is reset through the
			// CalendarCell stored as its tag, and children without a tag are skipped.
			if (viewCell == cell.getCellView()) {
				cell.getBackgroundView().setBackgroundResource(R.drawable.cell_border_bg_current);
			} else {
				CalendarCell calendarCell = (CalendarCell) viewCell.getTag();

				if (calendarCell != null) {
					calendarCell.getBackgroundView().setBackgroundResource(R.drawable.cell_border_bg);
				}
			}
		}
	}

	@Override
	public void onDateLongPressed(int year, int month, int day) {
	}

	@Override
	public void onDateSwiped(int year, int month, int day) {
	}
}
