/*
 * Turns the server's list of dates with event counts into a lookup from day of month to count. The
 * status string decides between building the array and logging the error message. Any parse
 * failure is caught and printed rather than thrown.
 */
package com.lorsato.club.parser;

import android.util.Log;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the GetEventDates.ashx reply:
 * {"response":{"status":"ok","data":[{"EventDate":"yyyy-MM-dd","EventCount":n}, ...]}}
 * into a SparseArray of event counts keyed by the day of the month (1-31), as the calendar and
 * the day strip read it.
 */
public final class EventDatesParser extends ApiBase
{
	/**
	 * Returns null for a "fail" reply or a reply that is not the envelope; an "ok" reply without
	 * data gives an empty array.
	 */
	public static final synchronized SparseArray<Integer> parse(String responseStr)
	{
		SparseArray<Integer> eventDays = null;
		String error = null;
		try
		{
			JSONObject object = new JSONObject(responseStr);
			JSONObject res = object.getJSONObject("response");
			if(res.getString("status").equals("ok"))
			{
				eventDays = new SparseArray<Integer>();
				if(res.has("data") && !res.isNull("data"))
				{
					JSONArray data = res.getJSONArray("data");
					// Locale.US keeps digit parsing fixed whatever the device language.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					Calendar calendar = Calendar.getInstance();
					for(int i = 0; i < data.length(); i++)
					{
						JSONObject entry = data.getJSONObject(i);
						Date date = format.parse(entry.getString("EventDate"));
						calendar.setTime(date);
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						// Only the day is kept, so two dates with the same day in different months
						// share a key, and the later entry overwrites the earlier count.
						eventDays.put(day, entry.getInt("EventCount"));
					}
				}
			}
			else if(res.getString("status").equals("fail"))
			{
				if(res.has("error"))
				{
					JSONObject err = res.getJSONObject("error");
					if(err.has("message"))
					{
						error = err.getString("message");
					}
				}
				Log.d("Club", "ERROR = " + error);
			}
		}
		catch(Exception e)
		{
			// If an entry fails after the array was created, the entries put so far are still
			// returned rather than null.
			e.printStackTrace();
		}
		return eventDays;
	}
}
