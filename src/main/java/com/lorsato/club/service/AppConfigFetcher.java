/*
 * Posts the app id, the saved token and the device id from ClubUtils.getAndroidId to the
 * GetAppConfig endpoint, and returns whatever AppConfigParser.parseAppConfig builds from the
 * reply. Unlike the other fetchers, construction does no network work; the caller must call fetch.
 * fetch runs the request on the calling thread, logs the outcome and hands back the parsed object,
 * or null when there was no reply or anything threw.
 */
package com.lorsato.club.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.AppConfigParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class AppConfigFetcher {

    private Context context = null;
    private SharedPreferences prefs = null;

    public AppConfigFetcher(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
    }

    private Object requestConfig() {
        // The token falls back to the string "0" when none has been saved under "sp_token".
        RequestBody requestBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(context.getApplicationContext()))
                .build();

        ClubUtils clubUtils = new ClubUtils();
        String appConfigUrl = AppConfigParser.buildUrl("GetAppConfig.ashx");
        String response = clubUtils.postRequest(appConfigUrl, requestBody);

        if (response != null) {
            return AppConfigParser.parseAppConfig(context, response);
        } else {
            return null;
        }
    }

    public synchronized Object fetch() {
        Object object = null;

        Log.e("Club", "Service Started! " + AppConfigFetcher.class.getSimpleName());

        try {
            // If requestConfig throws, object stays null, so callers cannot tell an exception
            // apart from a missing reply.
            object = requestConfig();
            if (object != null) {
                // Results that are not an ApiResponse are returned without being logged.
                if (object instanceof ApiResponse) {
                    ApiResponse apiResponse = (ApiResponse) object;
                    if (apiResponse.isSuccess()) {
                        Log.d("Club", "GetAppConfig Parsing Successfully.");
                    } else {
                        Log.d("Club", "Error = " + apiResponse.getMessage());
                    }
                }
            } else {
                Log.d("Club", "Server connectivity not possible,\nPlease try again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("Club", "Service Stopping!! " + AppConfigFetcher.class.getSimpleName());
        return object;
    }

}
