/*
 * Shows a feedback form dialog, fills it in from shared preferences, checks it and sends it
 * through a FeedbackTask. A submit click runs validateInputs and then submitFeedback, which starts
 * at most one task at a time and keeps it in feedbackTask. The task shows a loading dialog, posts
 * the form and clears feedbackTask when it finishes. FeedbackTask, StopFeedbackListener and
 * GroupPickListener2 read and write this fragment's package-private fields directly. So prefs must
 * be set in onCreate before onCreateView reads it, and the submitted flag tells the loading
 * dialog's listener whether a dismissal should cancel the task. Closing the fragment cancels any
 * task still running.
 */
package com.lorsato.club.feed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.expandablelistview.GroupSelectCallback;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class FeedbackDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreate and read by onCreateView, validateInputs, showGroupSelect and FeedbackTask,
     * which takes the token from it.
     */
    SharedPreferences prefs = null;
    EditText fullNameEdit = null;
    EditText emailEdit = null;
    EditText phoneEdit = null;
    EditText feedbackEdit = null;
    EditText groupEdit = null;
    /**
     * Sent as GroupId. It stays 0 unless a stored default group name is found in onCreateView or
     * the user picks a group through groupListener.
     */
    int groupId = 0;
    /**
     * Non-null only while a submission is running, so submitFeedback uses it to block a second
     * submit. It is cleared by cancelFeedbackTask or at the end of FeedbackTask.onPostExecute.
     */
    FeedbackTask feedbackTask = null;
    /**
     * FeedbackTask resets this to false when it starts and sets it to true just before it closes
     * the loading dialog, so StopFeedbackListener cancels only on an early dismissal.
     */
    boolean submitted = false;

    private boolean isGroupsEnabled() {
        // A missing key reads as 0, so groups stay off unless the stored config value is exactly
        // 1.
        int enabled = prefs.getInt("sp_AppConfig_ShowGroups", 0);
        return enabled == 1;
    }

    // To validate the feedback form
    private boolean validateInputs() {
        // Every empty-field check runs, so all empty fields shake together, but only one "Please
        // write details." toast follows them.
        boolean valid = true, anyFieldEmpty = false;

        if (TextUtils.isEmpty(fullNameEdit.getText().toString().trim())) {
            fullNameEdit.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            anyFieldEmpty = true;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            emailEdit.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            anyFieldEmpty = true;
        }
        if (isGroupsEnabled()) {
            // The group field is filled only by the picker, so its text is checked without
            // trimming, and only while groups are shown.
            if (TextUtils.isEmpty(groupEdit.getText())) {
                groupEdit.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
                anyFieldEmpty = true;
            }
        }
        if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
            feedbackEdit.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            anyFieldEmpty = true;
        }

        if (anyFieldEmpty) {
            valid = false;
            ClubUtils.showToast(getActivity(), "Please write details.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }

        // An empty email is already reported above. This check only rejects a non-empty value that
        // isEmailAddress refuses, so one field never gets both toasts.
        if (!ClubUtils.isEmailAddress(emailEdit.getText().toString().trim())
                && !TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            valid = false;
            emailEdit.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            ClubUtils.showToast(getActivity(), "Please enter your right email address.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }
        // Phone is optional: an empty value passes, but any trimmed value shorter than 10
        // characters fails. For example "98765" (5) fails and "9876543210" (10) passes. Only the
        // length is checked.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim()) && phoneEdit.getText().toString().trim().length() < 10) {
            valid = false;
            phoneEdit.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            ClubUtils.showToast(getActivity(), "Mobile No required 10 digit.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }

        return valid;
    }

    // Declares and instantiates the task to send the feedback
    private synchronized void submitFeedback() {

        // If no feedback task is running
        if (feedbackTask == null) {
            // When checkNetworkWithMessage returns false, no task is made and feedbackTask stays
            // null.
            if (ClubUtils.checkNetworkWithMessage(getActivity(), null)) {
                // Initializes a new task
                feedbackTask = new FeedbackTask(this);
                // On these versions plain execute() runs tasks one after another, so the thread
                // pool lets this post run beside other tasks. The String array becomes the varargs
                // array itself, which is why doInBackground can cast it to String[].
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    feedbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"Feedback"});
                } else {
                    feedbackTask.execute(new String[]{"Feedback"});
                }
            }
        }

        if (feedbackTask == null) {
            ClubUtils.isNetworkConnected(getActivity());
        }
    }

    /**
     * Stops the running feedback task
     */
    final synchronized void cancelFeedbackTask() {

        // If the task still exists, interrupt it
        if (feedbackTask != null && !feedbackTask.isCancelled()) {

            // cancel(true) interrupts the background thread. AsyncTask then calls onCancelled
            // instead of onPostExecute, so the field is cleared here and a new submission can
            // start.
            feedbackTask.cancel(true);

            // Sets the task field to null
            feedbackTask = null;
        }
    }

    /**
     * Called from FeedbackTask.onPreExecute on the UI thread. Back press can close this dialog but
     * a touch outside cannot, and any dismissal runs StopFeedbackListener, which cancels the task
     * unless submitted is already true.
     */
    final ProgressDialog createLoadingDialog() {
        ProgressDialog loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(FontUtils.getStyledText(getActivity(), "Loading...", "Roboto_Regular.ttf"));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setOnDismissListener(new StopFeedbackListener(this));
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Opens the GroupSelectDialog to let the user pick a group
     */
    public synchronized void showGroupSelect(int scheduleType) {
        try {
            // An earlier picker tagged "GroupSelect" is removed in the same transaction, so two
            // pickers never stack.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("GroupSelect");
            if (prev != null) {
                ft.remove(prev);
            }
            // -1 is passed when no default group is stored.
            int defaultGroupId = prefs.getInt("sp_defaultgroupid", -1);
            DialogFragment fragment = new GroupSelectDialog(scheduleType, true, defaultGroupId, true, groupListener);

            if (!fragment.isAdded())
                fragment.show(ft, "GroupSelect");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker reports back through this callback, which writes the chosen name into groupEdit
     * and its id into groupId, but only when the name is non-empty.
     */
    public GroupSelectCallback groupListener = new GroupPickListener2(this);

    // To define click events
    @Override
    public void onClick(View view) {
        // The keyboard is hidden before each action so it does not cover the toasts or the next
        // dialog.
        if (view.getId() == R.id.btn_submit) {
            ClubUtils.hideKeyboard(getActivity());
            if (validateInputs()) {
                submitFeedback();
            }
        } else if (view.getId() == R.id.img_close) {
            ClubUtils.hideKeyboard(getActivity());
            dismiss();
        } else if (view.getId() == R.id.edt_groupname){
            ClubUtils.hideKeyboard(getActivity());
            showGroupSelect(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before onCreateView runs, because the view setup, validation and
        // FeedbackTask all read prefs.
        prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
        ScreenTracker.trackScreen("Feedback Screen");
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // A touch outside does not close the form, so it ends through the close icon, back press
        // or a successful send.
        Dialog alertDialog = new Dialog(getActivity(), R.style.Theme_MyAlertDialog);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_feedback_screen, container, false);
        ((TextView) mView.findViewById(R.id.txt_Title)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

        fullNameEdit = (EditText) mView.findViewById(R.id.edt_fullname);
        fullNameEdit.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        // Name, email and phone are filled from stored account values, and an empty stored string
        // leaves the field blank.
        String username = prefs.getString("sp_username", "");
        if (!TextUtils.isEmpty(username)) fullNameEdit.setText(username);

        emailEdit = (EditText) mView.findViewById(R.id.edt_emailid);
        emailEdit.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        String email = prefs.getString("sp_loginid", "");
        if (!TextUtils.isEmpty(email)) emailEdit.setText(email);


        phoneEdit = (EditText) mView.findViewById(R.id.edt_phoneno);
        phoneEdit.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        String phone = prefs.getString("sp_mobileno", "");
        if (!TextUtils.isEmpty(phone)) phoneEdit.setText(phone);

        groupEdit = (EditText) mView.findViewById(R.id.edt_groupname);
        groupEdit.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        // The listener is set even when the field is hidden, but a GONE view receives no taps.
        groupEdit.setOnClickListener(this);
        if (isGroupsEnabled()) {
            groupEdit.setVisibility(View.VISIBLE);
            String group = prefs.getString("sp_defaultgroupname", "");
            if (!TextUtils.isEmpty(group)) {
                groupEdit.setText(group);
                // groupId is read only when a group name is stored, so a stored id without a name
                // leaves groupId at 0.
                groupId = prefs.getInt("sp_defaultgroupid", 0);
            }
        } else {
            groupEdit.setVisibility(View.GONE);
        }

        feedbackEdit = (EditText) mView.findViewById(R.id.edt_feedback);
        feedbackEdit.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

        Button btnSubmit = (Button) mView.findViewById(R.id.btn_submit);
        btnSubmit.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        btnSubmit.setOnClickListener(this);

        ImageView imgClose = (ImageView) mView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);

        return mView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("Club", "onDismiss FeedbackDialogFragment");
        // Stops a request that is still running so it does not report to a closed form.
        cancelFeedbackTask();
    }
}
