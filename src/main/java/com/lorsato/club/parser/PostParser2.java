/*
 * Copies a post JSON object into a ProgrammeInfo, with its Media array parsed by
 * MediaParser.parseMediaList into the sessions list.
 */
package com.lorsato.club.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.model.Subscription;

public final class PostParser2 extends ApiBase {
	// Post Parser
	public synchronized final static ProgrammeInfo parsePost(JSONObject obj) {
		ProgrammeInfo entity = new ProgrammeInfo();
		try {
			if (obj.has("Id"))
				entity.setProgrammeId(obj.getInt("Id"));
			if (obj.has("Title"))
				entity.setTitle(obj.getString("Title"));
			if (obj.has("Text")) 
				entity.setDescription(obj.getString("Text"));
			// Post keys feed differently named setters, such as TypeId into age minimum and ClubId
			// into fee.
			if (obj.has("TypeId"))
				entity.setAgeMin(obj.getInt("TypeId"));
			if (obj.has("ClubId"))
				entity.setFee(obj.getInt("ClubId"));
			if (obj.has("ClubName"))
				entity.setInstructor(obj.getString("ClubName"));
			if (obj.has("ShareText"))
				entity.setSchedule(obj.getString("ShareText"));
			if (obj.has("ContentType"))
				entity.setSeats(obj.getInt("ContentType"));
			if (obj.has("AudienceType"))
				entity.setSeatsBooked(obj.getInt("AudienceType"));
			if (obj.has("SentOn")) 
				entity.setRoom(obj.getString("SentOn"));
			if (obj.has("Media")) {
				JSONArray subscrip = obj.getJSONArray("Media");
				ArrayList<Subscription> sessions = MediaParser.parseMediaList(subscrip);
				entity.setSessions(sessions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}
}
