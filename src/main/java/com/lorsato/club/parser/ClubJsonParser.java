/*
 * Builds BannerData objects from club JSON, either one object at a time or a whole array wrapped
 * in AdData2. Each field is copied only when its key is present, so missing keys leave
 * BannerData's defaults, and Media is handed to MediaParser.parseMediaList. If one field fails,
 * such as an Id that cannot be read as an int, the exception is caught and the remaining fields
 * are skipped. The partly filled object is still returned.
 */
package com.lorsato.club.parser;

import com.lorsato.club.model.AdData2;
import com.lorsato.club.model.BannerData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClubJsonParser extends ApiBase
{

	public static final synchronized BannerData parseClub(JSONObject object)
	{
		BannerData club = new BannerData();
		try
        {
            if(object.has("Id"))
            {
            	club.setId(object.getInt("Id"));
            }
            if(object.has("Title"))
            {
            	club.setTitle(object.getString("Title"));
            }
            if(object.has("Description"))
            {
            	club.setDescription(object.getString("Description"));
            }
            if(object.has("PhoneNo"))
            {
            	club.setPhoneNo(object.getString("PhoneNo"));
            }
            if(object.has("EmailId"))
            {
            	club.setEmailId(object.getString("EmailId"));
            }
            if(object.has("Url"))
            {
            	club.setUrl(object.getString("Url"));
            }
            if(object.has("ShareText"))
            {
            	club.setShareText(object.getString("ShareText"));
            }
            if(object.has("Latitude"))
            {
            	club.setLatitude(object.getDouble("Latitude"));
            }
            if(object.has("Longitude"))
            {
            	club.setLongitude(object.getDouble("Longitude"));
            }
            if(object.has("Location"))
            {
            	club.setLocation(object.getString("Location"));
            }
    		if(object.has("Media"))
            {
    			JSONArray arr = object.getJSONArray("Media");
    			club.setMedia(MediaParser.parseMediaList(arr));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		return club;
	}
	
	/**
	 * The nested call to parseClub cannot deadlock, because both methods lock the same class
	 * object and Java locks are reentrant.
	 */
	public static final synchronized AdData2 parseClubList(JSONArray array)
	{
		AdData2 dataObj = new AdData2();
		ArrayList<BannerData> adList = new ArrayList<BannerData>();
		try
        {
			// If getJSONObject fails on an element, the catch skips setItems, so AdData2 is
			// returned with no items at all rather than with the ones parsed so far.
			for(int i=0;i<array.length();i++)
			{
				JSONObject object = array.getJSONObject(i);
				BannerData ad = parseClub(object);
				adList.add(ad);
			}
			dataObj.setItems(adList);
        }
		catch(Exception e)
        {
            e.printStackTrace();
        }
		return dataObj;
	}

}
