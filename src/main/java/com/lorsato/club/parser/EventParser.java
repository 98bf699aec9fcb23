/*
 * Maps one event JSON object onto an EventItem. Scalar fields are read directly, while the nested
 * "Media", "Resource" and "Tag" arrays are handed to MediaParser, ResourceParser and WordParser.
 */
package com.lorsato.club.parser;

import org.json.JSONObject;

import com.lorsato.club.model.EventItem;

public final class EventParser extends ApiBase {

	public static final synchronized EventItem parseEvent(final JSONObject jo) {
		EventItem item = new EventItem();

		// Keys are optional and are applied in this order. The first value of the wrong type
		// throws, so every later key stays unset while the earlier ones remain filled.
		try {
			if (jo.has("Id"))
				item.setId(jo.getInt("Id"));
			if (jo.has("Title"))
				item.setTitle(jo.getString("Title"));
			if (jo.has("Description"))
				item.setDescription(jo.getString("Description"));
			if (jo.has("GroupName"))
				item.setGroupName(jo.getString("GroupName"));
			if (jo.has("GroupId"))
				item.setGroupId(jo.getInt("GroupId"));
			if (jo.has("AuthorName"))
				item.setAuthorName(jo.getString("AuthorName"));
			if (jo.has("ClubId"))
				item.setClubId(jo.getInt("ClubId"));
			if (jo.has("ClubName"))
				item.setClubName(jo.getString("ClubName"));
			if (jo.has("EventTypeId"))
				item.setEventTypeId(jo.getInt("EventTypeId"));
			if (jo.has("StartDate"))
				item.setStartDate(jo.getString("StartDate"));
			if (jo.has("EndDate"))
				item.setEndDate(jo.getString("EndDate"));
			if (jo.has("StartTime"))
				item.setStartTime(jo.getString("StartTime"));
			if (jo.has("EndTime"))
				item.setEndTime(jo.getString("EndTime"));
			if (jo.has("PhoneNo"))
				item.setPhoneNo(jo.getString("PhoneNo"));
			if (jo.has("EmailId"))
				item.setEmailId(jo.getString("EmailId"));
			if (jo.has("Url"))
				item.setUrl(jo.getString("Url"));
			if (jo.has("Location"))
				item.setLocation(jo.getString("Location"));
			if (jo.has("ShareText"))
				item.setShareText(jo.getString("ShareText"));
			// Coordinates are read as doubles, so an integer such as 12 becomes 12.0, while a
			// non-numeric string throws.
			if (jo.has("Latitude"))
				item.setLatitude(jo.getDouble("Latitude"));
			if (jo.has("Longitude"))
				item.setLongitude(jo.getDouble("Longitude"));
			// getBoolean accepts true/false or the strings "true"/"false" in any case; anything
			// else, such as 1, throws and skips the remaining keys.
			if (jo.has("AllowGoing"))
				item.setAllowGoing(jo.getBoolean("AllowGoing"));
			if (jo.has("AllowRemainder"))
				item.setAllowRemainder(jo.getBoolean("AllowRemainder"));
			if (jo.has("AllowPosting"))
				item.setAllowPosting(jo.getBoolean("AllowPosting"));
			if (jo.has("Status"))
				item.setStatus(jo.getInt("Status"));
			if (jo.has("AllowEdit"))
				item.setAllowEdit(jo.getBoolean("AllowEdit"));
			// The nested arrays come last, so an exception from them leaves every scalar field
			// above already set.
			if (jo.has("Media"))
				item.setMedia(MediaParser.parseMediaList(jo.getJSONArray("Media")));
			if (jo.has("Resource"))
				item.setResources(ResourceParser.parseResources(jo
						.getJSONArray("Resource")));
			if (jo.has("Tag"))
				item.setTags(WordParser.parseWords(jo.getJSONArray("Tag")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return item;
	}

}
