/*
 * Maps one listing JSON object to a Listing, copying each known key when present; the thumbnail is
 * read from the "ThumnailUrl" key.
 */
package com.lorsato.club.parser;

import org.json.JSONObject;

import com.lorsato.club.model.Listing;

public class ListingParser extends ApiBase {

	public static final synchronized Listing parseListing(final JSONObject jo) {
		Listing item = new Listing();

		// Missing keys leave defaults, and a wrong-typed value stops reading there; the Listing is
		// returned either way, so it is never null.
		try {
			if (jo.has("ListingId"))
				item.setListingId(jo.getInt("ListingId"));
			if (jo.has("Title"))
				item.setTitle(jo.getString("Title"));
			if (jo.has("Description"))
				item.setDescription(jo.getString("Description"));
			if (jo.has("Rating"))
				item.setRating(jo.getDouble("Rating"));
			if (jo.has("InterestCount"))
				item.setInterestCount(jo.getInt("InterestCount"));
			if (jo.has("MemberId"))
				item.setMemberId(jo.getInt("MemberId"));
			if (jo.has("MemberName"))
				item.setMemberName(jo.getString("MemberName"));
			if (jo.has("ThumnailUrl"))
				item.setThumbnailUrl(jo.getString("ThumnailUrl"));
			if (jo.has("UpdatedOn"))
				item.setUpdatedOn(jo.getString("UpdatedOn"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return item;
	}

}
