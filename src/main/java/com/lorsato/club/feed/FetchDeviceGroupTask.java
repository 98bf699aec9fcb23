/*
 * Fetches the user's device groups in the background and stores them in the fragment's groups
 * list. onPreExecute switches the cross-fader away from the list, doInBackground posts and parses,
 * and onPostExecute updates the empty state, shows the list or a message, switches back and clears
 * fetchTask.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.GroupItem;
import com.lorsato.club.parser.GroupParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class FetchDeviceGroupTask extends AsyncTask {

    final DeviceGroupDialogFragment owner;

    FetchDeviceGroupTask(DeviceGroupDialogFragment owner) {
        this.owner = owner;
    }

    protected Object requestDeviceGroups(String... params) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", owner.preferences.getString("sp_token", "0"))
                .add("DeviceId", com.lorsato.club.utility.ClubUtils.getAndroidId(owner.getActivity().getApplicationContext()))
                .build();
        // Runs on the worker thread; a null response or a finishing activity leaves parsed null,
        // which onPostExecute reports as a connectivity failure.
        String jsonResponse = new com.lorsato.club.utility.ClubUtils().postRequest(GroupParser.buildUrl("group/GetDeviceGroup.ashx"), formBody);
        Object parsed = null;
        if (jsonResponse != null && !owner.getActivity().isFinishing()) {
            // Makes groups non-null before parsing, so a failed parse still leaves an empty list
            // rather than null.
            if(owner.groups == null) {
                owner.groups = new ArrayList<GroupItem>();
            }

            parsed = GroupParser.parseGroupsForUser(owner.getActivity().getApplicationContext(), jsonResponse);
            if (parsed != null && parsed instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) parsed;
                // groups is replaced only on success with data; otherwise it keeps its previous
                // contents.
                if (response.isSuccess() && response.getData() != null) {
                    owner.groups = (java.util.ArrayList) response.getData();
                }
            }
        }
        return parsed;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestDeviceGroups((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Called in every case, so the empty image appears whenever groups ends up empty, even on
        // success.
        owner.updateEmptyState();
        try {
            if (!owner.getActivity().isFinishing()) {
                if (result != null) {
                    if (result instanceof ApiResponse) {
                        ApiResponse apiResponse = (ApiResponse) result;
                        if (apiResponse.isSuccess()) {
                            owner.populateList();
                            Log.d("Club", "DeviceGroup Parsing Successfully.");
                        } else {
                            com.lorsato.club.utility.ClubUtils.showTextDelayed(owner.getActivity(), owner.popupView,
                                    "" + apiResponse.getMessage(), 10000);
                        }
                    }
                } else {
                    com.lorsato.club.utility.ClubUtils.showTextDelayed(owner.getActivity(), owner.popupView,
                            "Server connectivity not possible,\nPlease try again.", 10000);
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Switching back and clearing fetchTask sit outside the try, so they happen even after an
        // exception, and fetchGroups can start a new fetch.
        owner.contentLoader.switchAnimated(true, owner.getActivity());
        owner.fetchTask = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // false here and true in onPostExecute bracket the request on the cross-fader.
        owner.contentLoader.switchAnimated(false, owner.getActivity());
    }
}
