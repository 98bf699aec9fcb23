/*
 * Fetches a page of the user's events on a worker thread and merges it into fragment.events.
 * loadEvents creates the task with a feed id and a direction code, and onPreExecute shows the
 * indicator for that direction. fetchEvents posts the request and merges the parsed list.
 * onPostExecute refreshes the adapter and the empty state, then setViewState hides the indicator.
 * Clearing fragment.loadTask at the end is what lets the scroll listener and pull-to-refresh start
 * the next load.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.parser.StubParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class LoadEventsTask extends AsyncTask<String, Void, Object> {
	final MyEventsFragment fragment;
	private String feedId = null;
	private String direction = null;

	public LoadEventsTask(MyEventsFragment fragment,String feedId, String direction) {
		super();
		this.fragment = fragment;
		this.feedId = feedId;
		this.direction = direction;
	}

	protected synchronized Object fetchEvents(String... params) {
		RequestBody formBody = new FormEncodingBuilder().add("AppId", "9").add("Token", fragment.prefs.getString("sp_token", "0")).add("DeviceId", ClubUtils.getAndroidId(fragment.getActivity().getApplicationContext())).add("FeedId", feedId + "").add("Direction", direction + "").build();
		String response = (new ClubUtils()).postRequest(StubParser.buildUrl("group/GetMyEvent.ashx"), formBody);
		if (response != null && !fragment.getActivity().isFinishing()) {
			if (fragment.events == null)
				fragment.events = new ArrayList<Object>();
			Object obj = FeedParser.parseFeeds(response);
			if (obj != null && obj instanceof ApiResponse) {
				ApiResponse apiResponse = (ApiResponse) obj;
				if (apiResponse.getData() != null) {
					ArrayList<Object> list = (ArrayList<Object>) apiResponse.getData();
					if (list != null) {
						if (list.size() > 0) {
							// "0" replaces the list, "1" prepends newer events, "2" appends older ones.
							if (direction.equalsIgnoreCase("0")) {
								fragment.events = list;
							}else if (direction.equalsIgnoreCase("1")) {
								fragment.events.addAll(0, list);
							}else if (direction.equalsIgnoreCase("2")) {
								// An older-events page with items turns paging back on. An empty
								// or missing list for direction "2" turns it off, so
								// EndlessScrollListener stops asking for pages past the last one.
								fragment.canLoadMore = true;
								fragment.events.addAll(fragment.events.size(), list);
							}
						} else {
							if (direction.equalsIgnoreCase("2"))
								fragment.canLoadMore = false;
						}
					} else {
						if (direction.equalsIgnoreCase("2"))
							fragment.canLoadMore = false;
					}
				} else {
					if (direction.equalsIgnoreCase("2"))
						fragment.canLoadMore = false;
				}
				// Any ApiResponse is returned, even a failed one, so onPostExecute can show its
				// message; a reply that does not parse to one gives null and the connectivity
				// message.
				return obj;
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchEvents(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
	    // The empty state is updated before success is checked, so even a failed load shows the
	    // list or the empty view according to the current events.
	    fragment.updateEmptyState(true);
		try {
			if (!fragment.getActivity().isFinishing()) {
				if (response != null) {
					if (response instanceof ApiResponse) {
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()) {
							fragment.refreshList(direction);
							Log.d("Club", "My Events Parsing Successfully.");
						} else {
							ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, apiResponse.getMessage()+"", 10000);
						}
					}
				} else {
					ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Running after the try block means the indicator is hidden and the next load is allowed
		// even if the UI code above throws.
		fragment.setViewState(direction);
		fragment.loadTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (direction.equalsIgnoreCase("0")) {
			fragment.progressToggle.switchAnimated(false, fragment.getActivity());
		} else if (direction.equalsIgnoreCase("1") && fragment.swipeRefresh != null) {
			fragment.swipeRefresh.setRefreshing(true);
		} else if (direction.equalsIgnoreCase("2") && fragment.footerView != null) {
			fragment.footerView.setVisibility(View.VISIBLE);
		} else {
			fragment.progressToggle.switchAnimated(false, fragment.getActivity());
		}
	}
}
