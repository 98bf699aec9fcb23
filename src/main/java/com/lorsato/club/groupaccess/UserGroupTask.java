/*
 * Loads the user's groups on a background thread for PostLauncher, then launches the pending
 * action on the UI thread. A cancellable progress dialog covers the request, and dismissing it
 * with back cancels through the launcher. On success the server's list replaces launcher.groups;
 * with groups on, an empty list shows a no-rights notice instead of launching. Failures show an
 * error or connectivity dialog. launcher.task is cleared at the end so a new fetch can start.
 */
package com.lorsato.club.groupaccess;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.CategoryParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class UserGroupTask extends AsyncTask<Object, Void, Object> implements DialogInterface.OnDismissListener {
	final PostLauncher launcher;
	private ProgressDialog progressDialog = null;
	/**
	 * True once onPostExecute closes the dialog itself, so onDismiss does not cancel.
	 */
	private boolean dismissed = false;
	/**
	 * The pending action and its argument are replayed through launcher.launchAction after groups
	 * load.
	 */
	private int actionId = 0;
	private String data = null;

	public UserGroupTask(PostLauncher launcher, int actionId, String data) {
		super();
		this.launcher = launcher;
		this.actionId = actionId;
		this.data = data;
	}

	/**
	 * The back key cancels this dialog and outside touches do not. This task listens for the
	 * dismissal.
	 */
	private ProgressDialog showProgress() {
		ProgressDialog progress = new ProgressDialog(launcher.getHome());
		progress.setMessage(FontUtils.applyFont(launcher.getHome(),
				"Loading...", "Roboto_Regular.ttf"));
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setOnDismissListener(this);
		progress.show();
		return progress;
	}

	/**
	 * Falls back to "Server Error!" when the message is null or empty.
	 */
	private synchronized void showError(String message) {
		String error = TextUtils.isEmpty(message) ? "Server Error!" : message;
		CustomAlertDialog alert = new CustomAlertDialog(launcher.getHome());
		alert.configure(R.drawable.ic_error, "Error!", error, 
				true, "OK", false, null, 
				false, null, null);
		alert.show();
	}

	private synchronized void showNoRights() {
		CustomAlertDialog alert = new CustomAlertDialog(launcher.getHome());
		alert.configure(R.drawable.ic_groupmenu_selected, "Sorry!", 
				"Please get in touch with the chapter admin to get appropriate rights.", 
				true, "OK", false, null, 
				false, null, null);
		alert.show();
	}

	/**
	 * Posts the app id, stored token and device id to the user-group endpoint. Returns null
	 * without a response or once the activity is finishing.
	 */
	protected Object fetchInBackground(String... params) {

		RequestBody requestBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", launcher.prefs.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(launcher.getHome().getApplicationContext()))
				.build();

		String response = new ClubUtils().postRequest(CategoryParser.buildUrl("group/GetUserGroup.ashx"), requestBody);
		Object data = null;

		if (response != null && !launcher.getHome().isFinishing()) {
			if (launcher.groups == null)
				launcher.groups = new ArrayList();
			data = CategoryParser.parse(response);
		}
		return data;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because fetchGroups passes a String[] as the varargs array.
		return fetchInBackground((String[])params);
	}

	/**
	 * Calls launcher.cancelFetch only for a user dismissal. A cancelled task then skips
	 * onPostExecute.
	 */
	public void onDismiss(DialogInterface dialog) {
		if (!dismissed) {
			Log.d("Club", "onDismiss");
			launcher.cancelFetch();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			if (progressDialog != null) {
				// Set before dismiss() so the listener sees this close as the task's own.
				dismissed = true;
				progressDialog.dismiss();
			}
			// Skips all dialogs and launches once the home activity is finishing.
			if (!launcher.getHome().isFinishing()) {
				if (result != null) {
					// A result that is not an ApiResponse shows nothing.
					if (result instanceof ApiResponse) {
						ApiResponse resp = (ApiResponse) result;
						if (resp.isSuccess()) {
							if (resp.getData() != null) {
								// A success with null data keeps the previous list.
								launcher.groups = (ArrayList) resp.getData();
							}
							Log.d("Club", "UserGroup Parsing Successfully.");
							// Example: with groups on, an empty list from the server gives the
							// no-rights notice. With groups off, the action launches regardless.
							if (launcher.prefs.getInt("sp_AppConfig_ShowGroups", 0) == 1) {
								if (launcher.groups != null) {
									if (launcher.groups.size() > 0) {
										launcher.launchAction(this.actionId, this.data);
									} else {
										showNoRights();
									}
								} else {
									showNoRights();
								}
							} else {
								launcher.launchAction(this.actionId, this.data);
							}

						} else {
							showError(resp.getMessage());
						}
					} 
				} else {
					CustomAlertDialog alert = new CustomAlertDialog(launcher.getHome());
					alert.configure(R.drawable.ic_error, "Connectivity issue.", 
							"Server connectivity not possible,\nPlease try again.", 
							true, "OK", false, null, 
							false, null, null);
					alert.show();
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
				}
			}
		} catch (Exception e) {
			// Any exception raised while showing dialogs or launching is printed and swallowed.
			e.printStackTrace();
		}
		// Cleared after the try block so even a failing dialog leaves the launcher able to fetch
		// again.
		launcher.task = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dismissed = false;
		progressDialog = showProgress();
	}

}
