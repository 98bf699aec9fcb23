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
     * Profile keys are stored in EventInfo setters with unrelated names: MobileNo goes to title,
     * AppId to event id, DID to capacity, FullName to location, UserId to start hour, LoginId to
     * start date, EmailId to end date, Gender to max seats, BirthDate to image URL, MemberId to
     * description, GroupId to status and GroupName to category. Readers must use these getters.
     */
    public static final synchronized EventInfo parseProfile (JSONObject jsonObjEvent) {
        EventInfo item = new EventInfo();
        try
        {
            if (jsonObjEvent.has("MobileNo"))
                item.setTitle(jsonObjEvent.getString("MobileNo"));

            if (jsonObjEvent.has("AppId"))
                item.setEventId(jsonObjEvent.getInt("AppId"));

            if (jsonObjEvent.has("DID"))
                item.setCapacity(jsonObjEvent.getInt("DID"));

            if (jsonObjEvent.has("FullName"))
                item.setLocation(jsonObjEvent.getString("FullName"));

            if (jsonObjEvent.has("UserId"))
                item.setStartHour(jsonObjEvent.getInt("UserId"));

            if (jsonObjEvent.has("LoginId"))
                item.setStartDate(jsonObjEvent.getString("LoginId"));

            if (jsonObjEvent.has("EmailId"))
                item.setEndDate(jsonObjEvent.getString("EmailId"));

            if (jsonObjEvent.has("Gender"))
                item.setMaxSeats(jsonObjEvent.getInt("Gender"));

            if (jsonObjEvent.has("BirthDate"))
                item.setImageUrl(jsonObjEvent.getString("BirthDate"));

            if (jsonObjEvent.has("MemberId"))
                item.setDescription(jsonObjEvent.getString("MemberId"));

            if (jsonObjEvent.has("GroupId"))
                item.setStatus(jsonObjEvent.getInt("GroupId"));

            if (jsonObjEvent.has("GroupName"))
                item.setCategory(jsonObjEvent.getString("GroupName"));


        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return item;
    }


    /**
     * Returns null when the body is not JSON.
     */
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
                    JSONObject jsonObjEvent = jsonObjResponse.getJSONObject("data");
                    EventInfo item = parseProfile(jsonObjEvent);

                    apiResponse.setData(item);
                }
            }
            else if (jsonObjResponse.getString("status").equals("fail"))
            {
                // Here a fail response must carry both error and message. If either is missing,
                // the exception comes before setSuccess(false), so success keeps its default.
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
