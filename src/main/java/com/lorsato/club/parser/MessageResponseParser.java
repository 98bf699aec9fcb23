/*
 * Reads the "message" string nested inside the "data" object of an "ok" response into the
 * ApiResponse message, or takes the error message on "fail". Parse failures are printed and
 * swallowed; an unparseable body returns null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

/**
 Api response body
 {
     "response": {
     "status": "ok",
     "data": {
        "message": "message"
        }
     }
 }
 */
public final class MessageResponseParser extends ApiBase {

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

            if (jsonObjResponse.getString("status").equals("ok"))
            {
                apiResponse.setSuccess(true);
                // Data that is a string rather than an object makes getJSONObject throw, with the
                // same outcome as a missing message below.
                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    JSONObject jsonObjData = jsonObjResponse.getJSONObject("data");
                    // Unlike the error path, "message" is read here without a has check. When it
                    // is missing, getString throws, the catch prints it, and the response keeps
                    // success true with no message.
                    apiResponse.setMessage(jsonObjData.getString("message"));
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
