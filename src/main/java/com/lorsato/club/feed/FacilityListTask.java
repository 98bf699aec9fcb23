/*
 * Fetches the facility groups for owner.groupId in the background. It posts AppId, the stored
 * token and GroupId to the GetFacilityList handler, stores the parsed list on the owner and, when
 * external storage is mounted, writes it to facilitylist.ser. On the UI thread it refreshes the
 * empty view, then fills the list or shows the server message. A null result also starts a
 * RetryRunnable thread. onPostExecute always restores the content view and clears owner.loadTask.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.FacilityParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class FacilityListTask extends AsyncTask<String, String, Object>
{
	final FacilityListFragment owner;

	FacilityListTask(FacilityListFragment owner){
		this.owner=owner;
	}
	protected Object fetchFacilities(String... params) {

		// The token falls back to "0" when no sp_token is stored.
		RequestBody formBody = new FormEncodingBuilder()
		.add("AppId", "9")
		.add("Token", owner.prefs.getString("sp_token", "0"))
		.add("GroupId", ""+owner.groupId).build();
		Object parsed = null;
		ClubUtils clubUtility = new ClubUtils();
		String url = FacilityParser.buildUrl("GetFacilityList.ashx");
		String response = clubUtility.postRequest(url, formBody);
		// A null response or a finishing activity returns null, which leads to the error banner
		// and a retry.
		if (response != null && !owner.getActivity().isFinishing())  {
			if (owner.facilities == null)
				owner.facilities= new ArrayList();
			parsed= FacilityParser.parseFacilityGroups(response);
			if (parsed != null && parsed instanceof ApiResponse) {
				ApiResponse apiRes = (ApiResponse) parsed;
				if (apiRes.getData() != null) {
					// The owner's list is replaced on this background thread before the UI
					// runnables read it.
					owner.facilities = (ArrayList) apiRes.getData();
					// The cache file is written only when external storage is mounted, and only
					// after a non-null data payload.
					if(ClubUtils.isExternalStorageMounted())
					{
						SerializableFileStore store = new SerializableFileStore();
						store.writeObject(ClubUtils.getExternalFilePath(owner.getActivity(), "facilitylist.ser"), owner.facilities);
					}
				}
				return parsed;
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchFacilities(params);
	}

	@Override
	protected void onPostExecute(Object obj){
		super.onPostExecute(obj);
		// Called first, so the empty or list view matches facilities even when the request failed.
		owner.showContent();
		try{
			if(!owner.getActivity().isFinishing()){
				if(obj==null){
					ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
					Log.d("Club","Server connectivity not possible,\nPlease try again.");
					// Retries on a separate thread whenever no response could be parsed.
					new Thread(new RetryRunnable(owner)).start();
				}
				else if(obj instanceof ApiResponse){
					ApiResponse apiResponse = (ApiResponse)obj;
					if(apiResponse.isSuccess()){
						owner.populateList();
						Log.d("Club","FacilityList Parsing Successfully.");
					}else{
						ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, ""+apiResponse.getMessage(), 10000);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		owner.progress.switchAnimated(true, owner.getActivity());
		// Clearing the field lets the next loadFacilities call start a new task.
		owner.loadTask=null;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.progress.switchAnimated(false, owner.getActivity());
	}
}
