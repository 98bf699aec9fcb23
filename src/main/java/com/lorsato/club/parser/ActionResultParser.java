/*
 * Turns a JSON body whose "response" object carries a "status" into an ApiResponse with a success
 * flag and, on "fail", the error message. Every exception is printed and swallowed. An unparseable
 * body returns null, while a missing "response" or "status" returns an ApiResponse with nothing
 * set.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

public final class ActionResultParser extends ApiBase {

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

            // A status other than "ok" or "fail" leaves the success flag untouched and logs
            // nothing.
            if (jsonObjResponse.getString("status").equals("ok"))
            {
                apiResponse.setSuccess(true);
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
