/*
 * Sends the profile edited on EditProfileScreen to the server and reports the result. onPreExecute
 * clears screen.ignoreDismiss and shows the screen's loading dialog. doInBackground builds the
 * form from the edit fields, the selected gender and date and the stored credentials, posts it to
 * UpdateUser.ashx, and parses the reply while the screen is open. onPostExecute closes the dialog,
 * caches the new name and mobile number on success, shows a success, error or connectivity dialog,
 * and clears screen.updateUserTask.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.config.AppConfig;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.ActionResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.DateUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class UpdateProfileTask extends AsyncTask {
    final EditProfileScreen screen;

    private ProgressDialog progressDialog = null;

    UpdateProfileTask(EditProfileScreen paramEditProfileScreen) {
        super();
        this.screen = paramEditProfileScreen;
    }

    protected Object requestUpdateProfile(String... paramVarArgs) {
        FormEncodingBuilder localFormEncodingBuilder = new FormEncodingBuilder();
        localFormEncodingBuilder.add("AppId", "9");
        localFormEncodingBuilder.add("Token", this.screen.preferences.getString("sp_token", "0"));
        localFormEncodingBuilder.add("DeviceId", ClubUtils.getAndroidId(this.screen.getApplicationContext()));
        // Name and phone number are trimmed before sending; the "" + prefix only turns values into
        // strings.
        localFormEncodingBuilder.add("FullName", "" + this.screen.fullNameField.getText().toString().trim());
        localFormEncodingBuilder.add("LoginId", this.screen.preferences.getString("sp_loginid", ""));
        localFormEncodingBuilder.add("Password", this.screen.preferences.getString("sp_password", ""));
        // Gender is sent as the string form of the screen's gender value.
        localFormEncodingBuilder.add("Gender", "" + this.screen.gender);
        localFormEncodingBuilder.add("MobileNo", "" + this.screen.phoneField.getText().toString().trim());
        // The registered group id is sent, or 0 when none is stored.
        localFormEncodingBuilder.add("GroupId", "" + this.screen.preferences.getInt("sp_registeredgroupid", 0));
        // Member id and birth date are added in both branches, so the form always carries the two
        // keys; without member fields they are empty strings.
        if (AppConfig.hasMemberFields()) {
            localFormEncodingBuilder.add("MemberId", "" + this.screen.memberIdField.getText().toString().trim());
            // The day, month and year chosen on the screen become a yyyy-MM-dd string, so 5 March
            // 1990 is sent as 1990-03-05.
            localFormEncodingBuilder.add("BirthDate", "" + DateUtils.formatDate("yyyy-MM-dd", DateUtils.toDate(this.screen.dayOfMonth, this.screen.month, this.screen.year)));
        } else {
            localFormEncodingBuilder.add("MemberId", "");
            localFormEncodingBuilder.add("BirthDate", "");
        }
        RequestBody localRequestBody = localFormEncodingBuilder.build();
        ClubUtils localClubUtils = new ClubUtils();
        String str = ActionResponseParser.buildUrl("UpdateUser.ashx");
        Object localObject = localClubUtils.postRequest(str, localRequestBody);
        // Parsing is skipped if the screen began finishing while the request ran.
        if ((localObject != null) && (!this.screen.isFinishing())) {
            localObject = ActionResponseParser.parseActionResponse((String) localObject);
        } else {
            localObject = null;
        }
        return localObject;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        return requestUpdateProfile((String[]) paramArrayOfObject);
    }

    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        try {
            if (this.progressDialog != null) {
                // ignoreDismiss is raised before dismiss(), so it is already true when the loading
                // dialog closes.
                this.screen.ignoreDismiss = true;
                this.progressDialog.dismiss();
            }
            if (!this.screen.isFinishing()) {
                ApiResponse localApiResponse;
                if (paramObject != null) {
                    if ((paramObject instanceof ApiResponse)) {

                        localApiResponse = (ApiResponse) paramObject;
                        if (localApiResponse.isSuccess()) {
                            SharedPreferences.Editor localEditor;
                            // Only a non-empty name or phone field replaces the cached value, and
                            // each is committed on its own.
                            if (!TextUtils.isEmpty(this.screen.fullNameField.getText())) {
                                localEditor = this.screen.preferences.edit();
                                localEditor.putString("sp_username", this.screen.fullNameField.getText().toString().trim());
                                localEditor.commit();
                            }
                            if (!TextUtils.isEmpty(this.screen.phoneField.getText())) {
                                localEditor = this.screen.preferences.edit();
                                localEditor.putString("sp_mobileno", this.screen.phoneField.getText().toString().trim());
                                localEditor.commit();
                            }
                            CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                            // The success dialog is wired to the screen, unlike the error dialogs
                            // below, which get null in that argument.
                            localCustomAlertDialog.configure(R.drawable.ic_memberid, null, "Update Profile Successfully.", true, "OK", false, "Cancel", true, null, this.screen);
                            localCustomAlertDialog.show();
                            Log.d("Club", "UpdateUser Parsing Successfully.");
                        } else {
                            CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                            // The error dialog shows the server's message as returned.
                            localCustomAlertDialog.configure(R.drawable.ic_error, "Error!", "" + localApiResponse.getMessage(), true, "OK", false, "Cancel", false, null, null);
                            localCustomAlertDialog.show();
                        }
                    }
                } else {
                    // Reached when the post gave no reply while the screen is still open.
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                    localCustomAlertDialog.configure(R.drawable.ic_error, "Connectivity issue.", "Server connectivity not possible,\nPlease try again.", true, "OK", false, "Cancel", false, null, null);
                    localCustomAlertDialog.show();
                }

            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Cleared on every path, including a caught exception.
        this.screen.updateUserTask = null;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Reset before the loading dialog appears, so the flag is false while the request runs.
        this.screen.ignoreDismiss = false;
        this.progressDialog = this.screen.showLoadingDialog();
    }
}
