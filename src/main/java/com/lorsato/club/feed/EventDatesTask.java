/*
 * AsyncTask that posts the app id, stored token, device id and a date range to GetEventDates.ashx
 * and parses the reply into a SparseArray of event days. On the UI thread it marks those days on
 * the given CalendarView, or, when there is no view, may ask the fragment to render its calendar
 * for today. The calendar is hidden in onPreExecute and shown again once delivery ends. Clearing
 * eventDatesTask on the fragment lets the next request start.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.lorsato.calendar.CalendarView;
import com.lorsato.club.parser.EventDatesParser;
import com.lorsato.club.parser.EventParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.FontUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class EventDatesTask extends AsyncTask {
	final EventCalendarFragment eventFragment;
	private String fromDate = null;
	private String toDate = null;
	private boolean useTypeface = false;
	private boolean skipReload = false;
	private CalendarView calendarView = null;

	public EventDatesTask(EventCalendarFragment eventFragment, String fromDate, String toDate, boolean useTypeface, CalendarView calendarView, boolean skipReload) {
		this.eventFragment = eventFragment;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.useTypeface = useTypeface;
		this.calendarView = calendarView;
		this.skipReload = skipReload;
	}

	/**
	 * The token defaults to "0" when none is stored. The result is null when there is no response
	 * or the activity is finishing, and null still reaches setEventDays on the calendar.
	 */
	protected SparseArray fetchEventDates(String... args) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", eventFragment.preferences.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(eventFragment.getActivity().getApplicationContext()))
				.add("FromDate", fromDate)
				.add("ToDate", toDate)
				.build();

		String url = EventParser.buildUrl("GetEventDates.ashx");
		String response = new ClubUtils().postRequest(url, formBody);

		return (response == null || eventFragment.getActivity().isFinishing() ? null : EventDatesParser.parse(response));
	}

	protected void deliverEventDates(SparseArray events) {
		super.onPostExecute(events);

		try {
			if (!eventFragment.getActivity().isFinishing()) {
				if (calendarView != null) {
					// useTypeface picks the setEventDays overload that also takes the Roboto
					// typeface.
					if (useTypeface)
						calendarView.setEventDays(FontUtils.getTypeface(eventFragment.getActivity().getResources(), "Roboto_Regular.ttf"), events);
					else
						calendarView.setEventDays(events);
				} else {
					// Rendering happens only without a calendar view, with skipReload false and
					// useTypeface true. CalendarDialogFragment always passes a view, so its
					// requests never reach this branch.
					if (calendarView == null && !skipReload && useTypeface)
						eventFragment.renderCalendar(false, DateUtils.currentDay(), DateUtils.currentMonth(), DateUtils.currentYear(), events);
				}

				Log.d("Club", "GetEventDates Parsing Successfully.");
			} else {
				Log.d("Club", "Server connectivity not possible,\nPlease try again.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Placed outside the try, so the calendar is shown again even when marking the days threw.
		if (calendarView != null)
			calendarView.setCalendarShown(true);

		// Cleared last, after delivery and showing, so a new request can't begin while this one is
		// still updating the calendar.
		eventFragment.eventDatesTask = null;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return fetchEventDates((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverEventDates((SparseArray) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (calendarView != null)
			calendarView.setCalendarShown(false);
	}
}
