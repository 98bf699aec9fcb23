/*
 * Turns a JSON response string into an ApiResponse. On an "ok" status with non-null data, that
 * data is one ad object copied into a VenueInfo, and its Media array is parsed by
 * MediaParser.parseMediaList. A "fail" status sets success false and copies error.message when
 * present. Exceptions are caught and printed, so callers get whatever was built before the
 * failure.
 */
package com.lorsato.club.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.model.VenueInfo;

public final class AdParser extends ApiBase {
	// Advertisement Parser
	public synchronized final static Object parseAd(String text) {
		ApiResponse response = null;
		String json_response = "response";
		String json_status = "status";
		String json_status_ok = "ok";
		String json_status_fail = "fail";
		String json_data = "data";
		String json_error = "error";
		String json_message = "message";
				
		try {
			JSONObject obj_response = new JSONObject(text);
			response = new ApiResponse();
			JSONObject obj_root_response = obj_response
					.getJSONObject(json_response);
			// A status other than "ok" or "fail" matches neither branch, so neither success nor
			// message is set.
			if (obj_root_response.getString(json_status).equals(json_status_ok)) {
				response.setSuccess(true);
				if (obj_root_response.has(json_data)
						&& !obj_root_response.isNull(json_data)) {
					JSONObject obj = obj_root_response
							.getJSONObject(json_data);
					// Keys are copied only when present, into setters named unlike them (Title to
					// name, AdTypeId to capacity), and readers of the result must rely on that
					// pairing.
					VenueInfo entity = new VenueInfo();
					if (obj.has("Id"))
						entity.setVenueId(obj.getInt("Id"));
					if (obj.has("Title"))
						entity.setName(obj.getString("Title"));
					if (obj.has("Description"))
						entity.setAddress(obj.getString("Description"));
					if (obj.has("AdTypeId"))
						entity.setCapacity(obj.getInt("AdTypeId"));
					if (obj.has("PositionId")) 
						entity.setOpenHour(obj.getInt("PositionId"));
					if (obj.has("ClubId")) 
						entity.setCloseHour(obj.getInt("ClubId"));
					if (obj.has("PhoneNo")) 
						entity.setCity(obj.getString("PhoneNo"));
					if (obj.has("EmailId"))
						entity.setPostcode(obj.getString("EmailId"));
					if (obj.has("Url"))
						entity.setPhone(obj.getString("Url"));
					if (obj.has("ShareText"))
						entity.setEmail(obj.getString("ShareText"));
					if (obj.has("Latitude"))
						entity.setLatitude(obj.getDouble("Latitude"));
					if (obj.has("Longitude"))
						entity.setLongitude(obj.getDouble("Longitude"));
					if (obj.has("Location")) 
						entity.setImageUrl(obj.getString("Location"));
					if (obj.has("EndDate")) 
						entity.setWebsite(obj.getString("EndDate"));
					if (obj.has("Media")) {
						JSONArray subscrip = obj.getJSONArray("Media");
						ArrayList<Subscription> attachments = MediaParser.parseMediaList(subscrip);
						entity.setFacilities(attachments);
					}

					response.setData(entity);
				}
			} else if (obj_root_response.getString(json_status).equals(
					json_status_fail)) {
				response.setSuccess(false);
				String error = null;
				if (obj_root_response.has(json_error)) {
					JSONObject obj_error = obj_root_response
							.getJSONObject(json_error);
					if (obj_error.has(json_message)) {
						error = obj_error.getString(json_message);
						response.setMessage(error);
					}
				}
				// Logs null as the error when the fail response has no message.
				Log.d("Club", "ERROR = " + error);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
