/*
 * Runs a login request off the UI thread for LoginScreen and acts on the reply. onPreExecute
 * clears loginDone and creates the progress dialog. doInBackground posts a form built from the
 * screen's fields and the stored token. onPostExecute dismisses the dialog, saves the returned
 * account data into loginScreen.prefs, then shows a message dialog or opens the home screen.
 * loginScreen.loginTask is cleared at the end of every onPostExecute, even after an exception.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.LoginResponseParser2;
import com.lorsato.club.receiver.BackgroundReceiver;
import com.lorsato.club.service.BackgroundService;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class LoginTask extends AsyncTask<String, Void, Object>
{

    /**
     * Created in onPreExecute; if createProgressDialog returns null, nothing is dismissed and
     * loginDone is not set back to true.
     */
    private ProgressDialog progressDialog;

    /**
     * Reference to parent.
     */
    final LoginScreen loginScreen;

    LoginTask(final LoginScreen loginScreen)
    {
        super();
        this.progressDialog = null;
        this.loginScreen = loginScreen;
    }

    /**
     * Posts the login form to UserLogin.ashx and returns the parsed reply, or null when no
     * response comes back or the screen is already finishing.
     */
    protected Object requestLogin(String... params)
    {
        // Token falls back to "0" before any token is saved; the password goes out only as the
        // md5Hex of its trimmed text, the same value later saved under sp_password.
        final RequestBody requestBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", loginScreen.prefs.getString("sp_token",
                        "0"))
                .add("DeviceId", ClubUtils.getAndroidId(loginScreen.getApplicationContext()))
                .add("LoginId", "" + loginScreen.emailField.getText().toString().trim())
                .add("Password", ClubUtils.md5Hex("" + loginScreen.passwordField.getText().toString().trim()))
                .build();
        final String loginResponse = new ClubUtils().postRequest(LoginResponseParser2.buildUrl("UserLogin.ashx"), requestBody);
        // A reply that arrives after the screen began finishing is not parsed; onPostExecute
        // checks isFinishing again before acting.
        if (loginResponse != null && !loginScreen.isFinishing())
        {
            return LoginResponseParser2.parseLoginResponse(loginResponse);
        }
        return null;
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        try
        {
            // loginDone is only restored when a dialog exists, pairing with onPreExecute, which
            // cleared it.
            if (progressDialog != null)
            {
                loginScreen.loginDone = true;
                progressDialog.dismiss();
            }
            // A finishing screen gets no saves or dialogs, but the task reference below is still
            // cleared.
            if (!loginScreen.isFinishing())
            {
                if (result != null)
                {
                    // A non-null result of any other type falls through with no dialog or
                    // navigation.
                    if (result instanceof ApiResponse)
                    {
                        ApiResponse apiResponse = ((ApiResponse) result);
                        if (apiResponse.isSuccess())
                        {
                            com.lorsato.club.model.LoginResult loginResult;
                            // A success without a LoginResult writes no preferences and leaves the
                            // user on this screen; only the log line below runs.
                            if (apiResponse.getData() != null
                                    && apiResponse.getData() instanceof com.lorsato.club.model.LoginResult)
                            {
                                loginResult = (com.lorsato.club.model.LoginResult) apiResponse.getData();
                                SharedPreferences.Editor editor = loginScreen.prefs.edit();
                                // Each value is saved only when non-empty, so a blank field in the
                                // reply keeps the previously stored value.
                                if (!TextUtils.isEmpty(loginResult.getToken()))
                                {
                                    editor.putString("sp_token", loginResult.getToken());
                                }
                                if (!TextUtils.isEmpty(loginResult.getStartDate()))
                                {
                                    editor.putString("sp_startdate", loginResult.getStartDate());
                                }
                                if (!TextUtils.isEmpty(loginResult.getExpiryDate()))
                                {
                                    editor.putString("sp_expirydate", loginResult.getExpiryDate());
                                }
                                // The login id is saved lowercased: a login id typed as " MyName "
                                // is sent as "MyName" but stored as "myname".
                                if (!TextUtils.isEmpty(loginScreen.emailField.getText().toString().trim()))
                                {
                                    editor.putString("sp_loginid", loginScreen.emailField.getText()
                                            .toString().trim().toLowerCase());
                                }
                                if (!TextUtils.isEmpty(loginScreen.passwordField.getText().toString().trim()))
                                {
                                    editor.putString("sp_password", ClubUtils.md5Hex("" + loginScreen.passwordField.getText().toString().trim()));
                                }
                                if (!TextUtils.isEmpty(loginResult.getUserName()))
                                {
                                    editor.putString("sp_username", loginResult.getUserName());
                                }
                                // Status is saved unconditionally and, below, decides whether the
                                // user goes straight home.
                                editor.putInt("sp_userstatus", loginResult.getUserStatus());
                                if (!TextUtils.isEmpty(apiResponse.getMessage()))
                                {
                                    editor.putString("sp_register_message", apiResponse.getMessage());
                                }
                                // commit() writes synchronously, so the token and status are saved
                                // before the broadcast and navigation that follow.
                                editor.commit();
                                if (!ClubUtils.isServiceRunning(loginScreen.getApplicationContext(),
                                        BackgroundService.class.getName()))
                                {
                                    // Background service is not running: notify the background receiver
                                    final Intent broadcastIntent = new Intent(loginScreen,
                                            BackgroundReceiver.class);
                                    // Only the GetAppConfig flag is true; the other four are sent
                                    // explicitly as false.
                                    broadcastIntent.putExtra("extra_GetAppConfig_Enable", true);
                                    broadcastIntent.putExtra("extra_GetCurrentEvent_Enable", false);
                                    broadcastIntent.putExtra("extra_SplashAd_Enable", false);
                                    broadcastIntent.putExtra("extra_NotificationAd_Enable", false);
                                    broadcastIntent.putExtra("extra_Splash_Enable", false);
                                    loginScreen.sendBroadcast(broadcastIntent);
                                }
                                // Status 0 with a server message keeps the user here behind a
                                // dialog that receives loginScreen as its last argument; any other
                                // status, or an empty message, opens the home screen. For example,
                                // status 0 with message "Pending" shows the dialog, while status 1
                                // with the same message goes home.
                                if (!TextUtils.isEmpty(apiResponse.getMessage()) && loginResult.getUserStatus() == 0)
                                {
                                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(loginScreen);
                                    customAlertDialog.configure(
                                            R.drawable.ic_memberid,
                                            null,
                                            "" + apiResponse.getMessage(),
                                            true,
                                            "OK",
                                            false,
                                            "Cancel",
                                            true, null, loginScreen);
                                    customAlertDialog.show();
                                }
                                else
                                {
                                    loginScreen.openHomeScreen();
                                }
                            }
                            Log.d("Club", "UserLogin Parsing Successfully.");
                        }
                        else
                        {
                            // A failed call shows the server message under "Error!"; the "" prefix
                            // turns a null message into the text "null".
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(loginScreen);
                            customAlertDialog.configure(
                                    R.drawable.ic_error,
                                    "Error!",
                                    "" + apiResponse.getMessage(),
                                    true,
                                    "OK",
                                    false,
                                    "Cancel",
                                    false, null, null);
                            customAlertDialog.show();
                        }
                    }

                }
                else
                {
                    // Reached when the post returned no response; a screen that was finishing
                    // during the background step is already filtered out above.
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(loginScreen);
                    customAlertDialog.configure(
                            R.drawable.ic_error,
                            "Connectivity issue.",
                            "Server connectivity not possible,\nPlease try again.",
                            true,
                            "OK",
                            false,
                            "Cancel",
                            false, null, null);
                    customAlertDialog.show();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions while saving or showing dialogs are only printed.
            e.printStackTrace();
        }
        // Runs on every path, so loginScreen.loginTask never holds a finished task.
        loginScreen.loginTask = null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so loginDone stays false and the dialog is
        // up for the whole request.
        loginScreen.loginDone = false;
        progressDialog = loginScreen.createProgressDialog();
    }
}
