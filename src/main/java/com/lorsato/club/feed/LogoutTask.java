/*
 * Logs the user out with a POST built from stored preferences, showing a progress dialog from the
 * owner while it runs. onPreExecute clears dismissedByTask and shows progress; doInBackground
 * posts and parses only while the owner is visible; onPostExecute closes the progress, then on
 * success shows a toast, dismisses the owner and calls ClubUtils.logout, and on a failure or null
 * result shows an error dialog. logoutTask is cleared at the end on every path.
 */
package com.lorsato.club.feed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.StringDataResponseParser;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class LogoutTask extends AsyncTask {

	final UserStatusDialog owner;
	private ProgressDialog progressDialog = null;

	LogoutTask(UserStatusDialog owner) {
		this.owner = owner;
	}

	protected Object requestLogout(String... params) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", owner.preferences.getString("sp_token", "0"))
				.add("DeviceId", com.lorsato.club.utility.ClubUtils.getAndroidId(owner.getActivity()))
				.add("LoginId", owner.preferences.getString("sp_loginid", ""))
				.add("Password", owner.preferences.getString("sp_password", ""))
				.build();
		String jsonResponse = new com.lorsato.club.utility.ClubUtils().postRequest(StringDataResponseParser.buildUrl("UserLogout.ashx"), formBody);
		// A null response, a hidden owner or a finishing activity yields null, which onPostExecute
		// reports as a connectivity issue when the owner is still shown.
		if (jsonResponse != null && owner.isVisible() && !owner.getActivity().isFinishing()) {
			return StringDataResponseParser.parseDataStringResponse(jsonResponse);
		}
        return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestLogout((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			if (progressDialog != null) {
				// Raised just before the progress dialog is dismissed, marking that dismissal as
				// the task's own; onPreExecute lowers it again.
				owner.dismissedByTask = true;
                progressDialog.dismiss();
			}
			// Nothing is shown once the owner is hidden or the activity finishing; exceptions in
			// this block are printed and logoutTask is still cleared.
			if (owner.isVisible() && !owner.getActivity().isFinishing()) {
				if (result != null) {
					if (result instanceof ApiResponse) {
						ApiResponse apiResponse = (ApiResponse) result;
						if (apiResponse.isSuccess()) {
							// An empty server message falls back to a fixed success text.
							if(!TextUtils.isEmpty(apiResponse.getMessage())) {
								com.lorsato.club.utility.ClubUtils.showToast(owner.getActivity(), "" + apiResponse.getMessage(),
                                        Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, owner.getResources().getDimension(R.dimen.yOffset));
							} else {
								com.lorsato.club.utility.ClubUtils.showToast(owner.getActivity(), "Logout Successfully.",
                                        Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, owner.getResources().getDimension(R.dimen.yOffset));
							}
                            owner.dismiss();
                            com.lorsato.club.utility.ClubUtils.logout(owner.getActivity());
							Log.d("Club", "UserLogout Parsing Successfully.");
						} else {
							// A failed response shows the server message with only an OK button
							// and no callback.
							CustomAlertDialog customAlertDialog = new CustomAlertDialog(owner.getActivity());
							customAlertDialog.configure(R.drawable.ic_error,
									"Error!",
									"" + apiResponse.getMessage(),
									true, "OK",
									false, "Cancel",
									false, null,
									null);
							customAlertDialog.show();
						}
					}
				} else {
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
					CustomAlertDialog customAlertDialog = new CustomAlertDialog(owner.getActivity());
					customAlertDialog.configure(R.drawable.ic_error,
							"Connectivity issue.",
							"Server connectivity not possible,\nPlease try again.",
							true, "OK",
							false, "Cancel",
							false, null,
							null);
					customAlertDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so it runs even after an exception.
		owner.logoutTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.dismissedByTask = false;
		progressDialog = owner.showProgress();
	}
}
