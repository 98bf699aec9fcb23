/*
 * Asks the server about the app version and applies the answer. The constructor binds the
 * HomeScreen. doInBackground posts AppId, Token, DeviceId, the installed version code and OSId to
 * CheckVersion.ashx, and parses the reply into an ApiResponse only while the screen is open.
 * onPostExecute stores the compulsory flag and then either shows the version dialog or records the
 * check time. It also caches the AppVersion on external storage when that is mounted, and finally
 * clears screen.checkVersionTask.
 */
package com.lorsato.jito;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.AppVersion;
import com.lorsato.club.parser.AdDetailParser;
import com.lorsato.club.parser.VersionResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.SerializableFileStore;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class CheckVersionTask extends AsyncTask {
    final HomeScreen screen;

    CheckVersionTask(HomeScreen paramHomeScreen) {
        super();
        this.screen = paramHomeScreen;
    }

    protected Object requestCheckVersion(String... paramVarArgs) {
        FormEncodingBuilder localFormEncodingBuilder = new FormEncodingBuilder();
        localFormEncodingBuilder.add("AppId", "9");
        localFormEncodingBuilder.add("Token", this.screen.prefs.getString("sp_token", "0"));
        localFormEncodingBuilder.add("DeviceId", ClubUtils.getAndroidId(this.screen.getApplicationContext()));
        localFormEncodingBuilder.add("VersionNo", ClubUtils.getVersionCode(this.screen.getApplicationContext()));
        localFormEncodingBuilder.add("OSId", "1");
        RequestBody localRequestBody = localFormEncodingBuilder.build();
        String str = AdDetailParser.buildUrl("CheckVersion.ashx");
        ClubUtils localClubUtils = new ClubUtils();
        Object localObject = localClubUtils.postRequest(str, localRequestBody);
        // If the screen began finishing during the request, the reply is dropped unparsed and null
        // is returned; onPostExecute then does nothing, because it checks isFinishing first.
        if ((localObject != null) && (!this.screen.isFinishing())) {
            localObject = VersionResponseParser.parseVersionResponse((String) localObject);
        } else {
            localObject = null;
        }
        return localObject;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        return requestCheckVersion((String[]) paramArrayOfObject);
    }

    protected void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        try {
            if (!this.screen.isFinishing()) {
                ApiResponse localApiResponse;
                if (paramObject != null) {
                    if ((paramObject instanceof ApiResponse)) {

                        localApiResponse = (ApiResponse) paramObject;
                        if (localApiResponse.isSuccess()) {
                            if (localApiResponse.getData() != null) {
                                // Null data, or data of any other type, skips storage and dialogs
                                // but still reaches the success log.
                                if ((localApiResponse.getData() instanceof AppVersion)) {
                                    AppVersion localAppVersion = (AppVersion) localApiResponse.getData();
                                    SharedPreferences.Editor localEditor = this.screen.prefs.edit();
                                    // The flag is committed before the dialog is shown, so it is
                                    // already in the preferences whatever the dialog leads to.
                                    localEditor.putBoolean("sp_iscompulsory", localAppVersion.isCompulsory());
                                    localEditor.commit();
                                    if (localAppVersion.isCompulsory()) {
                                        ClubUtils.showVersionDialog(this.screen, localAppVersion);
                                    } else {
                                        // The time stamp is refreshed only for a non-compulsory
                                        // result; after a compulsory one the previous stamp stays
                                        // in place.
                                        localEditor = this.screen.prefs.edit();
                                        localEditor.putLong("sp_checkversiontime_stamp", System.currentTimeMillis());
                                        localEditor.commit();
                                    }
                                    // Without mounted external storage the AppVersion is not
                                    // cached, and nothing else changes.
                                    if (ClubUtils.isExternalStorageMounted()) {
                                        SerializableFileStore localSerializableFileStore = new SerializableFileStore();
                                        localSerializableFileStore.writeObject(ClubUtils.getExternalFilePath(this.screen, "checkversion.ser"), localAppVersion);
                                    }
                                }
                            }
                            Log.d("Club", "CheckVersion Parsing Successfully.");
                        } else if (!TextUtils.isEmpty(localApiResponse.getMessage())) {
                            CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.screen);
                            localCustomAlertDialog.configure(R.drawable.ic_error, "Error!", "" + localApiResponse.getMessage(), true, "OK", false, "Cancel", false, null, null);
                            localCustomAlertDialog.show();
                        }
                    }

                } else {
                    // Logged only; unlike the login and profile tasks, no dialog is shown when the
                    // request yields nothing.
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Released after every path above, including a caught exception, so the screen no longer
        // holds this finished task.
        this.screen.checkVersionTask = null;
    }
}
