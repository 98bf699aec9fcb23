/*
 * Changes the logged-in user's password off the UI thread. doInBackground posts the stored login
 * id and token, with hashes of the current and new passwords, to resetpassword.ashx. On success,
 * onPostExecute saves the new hash under sp_password and then shows the server message or closes
 * the screen. Every dialog here receives resetPasswordScreen as its last argument, and
 * resetPasswordScreen.resetTask is cleared at the end of each onPostExecute.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.StringResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * Background task for get reset password result.
 */
class ResetPasswordTask extends AsyncTask<String, Void, Object>
{
    /**
     * Null if createProgressDialog returns null; then dismissed is not set back to true.
     */
    private ProgressDialog progressDialog;

    /**
     * Reference to parent.
     */
    final ResetPasswordScreen resetPasswordScreen;

    ResetPasswordTask(final ResetPasswordScreen resetPasswordScreen)
    {
        super();
        this.progressDialog = null;
        this.resetPasswordScreen = resetPasswordScreen;
    }

    /**
     * Returns the parsed ApiResponse, or null when no response comes back or the screen is already
     * finishing.
     */
    protected Object requestPasswordReset(String... params)
    {
        // LoginId comes from sp_loginid, saved at login or registration, and is empty if none was
        // saved; both passwords are sent only as md5Hex of their trimmed text.
        final RequestBody requestBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", resetPasswordScreen.prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(resetPasswordScreen.getApplicationContext()))
                .add("LoginId", resetPasswordScreen.prefs.getString("sp_loginid", ""))
                .add("CurrentPassword", ClubUtils.md5Hex("" + resetPasswordScreen.currentPasswordField.getText().toString().trim()))
                .add("NewPassword", ClubUtils.md5Hex("" + resetPasswordScreen.newPasswordField.getText().toString().trim()))
                .build();

        final String resetResponse = new ClubUtils().postRequest(StringResponseParser.buildUrl("resetpassword.ashx"), requestBody);
        // A reply arriving after the screen began finishing is not parsed.
        if (resetResponse != null && !resetPasswordScreen.isFinishing())
        {
            return StringResponseParser.parse(resetResponse);
        }
        return null;
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestPasswordReset(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        try
        {
            // dismissed is only restored when a dialog exists, pairing with onPreExecute.
            if (progressDialog != null)
            {
                resetPasswordScreen.dismissed = true;
                progressDialog.dismiss();
            }
            // A finishing screen gets no save and no dialog.
            if (!resetPasswordScreen.isFinishing())
            {
                if (result != null)
                {
                    if (result instanceof ApiResponse)
                    {
                        ApiResponse apiResponse = ((ApiResponse) result);
                        if (apiResponse.isSuccess())
                        {
                            // Keeps the stored hash in step with the new password accepted by the
                            // server; an empty new password leaves sp_password unchanged.
                            if (!TextUtils.isEmpty(resetPasswordScreen.newPasswordField.getText().toString().trim()))
                            {
                                SharedPreferences.Editor editor = resetPasswordScreen.prefs.edit();
                                editor.putString("sp_password", ClubUtils.md5Hex("" + resetPasswordScreen.newPasswordField.getText().toString().trim()));
                                // commit() writes synchronously, so the hash is saved before the
                                // screen can close.
                                editor.commit();
                            }
                            // An empty success message closes the screen at once; otherwise the
                            // message is shown and the screen stays open behind the dialog.
                            if (!TextUtils.isEmpty(apiResponse.getMessage()))
                            {
                                CustomAlertDialog customAlertDialog = new CustomAlertDialog(resetPasswordScreen);
                                customAlertDialog
                                        .configure(
                                                R.drawable.ic_password_normal,
                                                null,
                                                "" + apiResponse.getMessage(),
                                                true,
                                                "OK",
                                                false,
                                                "Cancel",
                                                true, null, resetPasswordScreen);
                                customAlertDialog.show();
                                Log.d("Club", "ResetPassword Parsing Successfully.");
                            }
                            else
                            {
                                resetPasswordScreen.finish();
                            }
                        }
                        else
                        {
                            // A failure shows the server message under "Error!", with a null
                            // message shown as "null".
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(resetPasswordScreen);
                            customAlertDialog.configure(
                                    R.drawable.ic_error,
                                    "Error!",
                                    "" + apiResponse.getMessage(),
                                    true,
                                    "OK",
                                    false,
                                    "Cancel",
                                    false, null, resetPasswordScreen);
                            customAlertDialog.show();
                        }
                    }

                }
                else
                {
                    // Reached when the post returned no response.
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(resetPasswordScreen);
                    customAlertDialog.configure(
                            R.drawable.ic_error,
                            "Connectivity issue.",
                            "Server connectivity not possible,\nPlease try again.",
                            true,
                            "OK",
                            false,
                            "Cancel",
                            false, null, resetPasswordScreen);
                    customAlertDialog.show();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are only printed; resetTask is still cleared below.
            e.printStackTrace();
        }
        resetPasswordScreen.resetTask = null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so dismissed is false for the whole
        // request.
        resetPasswordScreen.dismissed = false;
        progressDialog = resetPasswordScreen.createProgressDialog();
    }
}
