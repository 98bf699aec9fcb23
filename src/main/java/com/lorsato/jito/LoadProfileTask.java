/*
 * Fetches the signed-in user's profile from the GetUser endpoint on a background thread and
 * applies it to the EditProfileScreen. onPreExecute shows the screen's loading dialog.
 * doInBackground posts the stored credentials and returns the parsed result, or null.
 * onPostExecute dismisses the dialog, then either applies the profile or shows an error alert, and
 * always clears screen.getUserTask at the end.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.EventInfo;
import com.lorsato.club.parser.UserProfileParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class LoadProfileTask extends AsyncTask<String, Void, Object> {
	final EditProfileScreen screen;

	/**
	 * Set in onPreExecute and dismissed in onPostExecute; stays null if showLoadingDialog returned
	 * none.
	 */
	private ProgressDialog progressDialog = null;

	LoadProfileTask(final EditProfileScreen editprofile) {
		this.screen = editprofile;
	}

	@Override
	protected Object doInBackground(final String... params) {
		return fetchUser(params);
	}

	protected Object fetchUser(final String... params) {
		// The form carries a fixed AppId, the stored token (default "0"), the device's Android ID,
		// and the saved login and password (default empty).
		RequestBody requestBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", screen.preferences.getString("sp_token", "0"))
				.add("DeviceId",
						ClubUtils
								.getAndroidId(screen.getApplicationContext()))
				.add("LoginId",
						screen.preferences.getString(
								("sp_loginid"), ""))
				.add("Password",
						screen.preferences.getString(
								("sp_password"), ""))
				.build();
		ClubUtils utils = new ClubUtils();
		String jsonResult = utils.postRequest(
				UserProfileParser
						.buildUrl("GetUser.ashx"),
				requestBody);
		Object response = null;
		// A missing network result, or a screen that is already finishing, yields null.
		// onPostExecute reports that as a connectivity problem unless the screen is finishing.
		if (jsonResult != null && !screen.isFinishing()) {
			response = UserProfileParser
					.parse(jsonResult);

		}
		return response;
	}

	@Override
	protected void onPostExecute(final Object result) {
		super.onPostExecute(result);
		try {
			if (progressDialog != null) {
				// The flag is set true immediately before this dismiss and reset to false in
				// onPreExecute, so it is true only from the task's own dismissal onward.
				screen.ignoreDismiss = true;
				progressDialog.dismiss();
			}
			if (!screen.isFinishing()) {
				if (result != null) {
					// A non-null result that is not an ApiResponse is dropped without any message.
					if (result instanceof ApiResponse) {
						final ApiResponse apiResponse = (ApiResponse) result;
						if (apiResponse.isSuccess()) {
							// A success whose data is not an EventInfo applies nothing but still
							// logs success.
							if (apiResponse.getData() != null
									&& apiResponse.getData() instanceof EventInfo) {
								final EventInfo profile = (EventInfo) apiResponse
										.getData();
								screen.applyProfile(profile);
							}
							Log.d("Club",
									"GetUser Parsing Successfully.");
						} else {
							final CustomAlertDialog errorAlert = new CustomAlertDialog(
									this.screen);
							errorAlert.configure(R.drawable.ic_error,
									"Error!", ""
											+ apiResponse.getMessage(), true,
									"OK", false,
									"Cancel", false, null, null);
							errorAlert.show();
						}

					}
				} else {
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
					final CustomAlertDialog errorAlert = new CustomAlertDialog(
							this.screen);
					errorAlert.configure(R.drawable.ic_error,
							"Connectivity issue.", "Server connectivity not possible,\nPlease try again.", true,
							"OK", false, "Cancel", false, null, null);
					errorAlert.show();
				}
			}
		} catch (final Exception e) {
			// Any exception while dismissing or showing alerts is printed and swallowed, so
			// getUserTask is still cleared below.
			e.printStackTrace();
		}
		screen.getUserTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		screen.ignoreDismiss = false;
		progressDialog = screen.showLoadingDialog();
	}
}
