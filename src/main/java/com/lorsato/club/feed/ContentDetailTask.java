/*
 * Fetches one content item by id on a background thread for ContentDetailFragment, posting a form
 * with the app id, the stored token and the content id. The parsed data is written into
 * fragment.content during doInBackground and shown from onPostExecute through showContentOf, and
 * errors go to the fragment's popup text. onPreExecute and onPostExecute switch the fragment's
 * cross-fader, and onPostExecute also clears fragment.fetchTask.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Content;
import com.lorsato.club.parser.ContentParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class ContentDetailTask extends AsyncTask<String, Object, Object> {
	final ContentDetailFragment fragment;
	private int contentId;

	public ContentDetailTask(ContentDetailFragment fragment, int contentId) {
		super();
		this.contentId = 0;
		this.fragment = fragment;
		this.contentId = contentId;
	}

	protected Object requestContent(String contents[]) {
		// The token falls back to "0" when none is stored.
		RequestBody formBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", fragment.preferences.getString("sp_token", "0"))
				.add("ContentId", (new StringBuilder()).append(contentId).toString()).build();
		String responseString = null;
		Object response = null;
		responseString = (new ClubUtils()).postRequest(ContentParser.buildUrl("GetContent.ashx"), formBody);
		// A missing response or a finishing activity gives null, which onPostExecute shows as a
		// connection error.
		if (responseString != null && !fragment.getActivity().isFinishing()) {
			response = ContentParser.parseContentDetail(responseString);
			// An ApiResponse is returned even when its data is null, so its success flag decides
			// what onPostExecute shows.
			if (response != null && (response instanceof ApiResponse)) {
				if (((ApiResponse) response).getData() != null)
					fragment.content = (Content) ((ApiResponse) response).getData();
				return response;
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestContent(params);
	}

	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		try {
			if (!fragment.getActivity().isFinishing()) {
				if (object != null) {
					if (object instanceof ApiResponse) {
						ApiResponse response = (ApiResponse) object;

						if (response.isSuccess()) {
							// showContent does nothing with null content, so a success without
							// data leaves the views unchanged.
							ContentDetailFragment.showContentOf(fragment, fragment.content);
							Log.d("Club", "ContentDetail Parsing Successfully.");

						} else {
							ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, "" + response.getMessage(), 10000);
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
		// Runs even after an exception or when the activity is finishing, so the loading state
		// always ends and a new fetch can start.
		fragment.stateLayout.switchAnimated(true, fragment.getActivity());
		fragment.fetchTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.stateLayout.switchAnimated(false, fragment.getActivity());

	}
}
