/*
 * Builds an ApiResponse from a response whose "data" is a plain value. On "ok" it stores that
 * value as the message, and on "fail" it stores the error message, so the message field carries
 * payload or error text depending on the success flag. Parse failures are printed and swallowed;
 * an unparseable body returns null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

/**
 * data field has string value
 */
public final class DataStringResponseParser extends ApiBase{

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
                // Absent or null data leaves the message unset while success is true.
                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    // getString also converts a non-string value, so a data value of 5 is stored
                    // as "5".
                    apiResponse.setMessage(jsonObjResponse.getString("data"));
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
