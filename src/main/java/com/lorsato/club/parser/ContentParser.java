/*
 * Builds Content models from the content API. parseContent maps one JSON object. parseContentList
 * and parseContentDetail unwrap the "response" envelope, check its status, and put either a list
 * or a single Content into an ApiResponse.
 */
package com.lorsato.club.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Content;

public final class ContentParser extends ApiBase {

	public static final synchronized Content parseContent(final JSONObject jo) {
		Content item = new Content();

		// Missing keys are skipped; a value of the wrong type ends reading at that key and the
		// partly filled item is returned.
		try {
			if (jo.has("ContentId"))
				item.setContentId(jo.getInt("ContentId"));
			if (jo.has("ContentName"))
				item.setContentName(jo.getString("ContentName"));
			if (jo.has("ClubId"))
				item.setClubId(jo.getInt("ClubId"));
			if (jo.has("ContentHtml"))
				item.setContentHtml(jo.getString("ContentHtml"));
			if (jo.has("ImageUrl"))
				item.setImageUrl(jo.getString("ImageUrl"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return item;
	}

	public static final synchronized Object parseContentList(final String json) {
		// Null is returned only when the text is not a JSON object; later failures return the
		// ApiResponse as filled so far.
		ApiResponse apiResponse = null;

		try {
			JSONObject jResponse = new JSONObject(json);
			apiResponse = new ApiResponse();

			// read the response object...
			JSONObject jObj = jResponse.getJSONObject("response");
			String status = jObj.getString("status");
			if (status.equals("ok")) {
				apiResponse.setSuccess(true);

				// A missing or null "data" still yields success, with no data set.
				if (jObj.has("data") && !jObj.isNull("data")) {
					JSONArray ja = jObj.getJSONArray("data");

					ArrayList contents = new ArrayList<Content>();

					int count = ja.length();
					for (int i = 0; i < count; i++)
						contents.add(parseContent(ja.getJSONObject(i)));

					apiResponse.setData(contents);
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

	public static final synchronized Object parseContentDetail(final String json) {
		ApiResponse apiResponse = null;

		try {
			JSONObject jResponse = new JSONObject(json);
			apiResponse = new ApiResponse();

			// read the response object...
			JSONObject jObj = jResponse.getJSONObject("response");
			String status = jObj.getString("status");
			if (status.equals("ok")) {
				apiResponse.setSuccess(true);

				// Here "data" must be present and be an object; otherwise the exception leaves
				// success true with no data set.
				Content item = parseContent(jObj.getJSONObject("data"));
				apiResponse.setData(item);
			} else if (status.equals("fail")) {
				// Unlike the list parser, this path requires "error" and "message". If either is
				// missing, the exception skips setSuccess(false), so neither the flag nor the
				// message is set.
				JSONObject error = jObj.getJSONObject("error");
				String strError = error.getString("message");
				Log.d("Club", "ERROR = " + strError);

				apiResponse.setSuccess(false);
				apiResponse.setMessage(strError);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return apiResponse;
	}
}
