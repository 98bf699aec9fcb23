/*
 * Sends a password reset request for the login id typed on ForgotPasswordScreen and shows the
 * outcome. onPreExecute clears screen.requestDone and takes a progress dialog from the screen.
 * doInBackground posts AppId, Token, DeviceId and the trimmed email field to forgotpassword.ashx,
 * and parses the reply while the screen is open. onPostExecute dismisses the dialog, then shows
 * the server message, finishes the screen or shows an error, and clears screen.forgotPasswordTask
 * at the end.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.RawDataResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class ForgotPasswordTask extends AsyncTask {
    final ForgotPasswordScreen screen;

    private ProgressDialog progressDialog = null;

    ForgotPasswordTask(ForgotPasswordScreen paramForgotPasswordScreen) {
        super();
        this.screen = paramForgotPasswordScreen;
    }

    protected Object requestForgotPassword(String... paramVarArgs) {
        FormEncodingBuilder localFormEncodingBuilder = new FormEncodingBuilder();
        localFormEncodingBuilder.add("AppId", "9");
        localFormEncodingBuilder.add("Token", this.screen.prefs.getString("sp_token", "0"));
        localFormEncodingBuilder.add("DeviceId", ClubUtils.getAndroidId(this.screen.getApplicationContext()));
        // Surrounding spaces are trimmed, so a field holding only spaces sends an empty LoginId.
        localFormEncodingBuilder.add("LoginId", "" + this.screen.emailField.getText().toString().trim());
        RequestBody localRequestBody = localFormEncodingBuilder.build();
        ClubUtils localClubUtils = new ClubUtils();
        String str = RawDataResponseParser.buildUrl("forgotpassword.ashx");
        Object localObject = localClubUtils.postRequest(str, localRequestBody);
        // A reply that arrives after the screen began finishing is discarded, and null is
        // returned.
        if ((localObject != null) && (!this.screen.isFinishing())) {
            localObject = RawDataResponseParser.parseRawDataResponse((String) localObject);
        } else {
            localObject = null;
        }
        return localObject;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        return requestForgotPassword((String[]) paramArrayOfObject);
    }

    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        try {
            if (this.progressDialog != null) {
                // requestDone is raised before dismiss(), so it is already true by the time the
                // dialog goes away.
                this.screen.requestDone = true;
                this.progressDialog.dismiss();
            }
            // The dialog is dismissed even when the screen is finishing; only the result handling
            // below is skipped.
            if (!this.screen.isFinishing()) {
                ApiResponse localApiResponse;
                if (paramObject != null) {
                    if ((paramObject instanceof ApiResponse)) {

                        localApiResponse = (ApiResponse) paramObject;
                        if (localApiResponse.isSuccess()) {
                            // A success with a message shows it in a dialog wired to the screen; a
                            // success without one simply closes the screen.
                            if (!TextUtils.isEmpty(localApiResponse.getMessage())) {
                                CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                                localCustomAlertDialog.configure(R.drawable.ic_password_normal, null, "" + localApiResponse.getMessage(), true, "OK", false, "Cancel", true, null, this.screen);
                                localCustomAlertDialog.show();
                                Log.d("Club", "ForgotPassword Parsing Successfully.");
                            } else {
                                this.screen.finish();
                            }
                        } else {
                            // A failed response shows the server's message in an error dialog,
                            // also wired to the screen.
                            CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                            localCustomAlertDialog.configure(R.drawable.ic_error, "Error!", "" + localApiResponse.getMessage(), true, "OK", false, "Cancel", false, null, this.screen);
                            localCustomAlertDialog.show();
                        }
                    }
                } else {
                    // Reached when no parsed result came back; a connectivity dialog is shown as
                    // well as the log.
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                    localCustomAlertDialog.configure(R.drawable.ic_error, "Connectivity issue.", "Server connectivity not possible,\nPlease try again.", true, "OK", false, "Cancel", false, null, this.screen);
                    localCustomAlertDialog.show();
                }

            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Cleared on every path, including a caught exception.
        this.screen.forgotPasswordTask = null;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Reset before the dialog appears, so the flag reads false for the whole time the request
        // is running.
        this.screen.requestDone = false;
        this.progressDialog = this.screen.createProgressDialog();
    }
}
