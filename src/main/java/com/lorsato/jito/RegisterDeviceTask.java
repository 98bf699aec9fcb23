/*
 * Registers the device with the server on a background thread, checks the app configuration, then
 * either moves the splash screen on or shows an error. doInBackground posts device and app details
 * to RegisterDevice, fetches the config through AppConfigFetcher, and returns the parsed
 * registration reply only when the config call succeeded. onPostExecute stores the registered
 * version code and calls openNextScreen on success; otherwise it shows an error alert. It always
 * clears screen.registerTask.
 */
package com.lorsato.jito;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.ResultParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class RegisterDeviceTask extends AsyncTask<String, Void, Object> {
	final SplashScreen screen;

	RegisterDeviceTask(final SplashScreen splash) {
		this.screen = splash;
	}

	@Override
	protected Object doInBackground(final String... params) {
		return registerDevice(params);
	}

	protected Object registerDevice(final String... params) {
		// Along with a fixed AppId and the stored token, the form sends the Android ID, device
		// model, OS name, API level, and both version name and version code.
		RequestBody requestBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", screen.prefs.getString("sp_token", "0"))
				.add("DeviceId",
						ClubUtils
								.getAndroidId(screen.getApplicationContext()))
				.add("DeviceModel", ClubUtils.getDeviceName())
				.add("OSName", "Android")
				.add("OSVersion", ClubUtils.getApiLevel())
				.add("AppVersion",
						ClubUtils.getVersionName((screen.getApplicationContext())))
				.add("AppVersionCode",
						ClubUtils.getVersionCode((screen.getApplicationContext())))
				.build();
		ClubUtils utils = new ClubUtils();
		String jsonResult = utils.postRequest(
				ResultParser
						.buildUrl("RegisterDevice.ashx"),
				requestBody);
		final com.lorsato.club.service.AppConfigFetcher fetcher = new com.lorsato.club.service.AppConfigFetcher(
				screen);
		// The config fetch runs even when registration returned nothing; in that case its result
		// is discarded below.
		Object response = fetcher.fetch();
		// All four conditions must hold; otherwise null is returned and onPostExecute reports a
		// connectivity issue.
		if (jsonResult != null && response != null && !screen.isFinishing()
				&& response instanceof ApiResponse) {
			final ApiResponse apiResponse = (ApiResponse) response;
			if (apiResponse.isSuccess()) {
				Log.d("Club",
						"GetAppConfig Parsing Successfully.");
				// On config success, the value returned is the parsed registration reply, so
				// onPostExecute judges the registration rather than the config.
				response = ResultParser
						.parse(jsonResult);
			} else {
				// the failed config response is returned so its message is shown
				Log.d("Club",
						"Error = " + apiResponse.getMessage());
			}
		} else {
			response = null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(final Object result) {
		super.onPostExecute(result);
		try {
			if (!screen.isFinishing()) {
				if (result != null) {
					if (result instanceof ApiResponse) {
						final ApiResponse apiResponse = (ApiResponse) result;
						if (apiResponse.isSuccess()) {
							final SharedPreferences.Editor editor = screen.prefs
									.edit();
							// Records the version code of the build that completed registration.
							editor.putString(
									"sp_device_register_appversion",
									ClubUtils.getVersionCode((screen.getApplicationContext())));
							editor.commit();
							screen.openNextScreen();
							Log.d("Club",
									"RegisterDevice Parsing Successfully.");
						} else {
							final CustomAlertDialog errorAlert = new CustomAlertDialog(
									this.screen);
							errorAlert.configure(R.drawable.ic_error,
									"Error!", ""
											+ apiResponse.getMessage(), true,
									"OK", false, "Cancel", true, null, this.screen);
							errorAlert.show();
						}

					}
				} else {
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
					final CustomAlertDialog errorAlert = new CustomAlertDialog(
							this.screen);
					errorAlert.configure(R.drawable.ic_error,
							"Connectivity issue.", "Server connectivity not possible,\nPlease try again.", true,
							"OK", false, "Cancel", true, null, this.screen);
					errorAlert.show();
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Cleared even after an exception or when the screen was finishing.
		screen.registerTask = null;
	}
}
