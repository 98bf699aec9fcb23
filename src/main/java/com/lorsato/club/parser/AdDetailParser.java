/*
 * Reads a single ad from the "data" object of an "ok" response into a SplashAd and attaches it as
 * the ApiResponse data; a "fail" response yields the error message instead. Each field is copied
 * only when its key is present, and the Media array is handed to MediaParser. Exceptions are
 * printed and swallowed, so an unparseable body gives null and a later failure gives a partly
 * filled result.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.SplashAd;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdDetailParser extends ApiBase {

    public static final synchronized Object parse(String jsonBody)
    {
        JSONObject jObj            = null;
        ApiResponse apiResponse     = null;
        String msg                  = null;

        try
        {
            jObj            = new JSONObject(jsonBody);
            apiResponse     = new ApiResponse();

            JSONObject jsonObjResponse = jObj.getJSONObject("response");
            if (jsonObjResponse.getString("status").equals("ok"))
            {
                apiResponse.setSuccess(true);
                // An "ok" response with missing or JSON-null data still counts as a success but
                // carries no data.
                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    JSONObject jsonObjAd = jsonObjResponse.getJSONObject("data");

                    SplashAd item = new SplashAd();
                    // A key that is present but has the wrong type, for example "Id": "abc", makes
                    // the getter throw and ends parsing: the ad is never set as data, though
                    // success is already true.
                    if (jsonObjAd.has("Id"))
                        item.setId(jsonObjAd.getInt("Id"));

                    if (jsonObjAd.has("Title"))
                        item.setTitle(jsonObjAd.getString("Title"));

                    if (jsonObjAd.has("Description"))
                        item.setDescription(jsonObjAd.getString("Description"));

                    if (jsonObjAd.has("AdTypeId"))
                        item.setAdTypeId(jsonObjAd.getInt("AdTypeId"));

                    if (jsonObjAd.has("PositionId"))
                        item.setPositionId(jsonObjAd.getInt("PositionId"));

                    if (jsonObjAd.has("ClubId"))
                        item.setClubId(jsonObjAd.getInt("ClubId"));

                    if (jsonObjAd.has("PhoneNo"))
                        item.setPhoneNo(jsonObjAd.getString("PhoneNo"));

                    if (jsonObjAd.has("EmailId"))
                        item.setEmailId(jsonObjAd.getString("EmailId"));

                    if (jsonObjAd.has("Url"))
                        item.setUrl(jsonObjAd.getString("Url"));

                    if (jsonObjAd.has("ShareText"))
                        item.setShareText(jsonObjAd.getString("ShareText"));

                    // getDouble accepts numbers and numeric strings, so both 12.5 and "12.5" are
                    // read as 12.5.
                    if (jsonObjAd.has("Latitude"))
                        item.setLatitude(jsonObjAd.getDouble("Latitude"));

                    if (jsonObjAd.has("Longitude"))
                        item.setLongitude(jsonObjAd.getDouble("Longitude"));

                    if (jsonObjAd.has("Location"))
                        item.setLocation(jsonObjAd.getString("Location"));

                    if (jsonObjAd.has("EndDate"))
                        item.setEndDate(jsonObjAd.getString("EndDate"));

                    // A "Media" value that is not an array throws in the same way and drops the
                    // whole ad.
                    if (jsonObjAd.has("Media"))
                    {
                        final JSONArray jsonArray = jsonObjAd.getJSONArray("Media");
                        item.setMedia(MediaParser.parseMediaList(jsonArray));
                    }

                    apiResponse.setData(item);
                }
            }
            else if (jsonObjResponse.getString("status").equals("fail"))
            {
                apiResponse.setSuccess(false);
                if (jsonObjResponse.has("error"))
                {
                    JSONObject jsonObjError = jsonObjResponse.getJSONObject("error");
                    if (jsonObjError.has("message"))
                    {
                        msg = jsonObjError.getString("message");
                        apiResponse.setMessage(msg);
                    }
                }
                // When the error object or its message is absent, msg stays null and the log reads
                // "ERROR = null".
                Log.d("Club", "ERROR = "+msg);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return apiResponse;
    }



}
