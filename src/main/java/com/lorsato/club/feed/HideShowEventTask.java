/*
 * Sends a hide or show request for one event on a worker thread and reports the result on the UI
 * thread. onPreExecute swaps in the progress view, and doInBackground posts the event id and
 * action to the update endpoint and parses the reply. onPostExecute then updates the fragment's
 * list on success, or shows a timed popup message otherwise. At the end it always restores the
 * content view and clears fragment.hideShowTask, so the next request can start.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.EventResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class HideShowEventTask extends AsyncTask<String, Void, Object> {
	final MyEventsFragment fragment;
	private String action = "0";
	private int eventId = 0;
	
	public HideShowEventTask(MyEventsFragment fragment,String action,int eventId){
		super();
		this.fragment = fragment;
		this.action = action;
		this.eventId = eventId;
	}

	protected Object requestUpdate(String... params) {
		// The token is read from the fragment's preferences, with "0" when it is absent, and the
		// event id and action are sent as strings.
		RequestBody formBody = new FormEncodingBuilder().add("AppId", "9").add("Token", fragment.prefs.getString("sp_token", "0")).add("DeviceId", ClubUtils.getAndroidId(fragment.getActivity().getApplicationContext())).add("Id", eventId + "").add("Action", action +"").build();
		String response = (new ClubUtils()).postRequest(EventResponseParser.buildUrl("group/UpdateEvent.ashx"), formBody);
		// A missing reply returns null, which onPostExecute reports as no server connectivity; the
		// reply is not parsed once the activity is finishing.
		if (response != null && !fragment.getActivity().isFinishing()) {
			return EventResponseParser.parseEventResponse(response);
		}
		return null;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestUpdate(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		try {
			if (!fragment.getActivity().isFinishing()) {
				if (response != null) {
					if (response instanceof ApiResponse) {
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()) {
							fragment.updateEventVisibility(action, eventId);
							Log.d("Club", "Hide or Show Successfully.");
							String message = apiResponse.getMessage();
							// When the server sends no message, a default text is picked from the
							// action; any other action keeps the server's empty message.
							if(TextUtils.isEmpty(message)){
								if(action.equalsIgnoreCase("5"))
									message = "Hide Successfully.";
								else if(action.equalsIgnoreCase("4"))
									message = "Show Successfully.";
							}
							CustomAlertDialog alert = new CustomAlertDialog(fragment.getActivity());
							alert.configure(R.drawable.ic_view, null, message, true, "OK", false, "Cancel", true, null, null);
							alert.show();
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
		// These two steps run after the try block, so the spinner is hidden and a new request is
		// allowed even if the dialog code throws.
		fragment.progressToggle.switchAnimated(true,fragment.getActivity());
		fragment.hideShowTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.progressToggle.switchAnimated(false,fragment.getActivity());
	}
}
