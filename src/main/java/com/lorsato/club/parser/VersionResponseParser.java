/*
 * Reads an app version reply into an ApiResponse whose data is an AppVersion. On "ok" with a
 * non-null data object, VersionNo, VersionName, VersionNote and IsCompulsory are copied when
 * present. The AppVersion is attached even if none of these keys are present. On "fail", the
 * nested error message is kept and logged, and invalid JSON returns null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.AppVersion;

import org.json.JSONObject;

public final class VersionResponseParser extends ApiBase 
{
	public static final synchronized Object parseVersionResponse(String responseStr)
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
                		AppVersion info = new AppVersion();
                		if(data.has("VersionNo"))
                		{
                			// getInt throws when VersionNo cannot be read as an int. The catch
                			// then skips setData, so success is true but no AppVersion is
                			// returned.
                			info.setVersionNo(data.getInt("VersionNo"));
                		}
                		if(data.has("VersionName"))
                		{
                			info.setVersionName(data.getString("VersionName"));
                		}
                		if(data.has("VersionNote"))
                		{
                			info.setVersionNote(data.getString("VersionNote"));
                		}
                		if(data.has("IsCompulsory"))
                		{
                			// An IsCompulsory value that cannot be read as a boolean throws here
                			// and, as with VersionNo, leaves the data unset.
                			info.setCompulsory(data.getBoolean("IsCompulsory"));
                		}
                		apiResponse.setData(info);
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
