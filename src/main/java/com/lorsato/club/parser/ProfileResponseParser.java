/*
 * Reads a profile reply into an ApiResponse that holds up to three values from the data object: an
 * int status as the data, a lowercase message and a phone number. Each value is copied only when
 * its key is present. On "fail", only the nested error message is kept and logged, and invalid
 * JSON returns null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;

import org.json.JSONObject;

public final class ProfileResponseParser extends ApiBase 
{
	public static final synchronized Object parseProfileResponse(String responseStr)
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
            	if(res.has("data"))
                {
            		if(!res.isNull("data"))
            		{
                		JSONObject data = res.getJSONObject("data");
                		if(data.has("status"))
                		{
                    		// This inner status is separate from response.status. With a response
                    		// status of "ok" and a data status of 0, success is true and the data
                    		// is 0.
                    		int status = data.getInt("status");
                    		apiResponse.setData(status);
                		}
                		// The keys are read in order, so a status value that cannot be read as an
                		// int throws before message and phoneno are copied.
                		if(data.has("message"))
                		{
                    		String message = data.getString("message");
                    		apiResponse.setMessage(message);
                		}
                		if(data.has("phoneno"))
                		{
                    		String phoneno = data.getString("phoneno");
                    		apiResponse.setPhoneNo(phoneno);
                		}
            		}
                }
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
		return apiResponse;
	}
}
