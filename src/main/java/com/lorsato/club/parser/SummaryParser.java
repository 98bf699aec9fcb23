/*
 * Fills an AdItem with Id, Title and Description from a JSON object, skipping absent keys and
 * returning the partial item if a value has the wrong type.
 */
package com.lorsato.club.parser;

import org.json.JSONObject;

import com.lorsato.club.model.AdItem;

public final class SummaryParser extends ApiBase {

	public static final synchronized AdItem parseSummary(final JSONObject jo) {
		AdItem item = new AdItem();

		try {
			if (jo.has("Id"))
				item.setId(jo.getInt("Id"));
			if (jo.has("Title"))
				item.setTitle(jo.getString("Title"));
			if (jo.has("Description"))
				item.setDescription(jo.getString("Description"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return item;
	}
}
