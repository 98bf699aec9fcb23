/*
 * Turns a raw JSON reply from an action call into an ApiResponse that holds only success and, on
 * failure, the server's error message. The reply must contain a "response" object whose "status"
 * is "ok" or "fail". Any other status sets nothing, so success keeps ApiResponse's default.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

public final class ActionResponseParser extends ApiBase 
{
	public static final synchronized Object parseActionResponse(String responseStr)
	{
		ApiResponse apiResponse = null;
		String error = null;
		try
        {
            JSONObject object = new JSONObject(responseStr);
            apiResponse = new ApiResponse();
            JSONObject res = object.getJSONObject("response");
            if(res.getString("status").equals("ok"))
            {
            	apiResponse.setSuccess(true);
            }
            else if(res.getString("status").equals("fail"))
            {
            	apiResponse.setSuccess(false);
            	if(res.has("error"))
            	{
            		JSONObject err = res.getJSONObject("error");
            		if(err.has("message"))
            		{
            			error = err.getString("message");
            			apiResponse.setMessage(error);
            		}
            	}
            	Log.d("Club", "ERROR = " + error);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		// This is null only when the text is not valid JSON, because the ApiResponse is created
		// after parsing succeeds.
		return apiResponse;
	}
}
