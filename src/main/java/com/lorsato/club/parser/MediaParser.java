/*
 * Builds Subscription objects from media JSON. An entry yields null if it lacks an Id, has a Type
 * outside 1 to 5, or has neither Url nor ThumbnailUrl, and parseMediaList drops those nulls.
 */
package com.lorsato.club.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.Subscription;

public final class MediaParser {
	// Media Parser
	public synchronized static final Subscription parseMedia(JSONObject obj) {
		Subscription entity = new Subscription();
		try {
			if (obj.has("Id")) {
				entity.setPlanId(obj.getInt("Id"));
				if (obj.has("Type")) {
					int mediaType = obj.getInt("Type");
					// For {"Id":7,"Type":6,"Url":"u"} this check fails and null is returned.
					if(isValidMediaType(mediaType)) {
						entity.setMaxMembers(mediaType);
						if(obj.has("Url") || obj.has("ThumbnailUrl")) {
							if (obj.has("Url"))
								entity.setPlanName(obj.getString("Url"));
							if (obj.has("ThumbnailUrl")) 
								entity.setPlanDescription(obj.getString("ThumbnailUrl"));
						} else {
							entity = null;
						}
					} else {
						entity = null;
					}
				} else {
					entity = null;
				}
			} else {
				entity = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A read failure, such as a non-numeric Type, also yields null rather than a partly
			// filled entry.
			entity = null;
		}

		return entity;
	}

	public synchronized static final ArrayList<Subscription> parseMediaList(
			JSONArray contentList) {
		ArrayList<Subscription> dataList = new ArrayList<Subscription>();
		try {
			// A non-object element throws and ends the loop, returning the entries collected
			// before it.
			for (int i = 0; i < contentList.length(); i++) {
				JSONObject obj = contentList.getJSONObject(i);
				Subscription entity = parseMedia(obj);
				if (entity != null)
					dataList.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataList;
	}
	
	public synchronized static final boolean isValidMediaType(int type) {
		boolean isValid = false;
		switch(type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			isValid = true;
		}
		return isValid;
	}
}
