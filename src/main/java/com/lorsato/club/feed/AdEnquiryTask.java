/*
 * Submits the ad enquiry off the main thread. onPreExecute opens the owner's progress dialog.
 * submitEnquiry then builds a form body from the saved token, the device's Android ID and the
 * three input fields, posts it and parses the reply. onPostExecute picks a toast from the parsed
 * result. All state passes through the owner fragment's fields and the progress dialog kept here.
 */
package com.lorsato.club.feed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.lorsato.club.analytics.Analytics;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.MessageResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * Posts the ad enquiry form and reports the server's answer as a toast. owner.submitted is false
 * while the request runs, and owner.enquiryTask is cleared when it ends.
 */
class AdEnquiryTask extends AsyncTask {
    final AdEnquiryDialogFragment owner;

	/**
	 * Set in onPreExecute. onPostExecute resets owner.submitted and dismisses only when this is
	 * non-null.
	 */
	private ProgressDialog progressDialog = null;

    AdEnquiryTask(AdEnquiryDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Runs on the worker thread and returns the parser's result. It returns null when the post
     * gave no response, the dialog is no longer visible or its activity is finishing;
     * onPostExecute treats null as a connection failure. The params are not read.
     */
    protected Object submitEnquiry(String... params) {
        // The token falls back to the string "0" when "sp_token" is absent from the owner's
        // preferences, and each text field is trimmed before it is added.
        RequestBody postBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", owner.prefs.getString("sp_token", "0"))
				.add("DeviceId",ClubUtils.getAndroidId(owner.getActivity().getApplicationContext()))
                .add("FullName", ""+owner.fullNameInput.getText().toString().trim())
				.add("Email", ""+owner.emailInput.getText().toString().trim())
				.add("PhoneNo", ""+owner.phoneInput.getText().toString().trim())
				.build();

        String url = MessageResponseParser.buildUrl("AdEnquiry.ashx");

        ClubUtils util = new ClubUtils();
        String response = util.postRequest(url, postBody);
        // Parsing is skipped once the dialog is hidden or its activity is finishing, so a late
        // reply yields null just like a failed request.
        if (response != null && owner.isVisible() && !owner.getActivity().isFinishing()) {
            return MessageResponseParser.parse(response);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast succeeds only when the task was started with a String array as its argument; an
        // Object[] would throw ClassCastException.
        return submitEnquiry((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            if (progressDialog != null) {
				// submitted returns to true only when onPreExecute managed to create a dialog.
				owner.submitted = true;
                progressDialog.dismiss();
            }

            // A result that arrives after the dialog was hidden or its activity finished shows
            // nothing, but enquiryTask is still cleared below.
            if (owner.isVisible() && !owner.getActivity().isFinishing()) {
                if (result != null) {
                    // A non-null result that is not an ApiResponse shows no toast at all.
                    if (result instanceof ApiResponse) {
                        ApiResponse response = (ApiResponse) result;
                        if (response.isSuccess()) {
                            // GA Event: Ad Enquiry Submit
                            Analytics.sendHit(new HitBuilders.EventBuilder("Ad Enquiry", "Ad Enquiry Submit").setLabel("Ad Enquiry Click").build());

                            // On success the server message is toasted at the top, shifted down by
                            // the yOffset dimension, and the enquiry dialog closes; on failure the
                            // dialog stays open.
                            ClubUtils.showToast(owner.getActivity(), "" + response.getMessage(), Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, owner.getResources().getDimension(R.dimen.yOffset));
                            Log.d("Club", "AdEnquiry Parsing Successfully.");
                            owner.dismiss();
                        } else {
                            // A null or empty server message falls back to the fixed text "Failed
                            // Response."
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                ClubUtils.showToast(owner.getActivity(), "" + response.getMessage(), Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, owner.getResources().getDimension(R.dimen.yOffset));
                            } else {
                                ClubUtils.showToast(owner.getActivity(), "Failed Response.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, owner.getResources().getDimension(R.dimen.yOffset));
                            }
                        }
                    }
                } else {
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    ClubUtils.showToast(owner.getActivity(), "Server connectivity not possible,\nPlease try again.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, owner.getResources().getDimension(R.dimen.yOffset));
                }
            }
        } catch (Exception e) {
            // Exceptions from the UI work are only printed, so the clearing of enquiryTask below
            // still runs.
            e.printStackTrace();
        }
        // Cleared after every outcome, including an exception above, so the owner no longer holds
        // a finished task.
        owner.enquiryTask = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
		owner.submitted = false;
		// The dialog is created by the owner on the UI thread before doInBackground starts.
		progressDialog = owner.createProgressDialog();
    }
}
