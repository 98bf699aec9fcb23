/*
 * Runs one feedback submission for a FeedbackDialogFragment off the UI thread. onPreExecute shows
 * the fragment's loading dialog. doInBackground posts the form fields to AppFeedback.ashx and
 * parses the reply. onPostExecute closes the loading dialog, reports the result as a toast and
 * frees the fragment's task slot. It reads and writes the fragment's fields directly, including
 * submitted, which must be set before the loading dialog is dismissed.
 */
package com.lorsato.club.feed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.MessageDataResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

// Async task to send the feedback
class FeedbackTask extends AsyncTask {

    // Called to create the new FeedbackTask object
    FeedbackTask(FeedbackDialogFragment dialogFragment) {
        super();

        // Keeps the dialog this task works for
        feedback = dialogFragment;
    }

    /**
     * Off-UI-thread routine that submits the feedback
     *
     * @param args not used
     * @return the parsed server response, or null
     */
    protected Object sendFeedback(String... args) {

        // Builds the form with the entered feedback details
        RequestBody formBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", feedback.prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(feedback.getActivity().getApplicationContext()))
                .add("FullName", "" + feedback.fullNameEdit.getText().toString().trim())
                .add("Email", "" + feedback.emailEdit.getText().toString().trim())
                .add("PhoneNo", "" + feedback.phoneEdit.getText().toString().trim())
                .add("GroupId", "" + feedback.groupId)
                .add("Feedback", "" + feedback.feedbackEdit.getText().toString().trim())
                .build();

        // The form sends AppId 9, the stored token (or "0" if none) and GroupId 0 when no group
        // was chosen. Text fields are trimmed, and the "" + prefix turns each value into a String.
        ClubUtils conn = new ClubUtils();
        String url = MessageDataResponseParser.buildUrl("AppFeedback.ashx");

        // A null reply skips parsing and reaches onPostExecute as the connectivity case.
        String response = conn.postRequest(url, formBody);
        // The reply is parsed only while the fragment is visible and its activity is not
        // finishing. Otherwise null comes back, and onPostExecute, which checks the same
        // condition, shows nothing.
        if (response != null
                && feedback.isVisible() && !feedback.getActivity().isFinishing()) {
            return MessageDataResponseParser.parseMessageDataResponse(response);
        }

        return null;
    }

    /**
     * The task is started with a String array, so the cast holds, and sendFeedback does not use
     * the arguments.
     */
    @Override
    protected Object doInBackground(Object... param) {
        // Calls the sendFeedback() method with the task arguments
        return sendFeedback((String[]) param);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        try {
            // submitted is set before dismiss because dismissing runs StopFeedbackListener, which
            // would otherwise cancel this already finished task.
            if (progressDialog != null) {
                feedback.submitted = true;
                progressDialog.dismiss();
            }
            if (feedback.isVisible() && !feedback.getActivity().isFinishing()) {
                if (result != null) {
                    // A result of any other type is dropped without a message.
                    if (result instanceof ApiResponse) {
                        ApiResponse response = (ApiResponse) result;
                        // On success the server message is shown and the form closes. Closing it
                        // runs the fragment's onDismiss, which clears feedbackTask before the last
                        // line here does.
                        if (response.isSuccess()) {
                            ClubUtils.showToast(feedback.getActivity(), "" + response.getMessage(),
                                    Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, feedback.getResources().getDimension(R.dimen.yOffset));
                            Log.d("Club", "Feedback Parsing Successfully.");
                            feedback.dismiss();
                        } else {
                            // Falls back to a fixed text when the server sends no message.
                            if (!TextUtils.isEmpty(response.getMessage()))
                                ClubUtils.showToast(feedback.getActivity(), "" + response.getMessage(),
                                        Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, feedback.getResources().getDimension(R.dimen.yOffset));
                            else
                                ClubUtils.showToast(feedback.getActivity(), "Failed Response.",
                                        Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, feedback.getResources().getDimension(R.dimen.yOffset));
                        }
                    }
                } else {
                    //connectivity issue
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                    ClubUtils.showToast(feedback.getActivity(), "Server connectivity not possible,\nPlease try again.",
                            Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, feedback.getResources().getDimension(R.dimen.yOffset));
                }
            }
        } catch (Exception e) {
            // Any exception is only printed, so the line below still runs.
            e.printStackTrace();
        }

        // Placed outside the try so a failed UI update cannot leave the fragment unable to submit
        // again. It runs only when the task was not cancelled.
        feedback.feedbackTask = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background post, so the loading dialog exists first and
        // dismissing it can cancel the request.
        feedback.submitted = false;
        progressDialog = feedback.createLoadingDialog();
    }


    // The dialog this task works for
    private final FeedbackDialogFragment feedback;
    private ProgressDialog progressDialog = null;
}
