/*
 * Loads the stored notifications for the logged-in user in the background. onPreExecute switches
 * the fragment's progress indicator, doInBackground queries the app database by a hash of the
 * login id and replaces fragment.items, and onPostExecute refreshes the screen. It then clears
 * fragment.loadTask so that another load can start.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.jito.ClubApp;
import com.lorsato.club.utility.ClubUtils;

import java.util.ArrayList;

class MessageLoadTask extends AsyncTask<String, Void, Boolean>
{
	NotificationListFragment fragment = null;
	
	MessageLoadTask(NotificationListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	protected Boolean loadMessages(String... params)
	{
		// This placeholder list is replaced by the query result just below.
		if (fragment.items == null)
		{
			fragment.items = new ArrayList<>();
		}
		
		int loginHash = ClubUtils.getLoginIdHash(fragment.prefs);
		fragment.items = ((ClubApp) fragment.getActivity().getApplicationContext()).getDbHelper(fragment.getActivity().getApplicationContext()).getNotifications(((ClubApp) fragment.getActivity().getApplicationContext()).getDatabase(fragment.getActivity().getApplicationContext()),
				loginHash);

		// loadMessages always returns true, so the else branch in finishLoad is not reached from
		// this path.
		return true;
	}
	
	protected void finishLoad(Boolean result)
	{
		super.onPostExecute(result);
		fragment.refreshUi();
		try
		{
			if (result == true && !fragment.getActivity().isFinishing())
			{
				fragment.refreshList();
				Log.d("Club", "NotificationList Parsing Successfully.");
			}
			else
			{
				Log.d("Club", "Server connectivity not possible,\nPlease try again.");
			}
		}
		catch (Exception te)
		{
			te.printStackTrace();
		}
		// This runs after the try block, so the progress indicator is switched back even when
		// refreshList throws.
		fragment.progress.switchAnimated(true, fragment.getActivity());
		fragment.loadTask = null;
	}
	
	@Override
	protected Boolean doInBackground(String... params)
	{
		return loadMessages(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		finishLoad(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		fragment.progress.switchAnimated(false, fragment.getActivity());
	}
	
}
