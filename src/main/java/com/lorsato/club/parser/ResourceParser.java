/*
 * Builds CustomField entries from resource JSON and maps a resource type to a drawable icon. An
 * entry is accepted only with an Id, a Title, a Type from 0 to 5 and a Url. Otherwise, or on any
 * read failure, parseResource returns null and parseResources leaves the entry out.
 */
package com.lorsato.club.parser;

import com.lorsato.jito.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsato.club.model.CustomField;

public final class ResourceParser {

	// Resource Parser
	public synchronized static final CustomField parseResource(JSONObject obj) {
		CustomField entity = new CustomField();
		try {
			if (obj.has("Id")) {
				entity.setId(obj.getInt("Id"));
				if (obj.has("Title")) {
					entity.setTitle(obj.getString("Title"));
					if (obj.has("Type")) {
						int resourceType = obj.getInt("Type");
						if(isValidResourceType(resourceType)) {
							entity.setType(resourceType);
							if (obj.has("Url")) 
								entity.setUrl(obj.getString("Url"));
							else 
								entity = null;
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
			entity = null;
		}

		return entity;
	}

	public synchronized static final ArrayList<CustomField> parseResources(JSONArray contentList) {
		ArrayList<CustomField> dataList = new ArrayList<CustomField>();
		try {
			// A non-object element throws and ends the loop, returning the resources gathered so
			// far.
			for (int i = 0; i < contentList.length(); i++) {
				JSONObject obj = contentList.getJSONObject(i);
				CustomField entity = parseResource(obj);
				if(entity != null)
					dataList.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataList;
	}
	
	public synchronized static final boolean isValidResourceType(int type) {
		boolean isValid = false;
		switch(type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Not synchronized, unlike the parsing methods. Type 0, though accepted as valid, and any
	 * unknown type get the generic file icon, while types 1 to 5 each get their own icon.
	 */
	public static final int getResourceIcon(int resourceType) {
		int iconId = R.drawable.ic_file;
		switch(resourceType) {
		case 2:
			iconId = R.drawable.ic_word;
			break;
		case 3:
			iconId = R.drawable.ic_excel;
			break;
		case 1:
			iconId = R.drawable.ic_pdf;
			break;
		case 4:
			iconId = R.drawable.ic_ppt;
			break;
		case 5:
			iconId = R.drawable.ic_txt;
			break;
		default:
		}
		return iconId;
	}
}
