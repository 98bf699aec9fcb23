/*
 * Checks with the server whether this device is registered for push messages and acts on the
 * answer. doInBackground posts AppId, Token and DeviceId to CheckGCM.ashx and parses the reply
 * into an ApiResponse. On the main thread, onPostExecute stores the current version code when the
 * data is "1" and calls GcmRegistrar.register when it is "0". The screen field must be assigned
 * before execute, because both steps read it, and onPostExecute clears screen.checkGcmTask when it
 * ends.
 */
package com.lorsato.jito;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.gcm.GcmRegistrar;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.ObjectDataResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class CheckGcmTask extends AsyncTask {
    HomeScreen screen;

    /**
     * The varargs are not read; every form value comes from the screen's preferences and the
     * device.
     */
    protected Object requestCheckGcm(String... paramVarArgs) {
        FormEncodingBuilder localFormEncodingBuilder = new FormEncodingBuilder();
        localFormEncodingBuilder.add("AppId", "9");
        // With no stored token, the literal "0" is sent.
        localFormEncodingBuilder.add("Token", this.screen.prefs.getString("sp_token", "0"));
        localFormEncodingBuilder.add("DeviceId", ClubUtils.getAndroidId(this.screen.getApplicationContext()));
        RequestBody localRequestBody = localFormEncodingBuilder.build();
        String str = ObjectDataResponseParser.buildUrl("CheckGCM.ashx");
        ClubUtils localClubUtils = new ClubUtils();
        Object localObject = localClubUtils.postRequest(str, localRequestBody);
        // A null reply from postRequest stays null, and onPostExecute logs that as a connectivity
        // failure.
        if (localObject != null) {
            localObject = ObjectDataResponseParser.parseObjectDataResponse((String) localObject);
        } else {
            localObject = null;
        }
        return localObject;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        return requestCheckGcm((String[]) paramArrayOfObject);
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
                                // Data other than "1" or "0" changes nothing here; only the log
                                // below follows.
                                if (!TextUtils.isEmpty(String.valueOf(localApiResponse.getData()))) {
                                    if (localApiResponse.getData().equals("1")) {
                                        SharedPreferences.Editor localEditor = this.screen.prefs.edit();
                                        localEditor.putString("sp_gcm_register_appversion", ClubUtils.getVersionCode(this.screen.getApplicationContext()));
                                        localEditor.commit();
                                        Log.d("Club", "CheckGCM Already Registered.");
                                    } else if (localApiResponse.getData().equals("0")) {
                                        Log.d("Club", "CheckGCM Not Registered.");
                                        GcmRegistrar.register(this.screen.getApplicationContext());
                                    }
                                }
                            }
                            // Logged for every successful response, whatever its data.
                            Log.d("Club", "CheckGCM Parsing Successfully.");
                        } else {
                            Log.d("Club", "Error!= " + localApiResponse.getMessage());
                        }
                    }
                } else {
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Reached after success, failure, a caught exception or a finishing screen, so the
        // reference is released in each of these cases.
        this.screen.checkGcmTask = null;
    }
}
