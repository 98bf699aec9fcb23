/*
 * Reads a login reply into an ApiResponse whose data is a LoginResult. On "ok" with a non-null
 * data object, the optional Message becomes the response message. Token, StartDate, ExpiryDate,
 * UserStatus and UserName are copied into the LoginResult when present, and the dates stay
 * strings. On "fail", only the nested error message is kept. Invalid JSON yields null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.LoginResult;

import org.json.JSONObject;

public final class LoginResponseParser2 extends ApiBase 
{

	public static final synchronized Object parseLoginResponse(String responseStr)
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
                		if(data.has("Message"))
                		{
                    		String msg = data.getString("Message");
                    		apiResponse.setMessage(msg);
                		}
                		// The LoginResult is attached for any non-null data object, even when none
                		// of its keys are present, so callers get an empty result rather than no
                		// data.
                		LoginResult result = new LoginResult();
                		if(data.has("Token"))
                		{
                			result.setToken(data.getString("Token"));
                		}
                		if(data.has("StartDate"))
                		{
                			result.setStartDate(data.getString("StartDate"));
                		}
                		if(data.has("ExpiryDate"))
                		{
                			result.setExpiryDate(data.getString("ExpiryDate"));
                		}
                		if(data.has("UserStatus"))
                		{
                			// getInt throws if UserStatus cannot be read as an int. Because
                			// setData runs last, the catch then returns the response with success
                			// set but no LoginResult.
                			result.setUserStatus(data.getInt("UserStatus"));
                		}
                		if(data.has("UserName"))
                		{
                			result.setUserName(data.getString("UserName"));
                		}
                		apiResponse.setData(result);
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
