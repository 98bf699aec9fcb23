/*
 * Reduces a response to its status: "ok" sets success to true, and "fail" sets it to false and
 * copies the error message when there is one. Parse failures are printed and swallowed. An
 * unparseable body returns null, and a body without "response" or "status" returns an ApiResponse
 * with nothing set.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

/**
 Api response body
 {
     "response": {
     "status": "ok"
     }
 }
 */
public final class ResultParser extends ApiBase {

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

            // Any other status value, such as "error", leaves both success and message untouched
            // and logs nothing.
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
