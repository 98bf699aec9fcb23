/*
 * Asks the server's permission check on a background thread, then acts on the answer on the UI
 * thread for the PermissionGate that started it. A progress dialog stays up from onPreExecute
 * until onPostExecute, and dismissing it with back cancels the task through the gate. When groups
 * are enabled and access is granted, a second request loads the device's groups into the gate's
 * shared list. onPostExecute records the outcome with gate.setState and then launches the
 * requested action, prompts for a chapter or shows an error. At the end it clears gate.task so a
 * new check can start.
 */
package com.lorsato.club.groupaccess;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.GroupParser;
import com.lorsato.club.parser.ProfileResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class PermissionCheckTask extends AsyncTask<Object, Void, Object> implements DialogInterface.OnDismissListener {
	final PermissionGate gate;
	private ProgressDialog progressDialog = null;
	/**
	 * Set just before the task closes its own progress dialog, so onDismiss can tell that close
	 * apart from a user cancellation.
	 */
	private boolean dismissed = false;
	/**
	 * The action and its argument are held here until a granted check hands them to
	 * gate.launchAction.
	 */
	private int actionId = 0;
	private String actionParam = null;

	public PermissionCheckTask(PermissionGate gate, int actionId,
			String actionParam) {
		super();
		this.gate = gate;
		this.actionId = actionId;
		this.actionParam = actionParam;
	}

	/**
	 * Builds an indeterminate dialog that the back key can cancel but a touch outside cannot. This
	 * task is its dismiss listener, so a cancel reaches onDismiss.
	 */
	private ProgressDialog showProgress() {
		ProgressDialog progress = new ProgressDialog(gate.getHome());
		progress.setMessage(FontUtils.applyFont(gate.getHome(),
				"Permission Checking...", "Roboto_Regular.ttf"));
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setOnDismissListener(this);
		progress.show();
		return progress;
	}

	/**
	 * Posts the app id, stored token and device id to the device-group endpoint and returns the
	 * parsed tree. It returns null when no response came back or the activity is finishing.
	 */
	private synchronized Object fetchDeviceGroup() {
		Object data = null;

		RequestBody requestBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", gate.prefs.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(gate.getHome().getApplicationContext()))
				.build();

		String response = new ClubUtils().postRequest(GroupParser.buildUrl("group/GetDeviceGroup.ashx"), requestBody);

		if (response != null && !gate.getHome().isFinishing()) {
			// Ensures gate.groups is non-null once a response arrives, even if the parsed result
			// carries no group list.
			if (gate.groups == null)
				gate.groups = new ArrayList();
			data = GroupParser.parseGroupTree(response);
		}
		return data;
	}

	/**
	 * Shown when access is granted but no groups are held. Both closing paths of
	 * GroupSelectCallback call refreshHome instead of launching the action.
	 */
	private synchronized void showSelectGroup() {
		CustomAlertDialog alert = new CustomAlertDialog(gate.getHome());
		alert.configure(R.drawable.ic_groupmenu_selected, "Select the chapter", 
				"Please click on ok button to select a group where you want to post.", 
				true, "OK", false, null, 
				true, null, new GroupSelectCallback(this));
		alert.show();
	}

	final void refreshHome() {
		if (gate.getHome() != null)
			gate.getHome().showDeviceGroup();
	}

	/**
	 * Posts the same fields as the group request plus FunctionId "1". Returns the parsed check
	 * response, possibly after loading groups, or null when the server gave no answer or the
	 * activity is finishing.
	 */
	protected Object fetchInBackground(String... params) {

		RequestBody requestBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", gate.prefs.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(gate.getHome().getApplicationContext()))
				.add("FunctionId", "1")
				.build();

		String response = new ClubUtils().postRequest(ProfileResponseParser.buildUrl("CheckPermission.ashx"), requestBody);
		Object data = null;

		if (response != null && !gate.getHome().isFinishing()) {
			data = ProfileResponseParser.parseProfileResponse(response);
			if (data != null) {
				// With groups enabled, a granted permission also loads the device's groups
				if (gate.prefs.getInt("sp_AppConfig_ShowGroups", 0) == 1) {
					if (data instanceof ApiResponse) {
						ApiResponse resp = (ApiResponse) data;
						if (resp.isSuccess() && resp.getData() != null) {
							// getData() must be an Integer equal to STATE_ALLOWED for equals to
							// match, since the constant is boxed.
							if (resp.getData().equals(PermissionState.STATE_ALLOWED)) {
								Object groupData = fetchDeviceGroup();
								// A missing group response turns the whole result into null.
								// onPostExecute then reports a connectivity issue even though
								// access was granted.
								if (groupData != null) {
									if (groupData instanceof ApiResponse) {
										ApiResponse groupResp = (ApiResponse) groupData;
										if (groupResp.isSuccess() && groupResp.getData() != null) {
											// Replaces the gate's list with the server's. A failed
											// group response, or one with no data, leaves the
											// previous list in place.
											gate.groups = (ArrayList) groupResp.getData();
										}
									}
								}
								else
									data = null;
							}
						}
					}
				}
			}
		}
		return data;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because fetchPermission passes a String[] as the varargs array.
		return fetchInBackground((String[])params);
	}

	/**
	 * Only a dismissal not caused by onPostExecute counts as a cancel. gate.cancelTask cancels
	 * this task and clears gate.task, so onPostExecute is not reached.
	 */
	public void onDismiss(DialogInterface dialog) {
		if (!dismissed) {
			Log.d("Club", "onDismiss");
			gate.cancelTask();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			if (progressDialog != null) {
				// Set before dismiss() so that onDismiss, when it fires, sees this close as the
				// task's own.
				dismissed = true;
				progressDialog.dismiss();
			}
			// Skips all dialogs and launches once the home activity is finishing.
			if (!gate.getHome().isFinishing()) {
				if (result != null) {
					// A result that is not an ApiResponse shows nothing.
					if (result instanceof ApiResponse) {
						final ApiResponse resp = (ApiResponse) result;
						if (resp.isSuccess()) {
							// A success with null data falls through and shows nothing.
							if (resp.getData() != null) {
								// An answer equal to STATE_UNCHECKED keeps the gate unchecked, so
								// the next gate() call asks the server again. The extra field, if
								// present, is read as a phone number.
								if (resp.getData().equals(PermissionState.STATE_UNCHECKED)) {
									gate.setState(PermissionState.STATE_UNCHECKED);
									
									String mobile = null;
									if (resp.getExtra() != null)
										mobile = (String)resp.getExtra();
									
									// With no number, a plain error appears with the server
									// message, or "User Denied!" when that message is empty.
									if (TextUtils.isEmpty(mobile)) {
										if (TextUtils.isEmpty(resp.getMessage()))
											gate.setMessage("User Denied!");
										else {
											gate.setMessage(resp.getMessage());
										}
										
										CustomAlertDialog alert = new CustomAlertDialog(gate.getHome());
										alert.configure(R.drawable.ic_error, "Error!", "" + gate.getMessage(), 
												true, "OK", false, null, 
												false, null, null);
										alert.show();
									} else {
										if (TextUtils.isEmpty(resp.getMessage()))
											gate.setMessage("User Denied!");
										else {
											gate.setMessage(resp.getMessage());
										}
										
										// With a number, the dialog offers Call Office, which
										// dials it through CallOfficeCallback, and Cancel.
										CustomAlertDialog alert = new CustomAlertDialog(gate.getHome());
										alert.configure(R.drawable.ic_error, null, "" + resp.getMessage(), 
												true, "Call Office", true, "Cancel",
												false, null, new CallOfficeCallback(this, mobile));
										alert.show();
									}
								} else if (resp.getData().equals(PermissionState.STATE_ALLOWED)) {
									Log.d("Club", "CheckPermission Parsing Successfully.");
									// With groups on, the action launches only when at least one
									// group was loaded. Otherwise the chapter prompt appears and
									// the state is left unchanged, so the next gate() call checks
									// again.
									if (gate.prefs.getInt("sp_AppConfig_ShowGroups", 0) == 1) {
										if (gate.groups != null) {
											if (gate.groups.size() > 0) {
												gate.setState(PermissionState.STATE_ALLOWED);
												gate.launchAction(this.actionId, this.actionParam);
											} 
											else
												showSelectGroup();
										} else
											showSelectGroup();
									} else {
										// With groups off, the grant is recorded and the action
										// runs at once.
										gate.setState(PermissionState.STATE_ALLOWED);
										gate.launchAction(this.actionId, this.actionParam);
									}
								} else {
									// Any other data value, such as STATE_DENIED, marks the gate
									// denied. Later gate() calls show the stored message without a
									// new request.
									gate.setState(PermissionState.STATE_DENIED);
									
									if (TextUtils.isEmpty(resp.getMessage()))
										gate.setMessage("User Denied!");
									else {
										gate.setMessage(resp.getMessage());
									}
									
									CustomAlertDialog alert = new CustomAlertDialog(gate.getHome());
									alert.configure(R.drawable.ic_error, "Error!", "" + gate.getMessage(), 
											true, "OK", false, null,
											false, null, null);
									alert.show();
								}
							}

						} else {
							// A failed response also denies, with "Server Error!" when the server
							// gave no message.
							gate.setState(PermissionState.STATE_DENIED);
							if (TextUtils.isEmpty(resp.getMessage()))
								gate.setMessage("Server Error!");
							else {
								gate.setMessage(resp.getMessage());
							}
							CustomAlertDialog alert = new CustomAlertDialog(gate.getHome());
							alert.configure(R.drawable.ic_error, "Error!", "" + gate.getMessage(), 
									true, "OK", false, null,
									false, null, null);
							alert.show();
						}
					}
				} else {
					// A null result comes from no response, a finishing activity, a parse that
					// returned null, or a missing group response.
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
					CustomAlertDialog alert = new CustomAlertDialog(gate.getHome());
					alert.configure(R.drawable.ic_error, "Connectivity issue.", 
							"Server connectivity not possible,\nPlease try again.", 
							true, "OK", false, null,
							false, null, null);
					alert.show();
				}
			}
		} catch (Exception e) {
			// Any exception raised while showing dialogs is printed and swallowed.
			e.printStackTrace();
		}
		// Placed outside the try so gate.task is cleared even after an exception, letting
		// fetchPermission start the next check.
		gate.task = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reset so that a dismissal during this run counts as a cancel.
		dismissed = false;
		progressDialog = showProgress();
	}

}
