/*
 * Parses a feed response into an ApiResponse holding a list of FeedItem entries, after the same
 * ok/fail envelope handling as the other parsers. Each entry's FeedType picks which parser turns
 * its FeedItem value into the payload. Entries whose payload is still null after that step are not
 * listed.
 */
package com.lorsato.club.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.FeedItem;

public final class FeedParser extends ApiBase {
	// Feed Parser
	public synchronized final static Object parseFeeds(String text) {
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
					ArrayList<FeedItem> dataList = new ArrayList<FeedItem>();
					for (int i = 0; i < contentList.length(); i++) {
						JSONObject obj = contentList.getJSONObject(i);
						FeedItem entity = new FeedItem();

						if (obj.has("FeedId"))
							entity.setFeedId(obj.getInt("FeedId"));
						if (obj.has("PostedOn"))
							entity.setPostedOn(obj.getString("PostedOn"));
						
						// Entries lacking either FeedType or FeedItem are skipped without being
						// added.
						if(obj.has("FeedType") && obj.has("FeedItem")) {
							entity.setFeedType(obj.getInt("FeedType"));
						
							// The feed type decides how the item is parsed
							switch(entity.getFeedType()) {
								case 1:
									entity.setFeedItem(SummaryParser.parseSummary(obj.getJSONObject("FeedItem")));
									break;
								case 2:
									entity.setFeedItem(MessageParser.parseMessage(obj.getJSONObject("FeedItem")));
									break;
								case 3:
									entity.setFeedItem(PostParser2.parsePost(obj.getJSONObject("FeedItem")));
									break;
								case 4:
									entity.setFeedItem(AdvertisementParser.parseAdvertisement(obj.getJSONObject("FeedItem")));
									break;
								case 6:
									entity.setFeedItem(EventParser.parseEvent(obj.getJSONObject("FeedItem")));
									break;
								case 8:
									entity.setFeedItem(ClubJsonParser.parseClub(obj.getJSONObject("FeedItem")));
									break;
								case 7:
									entity.setFeedItem(ProfileParser.parseProfile(obj.getJSONObject("FeedItem")));
									break;
								case 9:
									entity.setFeedItem(ClubJsonParser.parseClubList(obj.getJSONArray("FeedItem")));
									break;
								case 5:
									entity.setFeedItem(AdvertisementParser.parseAdvertisements(obj.getJSONArray("FeedItem")));
									break;
								case 10:
									entity.setFeedItem(PostParser.parsePost(obj.getJSONObject("FeedItem")));
									break;
								case 11:
									entity.setFeedItem(PostParser.parsePosts(obj.getJSONArray("FeedItem")));
									break;
								case 12:
									entity.setFeedItem(ListingParser.parseListing(obj.getJSONObject("FeedItem")));
									break;
								// Unlisted types, such as 0 or 13, set no payload here.
								default:
							}
							
							// Only entries whose payload is non-null after the switch are listed.
							if(entity.getFeedItem() != null) {
								dataList.add(entity);
							}
						}
					}
					// An empty data array yields an empty list rather than no data.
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
	
}
