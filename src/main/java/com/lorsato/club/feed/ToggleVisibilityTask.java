/*
 * Asks the server to hide or show one post for MyPostsFragment and reports the result.
 * onPreExecute switches the owner's progress holder, and the background step posts the Id and
 * Action form and parses the reply. On success, onPostExecute applies updateHideShowState and
 * shows a confirmation dialog; on failure, it shows a popup message. At the end it always switches
 * the progress holder back and clears the owner's hideShowTask.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.PostResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class ToggleVisibilityTask extends AsyncTask {
    final MyPostsFragment owner;
    private String action = "0";
    private int postId = 0;

    public ToggleVisibilityTask(MyPostsFragment ownerInstance, String action, int postId) {
        owner = ownerInstance;
        this.action = action;
        this.postId = postId;
    }

    
    /**
     * The varargs are never read; postId and action come from the constructor. Returns null when
     * there is no reply or the activity is finishing.
     */
    protected Object requestToggle(String... params) {
        RequestBody formBody = new FormEncodingBuilder().add("AppId", "9").add("Token", owner.prefs.getString("sp_token", "0")).add("DeviceId", ClubUtils.getAndroidId(owner.getActivity().getApplicationContext())).add("Id", "" + postId).add("Action", "" + action).build();
        ClubUtils clubUtils = new ClubUtils();
        String response = clubUtils.postRequest(PostResponseParser.buildUrl("group/UpdatePost.ashx"), formBody);
        return response != null && !owner.getActivity().isFinishing() ? PostResponseParser.parsePostResponse(response) : null;
    }

    
    protected Object doInBackground(Object... params) {
        return requestToggle((String[]) params);
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            if (!owner.getActivity().isFinishing()) {
                if (result != null) {
                    if (result instanceof ApiResponse) {
                        ApiResponse apiResponse = (ApiResponse) result;
                        if (apiResponse.isSuccess()) {
                            owner.updateHideShowState(action, postId);
                            Log.d("Club", "Hide or Show Successfully.");
                            String message = apiResponse.getMessage();
                            // When the server gives no message, action "5" falls back to a hide
                            // text and "4" to a show text. Any other action keeps the empty
                            // message.
                            if (TextUtils.isEmpty(message)) {
                                if (action.equalsIgnoreCase("5")) {
                                    message = "Hide Successfully.";
                                } else if (action.equalsIgnoreCase("4")) {
                                    message = "Show Successfully.";
                                }
                            }
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(owner.getActivity());
                            customAlertDialog.configure(R.drawable.ic_view, null, message, true, "OK", false, "Cancel", true, null, null);
                            customAlertDialog.show();
                        } else {
                            ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "" + apiResponse.getMessage(), 10000);
                        }
                    }
                } else {
                    ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try block, so the progress holder is switched back and the task
        // reference cleared even after a failure or an exception.
        owner.progressHolder.switchAnimated(true, owner.getActivity());
        owner.hideShowTask = null;
    }

    
    protected void onPreExecute() {
        super.onPreExecute();
        // Paired with switchAnimated(true) at the end of onPostExecute.
        owner.progressHolder.switchAnimated(false, owner.getActivity());
    }
}
