/*
 * Sends a device's group choices from a DeviceGroupDialogFragment to the server and may update the
 * stored default group. The background step flattens the fragment's groups into a JSON array of
 * Id/Status pairs, may rewrite the default group in shared preferences, posts the form to
 * UpdateDeviceGroup.ashx and parses the reply. onPreExecute and onPostExecute switch the
 * fragment's contentLoader around the request. onPostExecute then either broadcasts "TabReload"
 * and closes the fragment or shows an error dialog, and afterwards clears the fragment's
 * updateTask.
 */
package com.lorsato.club.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.GroupItem;
import com.lorsato.club.model.TimeSlot;
import com.lorsato.club.parser.MessageResponseParser2;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

// Used to submit the device grouping to the server
class GroupUpdateTask extends AsyncTask {

    // Called to create the new GroupUpdateTask object
    GroupUpdateTask(DeviceGroupDialogFragment dialogFragment) {
        super();

        // Keeps the dialog this task works for
        dialog = dialogFragment;
    }

    /**
     * Off-UI-thread routine that submits the device grouping
     *
     * @param args not used
     * @return the parsed server response, or null
     */
    protected Object submitDeviceGroup(String... args) {
        try {
            FormEncodingBuilder requestBody = new FormEncodingBuilder();
            // updateSelectedChannel stays true until the first child with status 1 is found.
            // updateDefaultGroup turns false once the stored default id is found among children
            // with status 1.
            boolean updateSelectedChannel = true;
            boolean updateDefaultGroup = true;
            String defaultGroupName = null;
            int defaultGroupId = 0;
            requestBody.add("AppId", "9");
            requestBody.add("Token", dialog.preferences.getString("sp_token", "0"));
            requestBody.add("DeviceId", ClubUtils.getAndroidId(dialog.getActivity().getApplicationContext()));
            // With no groups, only AppId, Token and DeviceId are sent and preferences are left
            // alone.
            if (dialog.groups != null) {
                JSONArray dataArray = new JSONArray();
                JSONObject dataObject = null;
                for (int i = 0; i < dialog.groups.size(); i++) {
                    GroupItem groupItem = (GroupItem) dialog.groups.get(i);
                    dataObject = new JSONObject();
                    // Each header is sent as its own entry before its children, with getSlotId as
                    // Id and getEndMinute as Status. Headers are never chosen as the default
                    // group.
                    dataObject.put("Id", groupItem.getHeader().getSlotId());
                    dataObject.put("Status", groupItem.getHeader().getEndMinute());
                    dataArray.put(dataObject);
                    for (int j = 0; j < groupItem.getChildren().size(); j++) {
                        dataObject = new JSONObject();
                        TimeSlot slot = (TimeSlot) groupItem.getChildren().get(j);
                        dataObject.put("Id", slot.getSlotId());
                        dataObject.put("Status", slot.getEndMinute());
                        dataArray.put(dataObject);
                        // Only the first child with status 1 across all groups becomes the
                        // candidate. For example, children (5,0), (7,1), (9,1) give candidate 7.
                        if (updateSelectedChannel) {
                            if (slot.getEndMinute() == 1) {
                                updateSelectedChannel = false;
                                defaultGroupId = slot.getSlotId();
                                defaultGroupName = slot.getSlotName();
                            }
                        }
                        // The stored default id, or -1 if none is stored, is read again for each
                        // child.
                        if (slot.getSlotId() == dialog.preferences.getInt("sp_defaultgroupid", -1))
                            if (slot.getEndMinute() == 1)
                                updateDefaultGroup = false;
                    }
                }
                // The stored default is replaced only when it is not a child with status 1 and a
                // named candidate exists. With the children above, a stored 9 is kept, while a
                // stored 5 is replaced by 7 and its name. commit() writes synchronously on this
                // background thread before the post.
                if (updateDefaultGroup && !TextUtils.isEmpty(defaultGroupName)) {
                    SharedPreferences.Editor editor = dialog.preferences.edit();
                    editor.putInt("sp_defaultgroupid", defaultGroupId);
                    editor.putString("sp_defaultgroupname", defaultGroupName);
                    editor.commit();
                }
                // An empty array leaves out the Value field instead of sending "[]".
                if (dataArray.length() > 0) {
                    requestBody.add("Value", dataArray.toString());
                }
            }
            ClubUtils conn = new ClubUtils();
            String url = MessageResponseParser2.buildUrl("group/UpdateDeviceGroup.ashx");
            // Post the grouping; parse the reply only if the activity is still alive
            String response = conn.postRequest(url, requestBody.build());
            // The reply is parsed only while the activity is not finishing. Any exception while
            // building, posting or parsing ends in null, the same as no reply.
            if (response != null && !dialog.getActivity().isFinishing()) {
                return MessageResponseParser2.parseMessageResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object... param) {
        // Calls the submitDeviceGroup() method with the task arguments
        return submitDeviceGroup((String[]) param);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        try {
            // Nothing is shown once the activity is finishing, but the loader switch and the field
            // clear below still run.
            if (!dialog.getActivity().isFinishing()) {
                if (result != null) {
                    if (result instanceof ApiResponse) {
                        ApiResponse response = (ApiResponse) result;
                        // Success sends a "TabReload" broadcast for any receivers registered for
                        // that action and then closes the fragment. A result of another type is
                        // ignored.
                        if (response.isSuccess()) {
                            Intent intent = new Intent("TabReload");
                            dialog.getActivity().sendBroadcast(intent);
                            dialog.dismiss();
                            Log.d("Club", "UpdateDeviceGroup Parsing Successfully.");
                        } else
                            dialog.showErrorDialog("Error!", "" + response.getMessage());
                    }
                } else {
                    //connectivity issue
                    dialog.showErrorDialog("Connectivity issue.", "Server connectivity not possible,\nPlease try again.");
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every outcome, including caught exceptions, to undo the switch made in
        // onPreExecute. Clearing updateTask lets the fragment start another update.
        dialog.contentLoader.switchAnimated(true, dialog.getActivity());
        dialog.updateTask = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // false is passed before the request, and onPostExecute passes true after it.
        dialog.contentLoader.switchAnimated(false, dialog.getActivity());
    }

    // The dialog this task works for
    private final DeviceGroupDialogFragment dialog;
}
