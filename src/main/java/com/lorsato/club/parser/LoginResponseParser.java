/*
 * Parses a login reply into an ApiResponse whose message is the data's Message and whose data is a
 * ContactInfo holding the login fields. The fields land in ContactInfo slots by position: Token in
 * name, StartDate in phone, ExpiryDate in email, UserStatus in type and UserName in notes, so
 * readers must use those getters. Parse failures are printed and swallowed; an unparseable body
 * returns null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.ContactInfo;

import org.json.JSONObject;

/**
 Api response body
 {
 "response": {
 "status": "ok",
 "data": {
 "Message": "...",
 "Token": "...",
 "StartDate": "...",
 "ExpiryDate": "...",
 "UserStatus": 1,
 "UserName": "..."
 }
 }
 }
 */
public final class LoginResponseParser extends ApiBase {

    public static final synchronized Object parse(String jsonBody)
    {
        JSONObject jObj             = null;
        ApiResponse apiResponse     = null;
        String msg                  = null;

        try
        {
            jObj            = new JSONObject(jsonBody);
            apiResponse     = new ApiResponse();

            JSONObject jsonObjResponse = jObj.getJSONObject("response");
            // Unlike the other parsers, this one sets success to true only when data is present,
            // so an "ok" reply with no data leaves the flag at whatever ApiResponse starts with.
            if (jsonObjResponse.getString("status").equals("ok"))
            {
                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    JSONObject jsonObjData = jsonObjResponse.getJSONObject("data");
                    apiResponse.setSuccess(true);

                    if (jsonObjData.has("Message"))
                        apiResponse.setMessage(jsonObjData.getString("Message"));

                    ContactInfo contact = new ContactInfo();

                    if (jsonObjData.has("Token"))
                        contact.setName(jsonObjData.getString("Token"));

                    if (jsonObjData.has("StartDate"))
                        contact.setPhone(jsonObjData.getString("StartDate"));

                    if (jsonObjData.has("ExpiryDate"))
                        contact.setEmail(jsonObjData.getString("ExpiryDate"));

                    // UserStatus must be an integer or a numeric string; otherwise getInt throws,
                    // the ContactInfo is never attached, and the response keeps success true along
                    // with any Message already set.
                    if (jsonObjData.has("UserStatus"))
                        contact.setType(jsonObjData.getInt("UserStatus"));

                    if (jsonObjData.has("UserName"))
                        contact.setNotes(jsonObjData.getString("UserName"));

                    apiResponse.setData(contact);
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
