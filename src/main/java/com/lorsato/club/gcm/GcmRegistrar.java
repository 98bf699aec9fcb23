/*
 * Registration runs off the main thread. register starts a named thread that calls registerDevice,
 * which fetches a token, posts it as a form with the stored session token and the Android id, and
 * parses the reply. The version marker is written only on a successful reply whose data is "1".
 * Every failure path only logs or prints and returns, leaving the stored marker unchanged.
 */
package com.lorsato.club.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.ObjectDataResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * Registers this device for push messages: gets a push token, sends it to CheckGCM.ashx with the
 * same AppId, Token and DeviceId as the check, and once the server answers "1" (registered) stores
 * the app's version code under sp_gcm_register_appversion, the value HomeScreen compares with
 * ClubUtils.getVersionCode before registering again.
 */
public final class GcmRegistrar {

	// The sender (project number) the push token is asked for: a placeholder id, since the
	// stand-in InstanceID makes a token for any sender.
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private GcmRegistrar() {
	}

	/**
	 * Returns at once; the token call and the request run on a background thread.
	 */
	public static void register(Context context) {
		// The application context is kept rather than the caller's, so the thread holds no
		// reference to an activity.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				registerDevice(appContext);
			}
		}, "GcmRegistrar").start();
	}

	/**
	 * Static synchronized locks on the class, so overlapping register calls run one after another
	 * and never post two tokens at once.
	 */
	private static synchronized void registerDevice(Context context) {
		try {
			String pushToken = InstanceID.getInstance(context).getToken(SENDER_ID,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE);
			// A null or empty token ends the attempt before any request is sent.
			if (TextUtils.isEmpty(pushToken)) {
				Log.d("Club", "GCM Token not available.");
				return;
			}

			SharedPreferences prefs = context.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
			// sp_token falls back to "0" when no session token has been stored.
			RequestBody requestBody = new FormEncodingBuilder()
					.add("AppId", "9")
					.add("Token", prefs.getString("sp_token", "0"))
					.add("DeviceId", ClubUtils.getAndroidId(context))
					.add("GCMToken", pushToken)
					.build();
			String response = new ClubUtils().postRequest(ObjectDataResponseParser.buildUrl("CheckGCM.ashx"), requestBody);
			// A null reply from postRequest is taken as no connection, and nothing is stored.
			if (response == null) {
				Log.d("Club", "Server connectivity not possible,\nPlease try again.");
				return;
			}

			Object result = ObjectDataResponseParser.parseObjectDataResponse(response);
			// A reply that does not parse to an ApiResponse is dropped without a log.
			if (result instanceof ApiResponse) {
				ApiResponse apiResponse = (ApiResponse) result;
				// Only a successful reply whose data is the string "1" counts, and "1".equals also
				// copes with null data. Any other successful data, or a failed reply, leaves the
				// preference untouched.
				if (apiResponse.isSuccess() && "1".equals(apiResponse.getData())) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("sp_gcm_register_appversion", ClubUtils.getVersionCode(context));
					// commit writes synchronously, which does not block the UI because this runs
					// on the background thread.
					editor.commit();
					Log.d("Club", "GCM Registered.");
				} else if (apiResponse.isSuccess()) {
					Log.d("Club", "GCM Not Registered.");
				} else {
					Log.d("Club", "Error!= " + apiResponse.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
