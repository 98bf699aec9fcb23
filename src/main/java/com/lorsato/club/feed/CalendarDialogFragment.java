/*
 * Shows a calendar in a title-less dialog and acts as its listener, passing all loading work to an
 * EventCalendarFragment. When the view is built, the dialog asks that fragment for event dates in
 * a default range. Taps, long presses and swipes each reload dates around the chosen day. A day
 * click loads that day's feed, redraws the host calendar and closes the dialog. onCreate must
 * restore eventFragment before onCreateView uses it.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.lorsato.calendar.CalendarCell;
import com.lorsato.calendar.CalendarListener;
import com.lorsato.calendar.CalendarView;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.jito.R;

@SuppressLint("ValidFragment")
public class CalendarDialogFragment extends DialogFragment implements CalendarListener {
	/**
	 * Every callback dereferences this, so it must be non-null once onCreate has run.
	 */
	EventCalendarFragment eventFragment;
	private LinearLayout calendarContainer = null;
	private CalendarView calendarView = null;

	// The system rebuilds a shown dialog through this constructor when the activity is recreated;
	// onCreate then takes the events fragment back from the target.
	public CalendarDialogFragment() {
	}

	CalendarDialogFragment(EventCalendarFragment eventFragment) {
		this.eventFragment = eventFragment;
		setTargetFragment(eventFragment, 0);
	}

	/**
	 * All three gestures share this path: the range bounds around the given day are formatted as
	 * yyyy-MM-dd and the results go into this dialog's calendarView.
	 */
	private synchronized void loadEventsForRange(int year, int month, int day) {
		String fromDate = "" + DateUtils.formatDate("yyyy-MM-dd", DateUtils.rangeStart(year, month, day));
		String toDate = "" + DateUtils.formatDate("yyyy-MM-dd", DateUtils.rangeEnd(year, month, day));

		eventFragment.loadEventDates(fromDate, toDate, false, calendarView, true);
	}

	@Override
	public void onDateTapped(int year, int month, int day) {
		loadEventsForRange(year, month, day);
	}

	@Override
	public void onDayClicked(CalendarCell cell) {
		// Start and end are the same date, so the feed covers just the clicked day.
		String date = "" + DateUtils.formatDate("yyyy-MM-dd", DateUtils.dateOf(cell.getYear(), cell.getMonth(), cell.getDay()));
		eventFragment.loadFeed(date, date, false);
		// Arguments go in day, month, year order and carry the event days already marked in this
		// dialog.
		eventFragment.renderCalendar(true, cell.getDay(), cell.getMonth(), cell.getYear(), calendarView.getEventDayList());
		// Dismissing here triggers onDismiss, which resets the host flag and cancels loading.
		dismiss();
	}

	@Override
	public void onDateLongPressed(int year, int month, int day) {
		loadEventsForRange(year, month, day);
	}

	@Override
	public void onDateSwiped(int year, int month, int day) {
		loadEventsForRange(year, month, day);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only null after recreation through the no-argument constructor.
		if (eventFragment == null)
			eventFragment = (EventCalendarFragment) getTargetFragment();
		ScreenTracker.trackScreen("Calender Screen");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		Dialog dialog = new Dialog(getActivity(), R.style.Theme_MyAlertDialog);
		// Android requires requestFeature before any content is added to the window.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Outside touches do nothing, so the dialog closes by a day click or by back.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xcalendardialog, container, false);
		calendarContainer = (LinearLayout) view.findViewById(R.id.llay_calendarcontainer);
		calendarView = new CalendarView(getActivity());
		calendarView.setOnCalendarViewListener(this);
		calendarContainer.addView(calendarView);

		String fromDate = "" + DateUtils.formatDate("yyyy-MM-dd", DateUtils.defaultRangeStart());
		String toDate = "" + DateUtils.formatDate("yyyy-MM-dd", DateUtils.defaultRangeEnd());

		// A new CalendarView is made each time the view is built, so its dates are fetched again
		// here.
		eventFragment.loadEventDates(fromDate, toDate, true, calendarView, true);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		eventFragment.canShowCalendar = true;
		Log.d("Club", "onDismiss MyCalendarDialogFragment");
		// Stops a pending date load once the calendar it would fill is gone.
		eventFragment.cancelEventDatesTask();
	}
}
