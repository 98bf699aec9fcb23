/*
 * Fetches one facility's detail in the background. It posts AppId, the stored token and the
 * facility id to the GetFacilityWithMultiImage handler, parses the reply and stores the Facility
 * on the owner. On the UI thread it then shows the facility or puts an error message in popupText.
 * onPreExecute and onPostExecute switch the owner's crossfader to loading and back, and
 * onPostExecute clears owner.detailTask so a later load may start.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Facility;
import com.lorsato.club.parser.FacilityParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class FacilityDetailTask extends AsyncTask<String, String, Object> {
	final FacilityDetailFragment owner;
	private int facilityId=0;

	public FacilityDetailTask(FacilityDetailFragment facilityDetailFragment, int facilityId) {
		super();
		owner = facilityDetailFragment;
		this.facilityId=facilityId;
	}

	protected Object fetchFacility(String... params) {
		// The token falls back to "0" when no sp_token is stored.
		RequestBody formBody = new FormEncodingBuilder()
		.add("AppId", "9")
		.add("Token", owner.prefs.getString("sp_token", "0"))
		.add("FacilityId", ""+facilityId)
		.build();
		Object parsed = null;
		ClubUtils clubUtility = new ClubUtils();
		String url = FacilityParser.buildUrl("GetFacilityWithMultiImage.ashx");
		String response = clubUtility.postRequest(url, formBody);
		// A null response, a finishing activity or a non-ApiResponse parse all return null, which
		// onPostExecute reports as a connectivity error.
		if (response != null &&  !owner.getActivity().isFinishing())  {
			parsed = FacilityParser.parseFacilityDetail(response);
			if (parsed != null && parsed instanceof ApiResponse) {
				ApiResponse apiRes = (ApiResponse) parsed;
				if (apiRes.getData() != null) {
					// Set on the background thread; showFacility reads it in onPostExecute only
					// when the response reports success.
					owner.facility = (Facility) apiRes.getData();
				}
				return parsed;
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchFacility(params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		// Errors here, such as getActivity returning null after a detach, are printed and
		// swallowed so that the progress switch and the reset of detailTask below still run.
		try {
			if (!owner.getActivity().isFinishing()) {
				if (obj == null) {
					ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
				} else if (obj instanceof ApiResponse) {
					ApiResponse apiResponse = (ApiResponse) obj;
					if (apiResponse.isSuccess()) {
						owner.showFacility(owner.facility);
						Log.d("Club", "Feed FacilityDetail Successfully.");
					} else {
						ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "" + apiResponse.getMessage(), 10000);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every outcome, so the content view returns and a new load is allowed even after
		// a failure.
		owner.progress.switchAnimated(true, owner.getActivity());
		owner.detailTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.progress.switchAnimated(false, owner.getActivity());
	}
}
