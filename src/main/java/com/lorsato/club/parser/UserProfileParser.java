/*
 * Parses a user profile object into an EventInfo and returns it as the data of an "ok"
 * ApiResponse. Profile keys land in EventInfo fields by position rather than by meaning: MobileNo
 * in title, AppId in event id, DID in capacity, FullName in location, UserId in start hour,
 * LoginId in start date, EmailId in end date, Gender in max seats, BirthDate in image URL,
 * MemberId in description, GroupId in status and GroupName in category. Parse errors are printed
 * and swallowed at both levels.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.EventInfo;

import org.json.JSONObject;

/**
 Api response body
 {
     "response": {
         "status": "ok",
         "data": {
         Profile object
     }
 }
 }
 */
public final class UserProfileParser extends ApiBase {

    /**
     * A field with the wrong type, such as a non-numeric Gender, throws and stops the copy; fields
     * before it stay set, and the partly filled item is still returned and attached.
     */
    public static final synchronized EventInfo parseProfile (JSONObject jsonObjProfile) {
        EventInfo item = new EventInfo();
        try
        {
            if (jsonObjProfile.has("MobileNo"))
                item.setTitle(jsonObjProfile.getString("MobileNo"));

            if (jsonObjProfile.has("AppId"))
                item.setEventId(jsonObjProfile.getInt("AppId"));

            if (jsonObjProfile.has("DID"))
                item.setCapacity(jsonObjProfile.getInt("DID"));

            if (jsonObjProfile.has("FullName"))
                item.setLocation(jsonObjProfile.getString("FullName"));

            if (jsonObjProfile.has("UserId"))
                item.setStartHour(jsonObjProfile.getInt("UserId"));

            if (jsonObjProfile.has("LoginId"))
                item.setStartDate(jsonObjProfile.getString("LoginId"));

            if (jsonObjProfile.has("EmailId"))
                item.setEndDate(jsonObjProfile.getString("EmailId"));

            if (jsonObjProfile.has("Gender"))
                item.setMaxSeats(jsonObjProfile.getInt("Gender"));

            if (jsonObjProfile.has("BirthDate"))
                item.setImageUrl(jsonObjProfile.getString("BirthDate"));

            if (jsonObjProfile.has("MemberId"))
                item.setDescription(jsonObjProfile.getString("MemberId"));

            if (jsonObjProfile.has("GroupId"))
                item.setStatus(jsonObjProfile.getInt("GroupId"));

            if (jsonObjProfile.has("GroupName"))
                item.setCategory(jsonObjProfile.getString("GroupName"));


        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return item;
    }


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

                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    JSONObject jsonObjProfile = jsonObjResponse.getJSONObject("data");
                    EventInfo item = parseProfile(jsonObjProfile);

                    apiResponse.setData(item);
                }
            }
            else if (jsonObjResponse.getString("status").equals("fail"))
            {
                // On "fail", the error object and its message are read without has checks. If
                // either is missing, the exception reaches the catch before success is set to
                // false, and the response comes back with neither the flag nor the message set.
                JSONObject jsonObjError = jsonObjResponse.getJSONObject("error");
                msg = jsonObjError.getString("message");
                apiResponse.setSuccess(false);
                apiResponse.setMessage(msg);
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
