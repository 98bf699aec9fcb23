/*
 * Logs in again with the credentials kept in the home screen's preferences and applies the result.
 * onPreExecute shows a cancelable progress dialog whose dismissal this task watches.
 * doInBackground posts AppId, Token, DeviceId, LoginId and Password to UserLogin.ashx, and parses
 * the reply while the screen is open. onPostExecute closes the dialog, then either stores the
 * returned user fields and shows the user status dialog, or logs the user out on failure. The
 * dismissed flag separates a dismissal made by this task from one made by the user, which cancels
 * the login.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.LoginResult;
import com.lorsato.club.parser.LoginResponseParser2;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.FontUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class LoginTask2 extends AsyncTask
        implements DialogInterface.OnDismissListener {
    final HomeScreen screen;

    /**
     * Created in onPreExecute; it is null until then, which onPostExecute checks before
     * dismissing.
     */
    private ProgressDialog progressDialog = null;

    /**
     * False while the request runs; onPostExecute sets it to true just before dismissing the
     * dialog, so onDismiss can tell its own dismissal from the user's.
     */
    private boolean dismissed = false;

    LoginTask2(HomeScreen paramHomeScreen) {
        super();
        this.screen = paramHomeScreen;
    }

    private ProgressDialog showProgressDialog() {
        ProgressDialog localProgressDialog = new ProgressDialog(this.screen);
        localProgressDialog.setMessage(FontUtils.applyFont(this.screen, "Loading...", "Roboto_Regular.ttf"));
        localProgressDialog.setIndeterminate(true);
        // Cancelable, so the back key can close it and trigger onDismiss, while touches outside
        // the dialog are ignored.
        localProgressDialog.setCancelable(true);
        localProgressDialog.setCanceledOnTouchOutside(false);
        localProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localProgressDialog.setOnDismissListener(this);
        localProgressDialog.show();
        return localProgressDialog;
    }

    protected Object requestLogin(String... paramVarArgs) {
        FormEncodingBuilder localFormEncodingBuilder = new FormEncodingBuilder();
        localFormEncodingBuilder.add("AppId", "9");
        localFormEncodingBuilder.add("Token", this.screen.prefs.getString("sp_token", "0"));
        localFormEncodingBuilder.add("DeviceId", ClubUtils.getAndroidId(this.screen.getApplicationContext()));
        // The stored login id and password default to empty strings when missing.
        localFormEncodingBuilder.add("LoginId", this.screen.prefs.getString("sp_loginid", ""));
        localFormEncodingBuilder.add("Password", this.screen.prefs.getString("sp_password", ""));
        RequestBody localRequestBody = localFormEncodingBuilder.build();
        ClubUtils localClubUtils = new ClubUtils();
        String str = LoginResponseParser2.buildUrl("UserLogin.ashx");
        Object localObject = localClubUtils.postRequest(str, localRequestBody);
        // Parsing is skipped once the screen is finishing; the null returned then meets the same
        // isFinishing check in onPostExecute.
        if ((localObject != null) && (!this.screen.isFinishing())) {
            localObject = LoginResponseParser2.parseLoginResponse((String) localObject);
        } else {
            localObject = null;
        }
        return localObject;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        return requestLogin((String[]) paramArrayOfObject);
    }

    public void onDismiss(DialogInterface paramDialogInterface) {
        // Dismissed by the user before the request finished
        if (!this.dismissed) {
            // Cancellation itself is left to the screen's cancelUserLogin.
            Log.d("Club", "onDismiss");
            this.screen.cancelUserLogin();
        }
    }

    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        try {
            if (this.progressDialog != null) {
                // Set first, so the dismissal below does not reach cancelUserLogin.
                this.dismissed = true;
                this.progressDialog.dismiss();
            }
            if (!this.screen.isFinishing()) {
                if (paramObject != null) {
                    if ((paramObject instanceof ApiResponse)) {
                        ApiResponse localApiResponse = (ApiResponse) paramObject;
                        if (localApiResponse.isSuccess()) {
                            if (localApiResponse.getData() != null) {
                                if ((localApiResponse.getData() instanceof LoginResult)) {
                                    LoginResult localLoginResult = (LoginResult) localApiResponse.getData();
                                    SharedPreferences.Editor localEditor = this.screen.prefs.edit();
                                    // Only non-empty fields overwrite stored values; an empty
                                    // token, date or name keeps whatever was saved before.
                                    if (!TextUtils.isEmpty(localLoginResult.getToken())) {
                                        localEditor.putString("sp_token", localLoginResult.getToken());
                                    }
                                    if (!TextUtils.isEmpty(localLoginResult.getStartDate())) {
                                        localEditor.putString("sp_startdate", localLoginResult.getStartDate());
                                    }
                                    if (!TextUtils.isEmpty(localLoginResult.getExpiryDate())) {
                                        localEditor.putString("sp_expirydate", localLoginResult.getExpiryDate());
                                    }
                                    if (!TextUtils.isEmpty(localLoginResult.getUserName())) {
                                        localEditor.putString("sp_username", localLoginResult.getUserName());
                                    }
                                    // The user status is written every time, with no emptiness
                                    // test.
                                    localEditor.putInt("sp_userstatus", localLoginResult.getUserStatus());
                                    // The message is removed when empty, so a message from an
                                    // earlier login does not stay stored.
                                    if (!TextUtils.isEmpty(localApiResponse.getMessage())) {
                                        localEditor.putString("sp_register_message", localApiResponse.getMessage());
                                    } else {
                                        localEditor.remove("sp_register_message");
                                    }
                                    // All values are committed in one write, so they are in the
                                    // preferences by the time showUserStatusDialog runs.
                                    localEditor.commit();
                                    this.screen.showUserStatusDialog();
                                }
                            }
                            Log.d("Club", "UserLogin Parsing Successfully.");
                        } else {
                            // A failed login response clears the session through ClubUtils.logout,
                            // whatever the message.
                            ClubUtils.logout(this.screen);
                        }
                    }

                } else {
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                    // Reached when the post gave no reply; the user sees a connectivity dialog.
                    localCustomAlertDialog.configure(R.drawable.ic_error, "Connectivity issue.", "Server connectivity not possible,\nPlease try again.", true, "OK", false, "Cancel", false, null, null);
                    localCustomAlertDialog.show();
                }
            }

        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Cleared on every path, including a caught exception, so the screen's reference no longer
        // points at this task.
        this.screen.userLoginTask = null;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Reset before the dialog is created, so any dismissal during this run counts as the
        // user's.
        this.dismissed = false;
        this.progressDialog = showProgressDialog();
    }
}
