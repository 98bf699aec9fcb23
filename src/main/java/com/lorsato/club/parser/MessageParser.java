/*
 * Copies a message JSON object into a MemberProfile, one present key at a time, and attaches its
 * Media array through MediaParser.parseMediaList.
 */
package com.lorsato.club.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.Subscription;

public final class MessageParser extends ApiBase {
	// Message Parser
	public synchronized static final MemberProfile parseMessage(JSONObject obj) {
		MemberProfile entity = new MemberProfile();
		// Message fields go into profile setters with other names, such as MessageText into first
		// name and ClubId into rank, so any reader of this result must rely on that pairing.
		try {
			if (obj.has("MessageId"))
				entity.setMemberId(obj.getInt("MessageId"));
			if (obj.has("MessageText"))
				entity.setFirstName(obj.getString("MessageText"));
			if (obj.has("MessageTitle"))
				entity.setLastName(obj.getString("MessageTitle"));
			if (obj.has("GroupName"))
				entity.setEmail(obj.getString("GroupName"));
			if (obj.has("GroupId"))
				entity.setAge(obj.getInt("GroupId"));
			if (obj.has("AuthorName"))
				entity.setPhone(obj.getString("AuthorName"));
			if (obj.has("ClubId"))
				entity.setRank(obj.getInt("ClubId"));
			if (obj.has("ClubName"))
				entity.setAddress(obj.getString("ClubName"));
			if (obj.has("StartDate")) 
				entity.setCity(obj.getString("StartDate"));
			if (obj.has("EndDate")) 
				entity.setState(obj.getString("EndDate"));
			if (obj.has("PhoneNo")) 
				entity.setCountry(obj.getString("PhoneNo"));
			if (obj.has("EmailId")) 
				entity.setPhotoUrl(obj.getString("EmailId"));
			if (obj.has("Url")) 
				entity.setBio(obj.getString("Url"));
			if (obj.has("Location")) 
				entity.setWebsite(obj.getString("Location"));
			if (obj.has("ShareText")) 
				entity.setNotes(obj.getString("ShareText"));
			if (obj.has("Status")) 
				entity.setPoints(obj.getInt("Status"));
			if (obj.has("AllowEdit")) 
				entity.setActive(obj.getBoolean("AllowEdit"));
			if (obj.has("Media")) {
				JSONArray subscrip = obj.getJSONArray("Media");
				ArrayList<Subscription> attachments = MediaParser.parseMediaList(subscrip);
				entity.setInterests(attachments);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

}
