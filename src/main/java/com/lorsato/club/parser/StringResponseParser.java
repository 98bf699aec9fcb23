/*
 * Both the "ok" payload and the "fail" error text end up in the same message field, so callers
 * tell them apart only by the success flag. Parse failures are printed and swallowed; an
 * unparseable body returns null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

/**
 API Response
 {
 "response": {
 "status": "ok",
 "data": "text"
 }
 }
 *
 * The data string is stored as the message of the returned ApiResponse.
 */

public final class StringResponseParser extends ApiBase {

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
                // A data value of JSON null counts as absent, so the message stays unset while
                // success is true.
                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    // Non-string values are converted, so "data": true is stored as "true".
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
                // msg is still null when no error message was present, giving "ERROR = null".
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
