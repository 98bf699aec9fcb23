/*
 * Loads the device's groups on a background thread and hands them to its GroupSelectDialog.
 * loadDeviceGroups posts the app id, the stored token and the Android id as a form to the
 * GetDeviceGroup endpoint. It parses the reply one of two ways and writes any successful list into
 * the dialog's groups field. onPreExecute and onPostExecute bracket the work with
 * switchAnimated(false) and switchAnimated(true). onPostExecute also refreshes the empty state,
 * shows the list or a popup message, and clears dialog.loadTask so a new load can start.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.GroupParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class DeviceGroupTask extends AsyncTask
{
    /**
     * The owning dialog; its groups field is written here on the background thread and read on the
     * UI thread by the Runnables the dialog posts.
     */
    final GroupSelectDialog dialog;

    DeviceGroupTask(GroupSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    protected Object loadDeviceGroups(final String... input)
    {
        Object object = null;
        String result = null;
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("AppId", "9");
        builder.add("Token", dialog.preferences.getString("sp_token", "0"));
        builder.add("DeviceId", ClubUtils.getAndroidId(dialog.getActivity().getApplicationContext()));
        RequestBody body = builder.build();
        ClubUtils utils = new ClubUtils();
        String url =  GroupParser.buildUrl("group/GetDeviceGroup.ashx");
        result = utils.postRequest(url, body);
        // Nothing is parsed when the request returned null or the activity is finishing; object
        // then stays null, which onPostExecute reports as a connectivity failure.
        if((result != null) && !dialog.getActivity().isFinishing())
        {
            // Makes groups non-null once any reply has arrived, even if parsing fails below.
            if(dialog.groups == null)
            {
                dialog.groups = new ArrayList();
            }
            // Parse either the raw group nodes or the groups for this user
            if(dialog.parseDirect)
            {
                object = GroupParser.parseGroupNodes(result);
            }
            else
            {
                object = GroupParser.parseGroupsForUser(dialog.getActivity().getApplicationContext(), result);
            }
            // dialog.groups is replaced only when the parse yields a successful ApiResponse with
            // non-null data; otherwise it keeps its earlier or empty list.
            if((object != null) && (object instanceof ApiResponse))
            {
                ApiResponse response = (ApiResponse) object;
                if(response.isSuccess())
                {
                    if(response.getData() != null)
                    {
                        dialog.groups = ((ArrayList) response.getData());
                    }
                }
            }
        }

        return object;
    }

    @Override
    protected Object doInBackground(final Object... params)
    {
        // startGroupLoad passes a String[] as the params array, and that is what lets this cast
        // succeed.
        return loadDeviceGroups((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Runs before the success check, so the empty view or the list container matches whatever
        // groups now holds.
        dialog.refreshEmptyState();
        try
        {
            if(!dialog.getActivity().isFinishing())
            {
                if(result != null)
                {
                    // A non-null result that is not an ApiResponse shows neither the list nor a
                    // message.
                    if(result instanceof ApiResponse)
                    {
                        ApiResponse response = (ApiResponse) result;
                        if(response.isSuccess())
                        {
                            dialog.showGroupList();
                            Log.d("Club", "DeviceGroup Parsing Successfully.");
                        }
                        else
                        {
                            ClubUtils.showTextDelayed(dialog.getActivity(), dialog.popupView, "" + response.getMessage(), 10000);
                        }
                    }
                }
                else
                {
                    ClubUtils.showTextDelayed(dialog.getActivity(), dialog.popupView, "Server connectivity not possible,\nPlease try again.", 10000);
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Placed after the try so it runs even if the UI calls throw; clearing loadTask lets the
        // next startGroupLoad call create a fresh task.
        dialog.progressHelper.switchAnimated(true, dialog.getActivity());
        dialog.loadTask = null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog.progressHelper.switchAnimated(false, dialog.getActivity());
    }
}
