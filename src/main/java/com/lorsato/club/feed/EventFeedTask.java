/*
 * AsyncTask that fetches the event feed in one of two modes. In upcoming mode it posts only the
 * app id, token and device id to GetEventFeedUpComing.ashx. Otherwise it also sends FromDate,
 * ToDate and a Counter from fragment.nextCounter() to GetEventFeed.ashx. A parsed ApiResponse's
 * data replaces the fragment's items on the background thread and is saved to "event.ser", the
 * file CachedEventsLoader reads back. onPostExecute refreshes the UI, shows failures in the popup
 * text, restores the progress indicator and clears feedTask.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.EventParser;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;

class EventFeedTask extends AsyncTask {
	final EventCalendarFragment eventFragment;
	private String toDate = null;
	private String fromDate = null;
	private boolean isUpcoming = false;

	public EventFeedTask(EventCalendarFragment eventFragment, String fromDate, String toDate, boolean isUpcoming) {
		this.eventFragment = eventFragment;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.isUpcoming = isUpcoming;
	}

	protected Object fetchEventFeed(String... args) {
		FormEncodingBuilder builder = new FormEncodingBuilder();

		builder.add("AppId", "9");
		builder.add("Token", eventFragment.preferences.getString("sp_token", "0"));
		builder.add("DeviceId", ClubUtils.getAndroidId(eventFragment.getActivity().getApplicationContext()));

		String response = null;

		if (isUpcoming) {
			response = new ClubUtils().postRequest(EventParser.buildUrl("GetEventFeedUpComing.ashx"), builder.build());
		} else {
			builder.add("FromDate", fromDate);
			builder.add("ToDate", toDate);
			// A new Counter value is taken from the fragment on every range request.
			builder.add("Counter", "" + eventFragment.nextCounter());
			response = new ClubUtils().postRequest(EventParser.buildUrl("GetEventFeed.ashx"), builder.build());
		}

		if (response != null && !eventFragment.getActivity().isFinishing()) {
			// Makes items an empty list rather than null whenever a response arrives. If the reply
			// then fails to parse as an ApiResponse, items stays empty, null is returned and the
			// connectivity message is shown.
			if (eventFragment.items == null)
				eventFragment.items = new ArrayList();

			Object result = FeedParser.parseFeeds(response);

			if (result != null) {
				if (result instanceof ApiResponse) {
					ApiResponse apiResponse = (ApiResponse) result;
					Object parsedObject = apiResponse.getData();

					// Null data leaves items unchanged, but the ApiResponse is still returned so
					// its success flag and message are handled on the UI thread.
					if (parsedObject != null) {
						eventFragment.items = (ArrayList) parsedObject;

						// Cache the feed so it can be shown offline
						if (ClubUtils.isExternalStorageMounted()) {
							SerializableFileStore fileStore = new SerializableFileStore();

							fileStore.writeObject(ClubUtils.getExternalFilePath(eventFragment.getActivity(), "event.ser"), eventFragment.items);
							return result;
						}
					}

					return result;
				}
			}
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return fetchEventFeed((String[]) args);
	}

	/**
	 * refreshOnUi runs first, whatever the result. On success refreshView follows. A server
	 * failure shows the response's message, and a null result shows the connectivity message.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		eventFragment.refreshOnUi();

		try {
			if (!eventFragment.getActivity().isFinishing()) {
				if (result != null) {
					if (result instanceof ApiResponse) {
						ApiResponse apiResponse = (ApiResponse) result;

						if (apiResponse.isSuccess()) {
							eventFragment.refreshView();
							Log.d("Club", "Feed Parsing Successfully.");
						} else {
							ClubUtils.showTextDelayed(eventFragment.getActivity(), eventFragment.popupText, "" + apiResponse.getMessage(), 10000);
						}
					}
				} else {
					ClubUtils.showTextDelayed(eventFragment.getActivity(), eventFragment.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pairs with switchAnimated(false) in onPreExecute. It sits outside the try so the
		// indicator is restored and feedTask is cleared even if handling the result threw.
		eventFragment.progressHelper.switchAnimated(true, eventFragment.getActivity());
		eventFragment.feedTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		eventFragment.progressHelper.switchAnimated(false, eventFragment.getActivity());

		// Only upcoming mode announces itself in the popup text, passing 10000.
		if (isUpcoming)
			ClubUtils.showTextDelayed(eventFragment.getActivity(), eventFragment.popupText, "Upcoming Event", 10000);
	}
}
