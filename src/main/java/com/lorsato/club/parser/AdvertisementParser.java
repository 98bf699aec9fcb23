/*
 * Converts JSON advertisement objects into Advertisement models, one at a time or as an
 * AdvertisementList. parseAdvertisements calls parseAdvertisement for each array element, and any
 * "Media" array is handed to MediaParser. Both methods are static synchronized, so calls into this
 * class run one at a time.
 */
package com.lorsato.club.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.Advertisement;
import com.lorsato.club.model.AdvertisementList;

public final class AdvertisementParser extends ApiBase {

	public static final synchronized Advertisement parseAdvertisement(
			final JSONObject jo) {
		Advertisement item = new Advertisement();

		// Each key is read only when present, so absent fields keep the model's defaults; an
		// exception stops at the failing key and the partly filled item is still returned.
		try {
			if (jo.has("Id"))
				item.setId(jo.getInt("Id"));
			if (jo.has("Title"))
				item.setTitle(jo.getString("Title"));
			if (jo.has("Description"))
				item.setDescription(jo.getString("Description"));
			if (jo.has("ShareText"))
				item.setShareText(jo.getString("ShareText"));
			if (jo.has("AdTypeId"))
				item.setAdTypeId(jo.getInt("AdTypeId"));
			if (jo.has("PositionId"))
				item.setPositionId(jo.getInt("PositionId"));
			if (jo.has("SourceName"))
				item.setSourceName(jo.getString("SourceName"));
			if (jo.has("SourceUrl"))
				item.setSourceUrl(jo.getString("SourceUrl"));
			if (jo.has("Media"))
				item.setMedia(MediaParser.parseMediaList(jo.getJSONArray("Media")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return item;
	}

	public static final synchronized AdvertisementList parseAdvertisements(
			final JSONArray ja) {
		AdvertisementList advs = new AdvertisementList();
		ArrayList advertisements = new ArrayList<Advertisement>();

		// If any element fails, setAdvertisements is skipped and the returned list holds only what
		// a new AdvertisementList starts with.
		try {
			int count = ja.length();
			for (int i = 0; i < count; i++)
				advertisements.add(parseAdvertisement(ja.getJSONObject(i)));

			advs.setAdvertisements(advertisements);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return advs;
	}
}
