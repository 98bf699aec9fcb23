package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

public final class RawDataResponseParser extends ApiBase 
{

	public static final synchronized Object parseRawDataResponse(String responseStr)
	{
		Object apiResponse = null;
		String error = null;
		try
        {
            JSONObject object = new JSONObject(responseStr);
            apiResponse = new ApiResponse();
            JSONObject res = object.getJSONObject("response");
            if(res.getString("status").equals("ok"))
            {
            	((ApiResponse)apiResponse).setSuccess(true);
            	if(res.has("data"))
                {
            		if(!res.isNull("data"))
            		{
                		String data = res.getString("data");
                		((ApiResponse)apiResponse).setMessage(data);
            		}
                }
            }
            else if(res.getString("status").equals("fail"))
            {
            	((ApiResponse)apiResponse).setSuccess(false);
            	if(res.has("error"))
            	{
            		JSONObject err = res.getJSONObject("error");
            		if(err.has("message"))
            		{
            			error = err.getString("message");
            			((ApiResponse)apiResponse).setMessage(error);
            		}
            	}
            	Log.d("Club", "ERROR = " + error);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		return apiResponse;
	}
}
