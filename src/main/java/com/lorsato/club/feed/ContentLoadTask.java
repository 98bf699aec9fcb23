/*
 * Fetches the content list for the fragment's current tab on a background thread, stores it in the
 * fragment and caches it to external storage. Back on the UI thread it refreshes the views,
 * reports errors in the popup, and falls back to the cached copy when the request yields nothing.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.ContentParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class ContentLoadTask extends AsyncTask {
	final ContentListFragment fragment;

	ContentLoadTask(ContentListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returns the parsed ApiResponse, or null when there is no response, the activity is
	 * finishing, or the parsed result is not an ApiResponse.
	 */
	protected Object loadContent(String... params) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", fragment.preferences.getString("sp_token", "0"))
				.add("GroupId", ""+fragment.tabIndex)
				.build();
		ClubUtils client = new ClubUtils();
		String responseString = client.postRequest(ContentParser.buildUrl("GetContentList.ashx"), formBody);
		if(responseString!=null&&!fragment.getActivity().isFinishing()){
			if(fragment.contentList==null)
				fragment.contentList = new ArrayList();

			Object result = ContentParser.parseContentList(responseString);
			if(result!=null&&result instanceof ApiResponse)
			{
				ApiResponse response = (ApiResponse) result;
				if(response.getData()!=null)
				{
					// Only a non-null data payload replaces the list and overwrites the cache
					// file; a response without data is still returned so its message can be shown.
					fragment.contentList = (ArrayList)response.getData();
					// Cache the list so it can be shown when offline
					if(ClubUtils.isExternalStorageMounted())
						new SerializableFileStore().writeObject(ClubUtils.getExternalFilePath(fragment.getActivity(), "contentlist.ser"), fragment.contentList);
				}
				return result;
			}
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadContent((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Runs before the result checks, so the empty state reflects whatever list the background
		// step left behind.
		fragment.updateViews();
		try{
			if(result!=null){
				if(result instanceof ApiResponse)
				{
					ApiResponse response = (ApiResponse) result; 
					if(response.isSuccess()){
						fragment.refreshAdapter();
						Log.d("Club", "ContentList Parsing Successfully.");
					} else {
						ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, ""+response.getMessage(),10000);
					}
				}
			} else {
				ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
				Log.d("Club", "Server connectivity not possible,\nPlease try again.");
				// A null result, including one caused by a finishing activity, reads the cache on
				// a new thread.
				new Thread(new CachedContentLoader(fragment)).start();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		fragment.progressSwitcher.switchAnimated(true, fragment.getActivity());
		// Clearing the field lets the next startLoading begin a new task.
		fragment.loadTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.progressSwitcher.switchAnimated(false, fragment.getActivity());
	}

}
