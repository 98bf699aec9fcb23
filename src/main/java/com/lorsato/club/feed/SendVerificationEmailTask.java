/*
 * Asks the server to send a verification email, showing a progress dialog from the owner while it
 * runs. onPreExecute clears dismissedByTask and shows progress, doInBackground posts and parses
 * while the owner is visible, and onPostExecute closes the progress and shows a result dialog
 * before clearing verifyTask.
 */
package com.lorsato.club.feed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class SendVerificationEmailTask extends AsyncTask {

	final UserStatusDialog owner;
	private ProgressDialog progressDialog = null;

	SendVerificationEmailTask(UserStatusDialog owner) {
		this.owner = owner;
	}

	protected Object sendVerificationEmail(String... params) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", owner.preferences.getString("sp_token", "0"))
				.add("DeviceId", com.lorsato.club.utility.ClubUtils.getAndroidId(owner.getActivity()))
				.build();
		String jsonResponse = new com.lorsato.club.utility.ClubUtils().postRequest(com.lorsato.club.parser.DataStringResponseParser.buildUrl("SendVerificationEmail.ashx"), formBody);
		// A null response, a hidden owner or a finishing activity yields null, shown later as a
		// connectivity issue if the owner is still visible.
		if (jsonResponse != null && owner.isVisible() && !owner.getActivity().isFinishing()) {
            return com.lorsato.club.parser.DataStringResponseParser.parse(jsonResponse);
		}
        return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendVerificationEmail((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			if (progressDialog != null) {
				// Raised before the progress dialog is dismissed, marking that dismissal as the
				// task's own.
				owner.dismissedByTask = true;
                progressDialog.dismiss();
			}
			if (owner.isVisible() && !owner.getActivity().isFinishing()) {
				if (result != null) {
					if (result instanceof ApiResponse) {
						ApiResponse apiResponse = (ApiResponse) result;
						if (apiResponse.isSuccess()) {
							// On success the server message is shown under the member-id icon with
							// the owner passed as the dialog's callback; a failure shows an Error
							// dialog with no callback.
							CustomAlertDialog customAlertDialog = new CustomAlertDialog(owner.getActivity());
							customAlertDialog.configure(R.drawable.ic_memberid,
									null,
									"" + apiResponse.getMessage(),
									true, "OK",
									false, null,
									true, null,
									owner);
							customAlertDialog.show();
							Log.d("Club", "SendVerificationEmail Parsing Successfully.");
						} else {
							CustomAlertDialog customAlertDialog = new CustomAlertDialog(owner.getActivity());
							customAlertDialog.configure(R.drawable.ic_error,
									"Error!",
									"" + apiResponse.getMessage(),
									true, "OK",
									false, null,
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
		// Outside the try, so it is cleared even after an exception.
		owner.verifyTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.dismissedByTask = false;
		progressDialog = owner.showProgress();
	}
}
