/*
 * Reads an article reply into an ApiResponse and maps article type ids to a label and two drawable
 * icons. On "ok", the optional data object can supply a Message and an Article array. Only the
 * first element of that array is turned into a post by PostParser and stored as the response data.
 * On "fail", the nested error message, if there is one, becomes the message. The three type
 * lookups share the same ids, 2, 3 and 15, so a new type must be added to all of them.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.jito.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleResponseParser extends ApiBase 
{

	public static final synchronized Object parseArticleResponse(String responseStr)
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
            		// isNull is true for a JSON null as well as for a missing key, so a reply with
            		// "data": null still counts as success with no data.
            		if(!res.isNull("data"))
            		{
                		JSONObject data = res.getJSONObject("data");
                		if(data.has("Message"))
                		{
                    		String msg = data.getString("Message");
                    		apiResponse.setMessage(msg);
                		}
                		if(data.has("Article"))
                		{
                			JSONArray arr = data.getJSONArray("Article");
                    		// An empty Article array leaves the data unset, and any elements after
                    		// the first are ignored.
                    		if(0 < arr.length())
                    		{
                    			apiResponse.setData(PostParser.parsePost(arr.getJSONObject(0)));
                    		}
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
	
	public static final String getTypeLabel(int id) 
	{
		// Any id not matched below, such as 7, keeps the General default.
		String label = "General";
		switch (id) 
		{
		case 2:
			label = "Achievement";
			break;
		case 3:
			label = "Obituary";
			break;
		case 15:
			label = "Live Event";
			break;
		}
		return label;
	}
	
	public static final int getTypeIconRes(int id) 
	{
		int icon = R.drawable.ic_general;
		switch (id) 
		{
		case 2:
			icon = R.drawable.ic_achievements;
			break;
		case 3:
			icon = R.drawable.ic_obituary;
			break;
		case 15:
			icon = R.drawable.ic_event_audience_invite;
			break;
		}
		return icon;
	}
	
	public static final int getTypeWhiteIconRes(int id) 
	{
		int icon = R.drawable.ic_general_white;
		switch (id) 
		{
		case 2:
			icon = R.drawable.ic_achievements_white;
			break;
		case 3:
			icon = R.drawable.ic_obituary_white;
			break;
		case 15:
			icon = R.drawable.ic_liveevent_white;
			break;
		}
		return icon;
	}
}
