/*
 * Turns group API responses into flat or two-level group structures. parseGroup maps each JSON
 * node into a TimeSlot, and parseGroups and parseSubGroups apply it across arrays. The response
 * methods unwrap the "response" envelope. parseGroupsForUser and parseGroupNodes pair top-level
 * nodes (ParentId 1) with their children, while parseGroupTree returns a filtered flat list.
 * parseGroupsForUser also stores a default group in shared preferences when none is stored yet.
 */
package com.lorsato.club.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.GroupItem;
import com.lorsato.club.model.TimeSlot;

public final class GroupParser extends ApiBase {

	/**
	 * ParentId goes into startMinute and UserStatus into endMinute. The grouping methods below
	 * read them back through those getters, so the two mappings must change together.
	 */
	public static final synchronized TimeSlot parseGroup(final JSONObject jo) {
		TimeSlot item = new TimeSlot();

		try {
			if (jo.has("Id"))
				item.setSlotId(jo.getInt("Id"));
			if (jo.has("Name"))
				item.setSlotName(jo.getString("Name"));
			if (jo.has("ParentId"))
				item.setStartMinute(jo.getInt("ParentId"));
			if (jo.has("UserStatus"))
				item.setEndMinute(jo.getInt("UserStatus"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return item;
	}

	public static final synchronized Object parseGroupsForUser(Context context,
			String response) {
		ApiResponse aResponse = null;

		try {
			JSONObject jResponse = new JSONObject(response);
			ArrayList slots;
			aResponse = new ApiResponse();

			// read the response object...
			JSONObject jObj = jResponse.getJSONObject("response");
			String status = jObj.getString("status");
			if (status.equals("ok")) {
				aResponse.setSuccess(true);

				// A missing or null data array gives success with no data set.
				if (jObj.has("data") && !jObj.isNull("data")) {
					JSONArray ja = jObj.getJSONArray("data");

					// Cleared after the first child with UserStatus 1 is seen, so at most one
					// default candidate is considered per response, even when a default name is
					// already stored.
					boolean setDefault = true;
					ArrayList groups = new ArrayList<GroupItem>();
					slots = parseGroups(ja);

					// extract groups and sub-groups from the received slots...
					int count = slots.size();
					// The first pass takes the top-level nodes, those whose ParentId is 1, in
					// array order.
					for (int i = 0; i < count; i++) {
						TimeSlot slot = (TimeSlot) slots.get(i);
						if (slot.getStartMinute() == 1) {
							GroupItem group = new GroupItem();
							group.setGroup(slot);
							groups.add(group);
						}
					}

					count = groups.size();
					// The second pass rescans all nodes for each group. For example, nodes {Id 5,
					// ParentId 1}, {Id 9, ParentId 5, UserStatus 1} and {Id 12, ParentId 5,
					// UserStatus 0} give group 5 with children 9 and 12, and 9 becomes the default
					// candidate.
					for (int i = 0; i < count; i++) {
						GroupItem group = (GroupItem) groups.get(i);
						int slotId = group.getGroup().getSlotId();
						ArrayList subGroups = new ArrayList<TimeSlot>();

						int scount = slots.size();
						for (int j = 0; j < scount; j++) {
							TimeSlot slot = (TimeSlot) slots.get(j);
							if (slotId == slot.getStartMinute()) {
								subGroups.add(slot);
								if (setDefault) {
									if (slot.getEndMinute() == 1) {
										setDefault = false;

										SharedPreferences preferences = context
												.getSharedPreferences(
														"ClubSharedpreferences",
														Context.MODE_PRIVATE);
										String strDefault = preferences
												.getString(
														"sp_defaultgroupname",
														"");
										// The default is written only when no name is stored yet,
										// so an existing default survives later responses; an
										// empty stored name counts as none.
										if (TextUtils.isEmpty(strDefault)) {
											// set the default group to the
											// first matching sub-group...
											SharedPreferences.Editor editor = preferences
													.edit();
											editor.putInt(
													"sp_defaultgroupid",
													slot.getSlotId());
											editor.putString(
													"sp_defaultgroupname",
													slot.getSlotName());
											editor.commit();
										}
									}
								}
							}
						}

						group.setSubGroups(subGroups);
						groups.set(i, group);
					}

					aResponse.setData(groups);
				}
			} else if (status.equals("fail")) {
				String strError = null;
				aResponse.setSuccess(false);
				if (jObj.has("error")) {
					JSONObject jError = jObj.getJSONObject("error");
					if (jError.has("message")) {
						strError = jError.getString("message");
						aResponse.setMessage(strError);
					}
				}

				Log.d("Club", "ERROR = " + strError);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return aResponse;
	}

	public static final synchronized Object parseGroupTree(String response) {
		ApiResponse apiResponse = null;

		try {
			JSONObject jResponse = new JSONObject(response);
			apiResponse = new ApiResponse();

			// read the response object...
			JSONObject jObj = jResponse.getJSONObject("response");
			String status = jObj.getString("status");
			if (status.equals("ok")) {
				apiResponse.setSuccess(true);
				// The result is flat: only children that pass the parseSubGroups filter are
				// returned, without their parent nodes.
				if (jObj.has("data") && !jObj.isNull("data")) {
					JSONArray ja = jObj.getJSONArray("data");
					ArrayList subGroups = parseSubGroups(ja);
					apiResponse.setData(subGroups);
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

	/**
	 * Stops at the first element that is not an object and returns the TimeSlots built before it.
	 */
	public static final synchronized ArrayList parseGroups(final JSONArray ja) {
		ArrayList slots = new ArrayList<TimeSlot>();

		try {
			int count = ja.length();
			for (int i = 0; i < count; i++)
				slots.add(parseGroup(ja.getJSONObject(i)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return slots;
	}

	public static final synchronized Object parseGroupNodes(String response) {
		ApiResponse apiResponse = null;

		try {
			JSONObject jResponse = new JSONObject(response);
			apiResponse = new ApiResponse();

			// read the response object...
			JSONObject jObj = jResponse.getJSONObject("response");
			String status = jObj.getString("status");
			if (status.equals("ok")) {
				apiResponse.setSuccess(true);

				if (jObj.has("data") && !jObj.isNull("data")) {
					JSONArray ja = jObj.getJSONArray("data");
					ArrayList groups = new ArrayList<GroupItem>();

					// keep only groups that have at least one active sub-group...
					ArrayList slots = parseGroups(ja);
					int count = slots.size();
					for (int i = 0; i < count; i++) {
						TimeSlot slot = (TimeSlot) slots.get(i);
						// No default group is written here, unlike parseGroupsForUser.
						if (slot.getStartMinute() == 1) {
							GroupItem group = new GroupItem();
							group.setGroup(slot);
							int slotId = slot.getSlotId();
							ArrayList subGroups = new ArrayList<TimeSlot>();

							int scount = slots.size();
							for (int j = 0; j < scount; j++) {
								TimeSlot subGroup = (TimeSlot) slots.get(j);
								if (slotId == subGroup.getStartMinute()) {
									// A child counts only with UserStatus 1, so group 5 with
									// children 9 (status 1) and 12 (status 0) keeps just 9.
									if (subGroup.getEndMinute() == 1)
										subGroups.add(subGroup);
								}
							}

							if (subGroups.size() > 0) {
								group.setSubGroups(subGroups);
								groups.add(group);
							}
						}
					}

					apiResponse.setData(groups);
				}
			} else if (status.equals("fail")) {
				apiResponse.setSuccess(false);
				String strError = null;
				if (jObj.has("error")) {
					JSONObject jObject = jObj.getJSONObject("error");
					if (jObject.has("message")) {
						strError = jObject.getString("message");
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

	public static final synchronized ArrayList parseSubGroups(
			final JSONArray ja) {
		ArrayList subGroups = new ArrayList<TimeSlot>();

		try {
			int count = ja.length();
			for (int i = 0; i < count; i++) {
				TimeSlot subGroup = parseGroup(ja.getJSONObject(i));

				// ParentId must exceed 1, which excludes top-level nodes and nodes with ParentId 0
				// or below; UserStatus must also be 1 and the name non-empty.
				if (subGroup.getStartMinute() > 1) {
					if (subGroup.getEndMinute() == 1) {
						if (!TextUtils.isEmpty(subGroup.getSlotName()))
							subGroups.add(subGroup);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return subGroups;
	}
}
