/*
 * Submits the registration form off the UI thread and applies the reply to RegistrationScreen.
 * onPreExecute clears registerStopped and creates the progress dialog. doInBackground posts the
 * screen's fields, plus the stored token and group id, to RegisterUser.ashx. onPostExecute
 * dismisses the dialog, saves the returned ContactInfo into preferences, and either shows the
 * server message or opens the home screen. registrationScreen.registerTask is cleared at the end
 * of every onPostExecute.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.config.AppConfig;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.ContactInfo;
import com.lorsato.club.parser.LoginResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.DateUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * Background task to update registration results.
 */
class RegistrationTask extends AsyncTask<String, Void, Object>
{
    /**
     * Stays null if createProgressDialog returns null, in which case registerStopped is never set
     * back to true.
     */
    private ProgressDialog progressDialog;

    /**
     * Reference to parent.
     */
    final RegistrationScreen registrationScreen;

    RegistrationTask(final RegistrationScreen screen)
    {
        super();
        this.progressDialog = null;
        this.registrationScreen = screen;
    }

    /**
     * Builds and posts the form, returning the parsed ApiResponse, or null when no response comes
     * back or the screen is finishing.
     */
    protected Object requestRegistration(String... params)
    {
        final FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("AppId", "9");
        // Falls back to "0" when no token has been saved yet.
        formEncodingBuilder.add("Token", registrationScreen.preferences.getString("sp_token", "0"));
        formEncodingBuilder.add("DeviceId", ClubUtils.getAndroidId(registrationScreen.getApplicationContext()));
        formEncodingBuilder.add("FullName", "" + registrationScreen.fullNameField.getText().toString().trim());
        formEncodingBuilder.add("LoginId", "" + registrationScreen.emailField.getText().toString().trim());
        // Only the md5Hex of the trimmed password is sent.
        formEncodingBuilder.add("Password", ClubUtils.md5Hex("" + registrationScreen.passwordField.getText().toString().trim()));
        formEncodingBuilder.add("Gender", "" + registrationScreen.selectedGender);
        formEncodingBuilder.add("MobileNo", "" + registrationScreen.phoneField.getText().toString().trim());
        // Set by RegistrationGroupSelectListener; 0 is sent when no group was chosen.
        formEncodingBuilder.add("GroupId", "" + registrationScreen.preferences.getInt("sp_registeredgroupid", 0));
        // MemberId and BirthDate are always present in the form; with member info disabled, both
        // go as empty strings.
        if (AppConfig.isMemberInfoEnabled())
        {
            formEncodingBuilder.add("MemberId", "" + registrationScreen.memberIdField.getText().toString().trim());
            // Uses the birth fields filled by RegistrationDateSetListener, formatted yyyy-MM-dd,
            // where the screen shows dd-MM-yyyy.
            formEncodingBuilder.add("BirthDate",
                    "" + DateUtils.formatDate("yyyy-MM-dd",
                            DateUtils.createDate(registrationScreen.birthDay, registrationScreen.birthMonth, registrationScreen.birthYear)));
        }
        else
        {
            formEncodingBuilder.add("MemberId", "");
            formEncodingBuilder.add("BirthDate", "");
        }
        final RequestBody requestBody = formEncodingBuilder.build();
        final String registerResponse = new ClubUtils().postRequest(LoginResponseParser.buildUrl("RegisterUser.ashx"), requestBody);
        // A reply arriving after the screen began finishing is left unparsed.
        if (registerResponse != null && !registrationScreen.isFinishing())
        {
            return LoginResponseParser.parse(registerResponse);
        }
        return null;
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestRegistration(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        try
        {
            // registerStopped is only restored when a dialog exists, pairing with onPreExecute.
            if (progressDialog != null)
            {
                registrationScreen.registerStopped = true;
                progressDialog.dismiss();
            }
            // A finishing screen gets no saves or dialogs.
            if (!registrationScreen.isFinishing())
            {
                if (result != null)
                {
                    if (result instanceof ApiResponse)
                    {
                        ApiResponse apiResponse = ((ApiResponse) result);
                        if (apiResponse.isSuccess())
                        {
                            // Preferences are written only for ContactInfo data, but the message
                            // dialog or navigation below runs on any success.
                            if (apiResponse.getData() != null
                                    && apiResponse.getData() instanceof ContactInfo)
                            {
                                ContactInfo contactInfo = (ContactInfo) apiResponse.getData();
                                SharedPreferences.Editor editor = registrationScreen.preferences.edit();
                                // Reply fields map to the same keys LoginTask fills: name to
                                // sp_token, phone to sp_startdate, email to sp_expirydate, notes
                                // to sp_username and type to sp_userstatus; empty values keep what
                                // was stored.
                                if (!TextUtils.isEmpty(contactInfo.getName()))
                                {
                                    editor.putString("sp_token", contactInfo.getName());
                                }
                                if (!TextUtils.isEmpty(contactInfo.getPhone()))
                                {
                                    editor.putString("sp_startdate", contactInfo.getPhone());
                                }
                                if (!TextUtils.isEmpty(contactInfo.getEmail()))
                                {
                                    editor.putString("sp_expirydate", contactInfo.getEmail());
                                }
                                if (!TextUtils.isEmpty(registrationScreen.emailField.getText().toString().trim()))
                                {
                                    // Saved lowercased, while the form sent the trimmed text as
                                    // typed.
                                    editor.putString("sp_loginid", registrationScreen.emailField.getText()
                                            .toString().trim().toLowerCase());
                                }
                                if (!TextUtils.isEmpty(registrationScreen.passwordField.getText().toString().trim()))
                                {
                                    editor.putString("sp_password", ClubUtils.md5Hex("" + registrationScreen.passwordField.getText().toString().trim()));
                                }
                                if (!TextUtils.isEmpty(contactInfo.getNotes()))
                                {
                                    editor.putString("sp_username", contactInfo.getNotes());
                                }

                                // This check uses the untrimmed text, so a phone field of only
                                // spaces passes and saves an empty string.
                                if (!TextUtils.isEmpty(registrationScreen.phoneField.getText()))
                                {
                                    editor.putString("sp_mobileno", registrationScreen.phoneField.getText().toString().trim());
                                }

                                editor.putInt("sp_userstatus", contactInfo.getType());

                                if (!TextUtils.isEmpty(apiResponse.getMessage()))
                                {
                                    editor.putString("sp_register_message", apiResponse.getMessage());
                                }

                                // commit() writes synchronously, so the values are saved before
                                // the dialog or home screen appears.
                                editor.commit();
                            }
                            // Unlike LoginTask, any non-empty message shows the dialog whatever
                            // the user status, and the dialog gets registrationScreen as its last
                            // argument. An empty message goes straight to openHomeScreen(true).
                            if (!TextUtils.isEmpty(apiResponse.getMessage()))
                            {
                                CustomAlertDialog customAlertDialog = new CustomAlertDialog(registrationScreen);
                                customAlertDialog
                                        .configure(
                                                R.drawable.ic_memberid,
                                                null,
                                                "" + apiResponse.getMessage(),
                                                true,
                                                "OK",
                                                false,
                                                "Cancel",
                                                true, null, registrationScreen);
                                customAlertDialog.show();
                                Log.d("Club", "RegisterUser Parsing Successfully.");
                            }
                            else
                            {
                                registrationScreen
                                        .openHomeScreen(true);
                            }
                        }
                        else
                        {
                            // A failed call shows the server message under "Error!"; a null
                            // message is shown as "null" because of the "" prefix.
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(registrationScreen);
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
                    // Reached when the post returned no response at all.
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(registrationScreen);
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
            // Exceptions while saving or showing dialogs are only printed; the reference below is
            // still cleared.
            e.printStackTrace();
        }
        // Runs on every path, so registerTask never holds a finished task.
        registrationScreen.registerTask = null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the flag is false and the dialog shows
        // for the whole request.
        registrationScreen.registerStopped = false;
        progressDialog = registrationScreen.createProgressDialog();
    }
}
