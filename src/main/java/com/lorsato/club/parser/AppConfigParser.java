/*
 * Parses the app-config API envelope and reports its status and error text in an ApiResponse. On
 * success it copies the config fields from "data" into the "ClubSharedpreferences" store under
 * sp_AppConfig_ keys.
 */
package com.lorsato.club.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import com.lorsato.club.model.ApiResponse;

public final class AppConfigParser extends ApiBase {

	public static final synchronized Object parseAppConfig(Context context,
			String response) {
		// Stays null when the response text is not a JSON object, so callers get null rather than
		// an ApiResponse in that case.
		ApiResponse apiResponse = null;
		SharedPreferences preferences = context.getSharedPreferences(
				"ClubSharedpreferences", Context.MODE_PRIVATE);

		try {
			JSONObject jResponse = new JSONObject(response);
			apiResponse = new ApiResponse();

			// read the response object...
			JSONObject jObj = jResponse.getJSONObject("response");
			String status = jObj.getString("status");
			if (status.equals("ok")) {
				apiResponse.setSuccess(true);

				if (jObj.has("data") && !jObj.isNull("data")) {
					JSONObject jo = jObj.getJSONObject("data");

					// Every key is either written or removed, so values from an earlier config
					// never outlive a response that omits them; an empty ServerDateTime counts as
					// absent.
					SharedPreferences.Editor editor = preferences.edit();

					if (jo.has("ServerDateTime")) {
						String ServerDateTime = jo.getString("ServerDateTime");
						if (!TextUtils.isEmpty(ServerDateTime))
							editor.putString(
									"sp_AppConfig_ServerDateTime",
									ServerDateTime);
						else
							editor.remove("sp_AppConfig_ServerDateTime");
					} else
						editor.remove("sp_AppConfig_ServerDateTime");

					if (jo.has("AppId"))
						editor.putInt("sp_AppConfig_AppId", jo
								.getInt("AppId"));
					else
						editor.remove("sp_AppConfig_AppId");

					if (jo.has("ShowGroups"))
						editor.putInt("sp_AppConfig_ShowGroups",
								jo.getInt("ShowGroups"));
					else
						editor.remove("sp_AppConfig_ShowGroups");

					if (jo.has("UserRole"))
						editor.putInt("sp_AppConfig_UserRole", jo
								.getInt("UserRole"));
					else
						editor.remove("sp_AppConfig_UserRole");

					// Nothing is saved unless all four fields read cleanly, because a getInt
					// failure jumps to the catch before commit and leaves the stored preferences
					// unchanged.
					editor.commit();
				}
			} else if (status.equals("fail")) {
				apiResponse.setSuccess(false);
				String strError = null;
				if (jObj.has("error")) {
					JSONObject error = jObj.getJSONObject("error");
					if (error.has("message")) {
						strError = error.getString("message");
						apiResponse.setMessage(strError);
					}
				}

				Log.d("Club", "ERROR = " + strError);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return apiResponse;
	}
}
