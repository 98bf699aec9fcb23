/*
 * Builds an AdData from a profile JSON object, reading scalar fields directly and turning the
 * "KeyWords" array into a list of strings through parseKeyWords.
 */
package com.lorsato.club.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.AdData;

public final class ProfileParser extends ApiBase {

	public static final synchronized AdData parseProfile(final JSONObject jo) {
		AdData ad = new AdData();

		// Absent keys are skipped, and the first wrong-typed value ends parsing with the partial
		// AdData returned.
		try {
			if (jo.has("Id"))
				ad.setId(jo.getInt("Id"));
			if (jo.has("Title"))
				ad.setTitle(jo.getString("Title"));
			if (jo.has("Description"))
				ad.setDescription(jo.getString("Description"));
			if (jo.has("BirthDate"))
				ad.setBirthDate(jo.getString("BirthDate"));
			if (jo.has("Gender"))
				ad.setGender(jo.getInt("Gender"));
			if (jo.has("Latitude"))
				ad.setLatitude(jo.getDouble("Latitude"));
			if (jo.has("Longitude"))
				ad.setLongitude(jo.getDouble("Longitude"));
			if (jo.has("AdSize"))
				ad.setAdSize(jo.getInt("AdSize"));
			if (jo.has("KeyWords"))
				ad.setKeyWords(parseKeyWords(jo.getJSONArray("KeyWords")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ad;
	}

	private static final synchronized ArrayList parseKeyWords(
			final JSONArray ja) {
		ArrayList arrayList = new ArrayList<String>();

		try {
			int count = ja.length();
			// A failing element stops the loop, and the keywords read before it are returned.
			for (int i = 0; i < count; i++)
				arrayList.add(ja.getString(i));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return arrayList;
	}
}
