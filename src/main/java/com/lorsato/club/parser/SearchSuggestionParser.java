/*
 * Turns a search reply into a list of SearchSuggestion items for a DelayAutoCompleteTextView.
 * parseSuggestionResponse records the view in a static field, and then parseSuggestionList builds
 * the list. The list puts the view's current text first and each Id and Word pair after it, with
 * parseSuggestion reading one pair. Because all methods lock the class, storing the view and
 * building the list run together, but the view stays stored between calls.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.autocomplete.DelayAutoCompleteTextView;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.SearchSuggestion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchSuggestionParser extends ApiBase
{
	/**
	 * This field is read by parseSuggestionList and set only through parseSuggestionResponse. A
	 * null view turns off the typed-text entry.
	 */
	private static DelayAutoCompleteTextView autoCompleteView;
	
	public static final synchronized SearchSuggestion parseSuggestion(JSONObject object) 
	{
		SearchSuggestion suggestion = new SearchSuggestion();
		try
        {
            if(object.has("Id"))
            {
            	suggestion.setId(object.getInt("Id"));
            }
    		if(object.has("Word"))
            {
            	suggestion.setWord(object.getString("Word"));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		return suggestion;
	}
	
	public static final synchronized Object parseSuggestionResponse(String responseStr, DelayAutoCompleteTextView tv) 
	{
		setAutoCompleteView(tv);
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
                		// getJSONArray throws if data is an object rather than an array, leaving
                		// success true with no data.
                		ArrayList<SearchSuggestion> data = parseSuggestionList(res.getJSONArray("data"));
                		apiResponse.setData(data);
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

	public static final synchronized ArrayList<SearchSuggestion> parseSuggestionList(JSONArray arr) 
	{

		ArrayList<SearchSuggestion> list = new ArrayList<SearchSuggestion>();
		try
        {
			for(int i=0;i<arr.length();i++)
			{
				// the text currently typed in the view is offered as the first suggestion
				if(i==0)
				{
					// The typed-text entry is added only when the array has at least one element.
					// For [{Id:5,Word:"ab"}] with typed text "a", the list is "a", "ab", while an
					// empty array gives an empty list. This entry has only a word, so its id stays
					// at SearchSuggestion's default.
					if(autoCompleteView != null)
					{

						SearchSuggestion s2 = new SearchSuggestion();
						s2.setWord(autoCompleteView.getText() + "");
						list.add(s2);
					}
				}
				SearchSuggestion suggestion = parseSuggestion(arr.getJSONObject(i));
				list.add(suggestion);
			}
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		return list;
	}

	private static final void setAutoCompleteView(DelayAutoCompleteTextView tv) 
	{
		autoCompleteView = tv;
	}

}
