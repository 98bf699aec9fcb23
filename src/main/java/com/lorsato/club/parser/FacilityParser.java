/*
 * Parses facility JSON into Facility objects: one at a time, as a flat list, as named groups, or
 * as the single data object of a detail response. parseFacilityGroups and parseFacilityDetail
 * unwrap the response/status envelope into an ApiResponse and pass each facility object to
 * parseFacility. parseFacility hands its Media array to MediaParser and its Resource array to
 * ResourceParser. All methods are static and synchronized on this class, so parseFacilities
 * calling parseFacility re-enters the same lock.
 */
package com.lorsato.club.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.CustomField;
import com.lorsato.club.model.Facility;
import com.lorsato.club.model.FacilityGroup;
import com.lorsato.club.model.Subscription;

public final class FacilityParser extends ApiBase {
	// Facility Parser
	public synchronized static final Facility parseFacility(JSONObject obj) {
		Facility entity = new Facility();
		try {
			if (obj.has("FacilityId"))
				entity.setFacilityId(obj.getInt("FacilityId"));
			if (obj.has("FacilityName"))
				entity.setFacilityName(obj.getString("FacilityName"));
			if (obj.has("FacilityType"))
				entity.setFacilityType(obj.getInt("FacilityType"));
			if (obj.has("ClubId"))
				entity.setClubId(obj.getInt("ClubId"));
			if (obj.has("Description")) 
				entity.setDescription(obj.getString("Description"));
			if (obj.has("ThumbnailUrl")) 
				entity.setThumbnailUrl(obj.getString("ThumbnailUrl"));
			if (obj.has("ImageUrl")) 
				entity.setImageUrl(obj.getString("ImageUrl"));
			if (obj.has("WebsiteUrl")) 
				entity.setWebsiteUrl(obj.getString("WebsiteUrl"));
			if (obj.has("Media")) {
				JSONArray subscrip = obj.getJSONArray("Media");
				ArrayList<Subscription> subscriptions = MediaParser.parseMediaList(subscrip);
				entity.setMedia(subscriptions);
			}
			if (obj.has("Resource")) {
				JSONArray custom = obj.getJSONArray("Resource");
				ArrayList<CustomField> customList = ResourceParser.parseResources(custom);
				entity.setResources(customList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	public synchronized final static Object parseFacilityGroups(String text) {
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
			if (obj_root_response.getString(json_status).equals(json_status_ok)) {
				response.setSuccess(true);
				if (obj_root_response.has(json_data)
						&& !obj_root_response.isNull(json_data)) {
					JSONArray contentList = obj_root_response
							.getJSONArray(json_data);
					ArrayList<FacilityGroup> dataList = new ArrayList<FacilityGroup>();
					for (int i = 0; i < contentList.length(); i++) {
						JSONObject obj = contentList.getJSONObject(i);
						FacilityGroup entity = new FacilityGroup();

						if (obj.has("Id"))
							entity.setId(obj.getInt("Id"));
						if (obj.has("Name"))
							entity.setName(obj.getString("Name"));
						if (obj.has("FacilityList")) {
							JSONArray nestedList = obj
									.getJSONArray("FacilityList");
							ArrayList<Facility> nested = parseFacilities(nestedList);
							// A group is kept only when it has a FacilityList yielding at least
							// one facility; a group with a missing or empty list is dropped.
							if(nested.size() > 0) {
								entity.setFacilities(nested);
								dataList.add(entity);
							}
						}
					}
					// If any entry throws, for example a non-object element or a FacilityList that
					// is not an array, the catch skips this line, leaving success true with no
					// data set.
					response.setData(dataList);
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
				Log.d("Club", "ERROR = " + error);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Stops at the first element that is not a JSON object and returns the facilities parsed
	 * before it; an empty array gives an empty list.
	 */
	public synchronized final static ArrayList<Facility> parseFacilities(JSONArray contentList) {
		ArrayList<Facility> dataList = new ArrayList<Facility>();
		try {
			for (int i = 0; i < contentList.length(); i++) {
				JSONObject obj = contentList.getJSONObject(i);
				dataList.add(parseFacility(obj));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	public synchronized final static Object parseFacilityDetail(String text) {
		ApiResponse response = null;
		String json_response = "response";
		String json_status = "status";
		String json_status_ok = "ok";
		String json_status_fail = "fail";
		String json_error = "error";
		String json_message = "message";
				
		try {
			JSONObject obj_response = new JSONObject(text);
			response = new ApiResponse();
			JSONObject obj_root_response = obj_response
					.getJSONObject(json_response);
			if (obj_root_response.getString(json_status).equals(json_status_ok)) {
				response.setSuccess(true);
				// Unlike the group parser, data is read without a has check. A missing data key
				// therefore throws after success was set to true, and the response carries no
				// data.
				JSONObject obj = obj_root_response.getJSONObject("data");
				Facility entity = parseFacility(obj);
				response.setData(entity);
			} else if (obj_root_response.getString(json_status).equals(
					json_status_fail)) {
				// A fail status without error or message throws here, before setSuccess(false)
				// runs, so the returned response has neither success set to false nor a message.
				JSONObject obj_error = obj_root_response
						.getJSONObject(json_error);
				String error = obj_error.getString(json_message);
				Log.d("Club", "ERROR = " + error);
				response.setSuccess(false);
				response.setMessage(error);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
