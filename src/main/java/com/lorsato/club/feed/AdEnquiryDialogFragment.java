/*
 * Shows a dialog where the user enters a full name, email and phone number for an ad enquiry.
 * Submit first validates the fields, shaking each bad field and showing a toast, and only then
 * starts an AdEnquiryTask. The enquiryTask field is shared by submitEnquiry and cancelEnquiry,
 * which are both synchronized on the fragment, so no second task starts while one is still held.
 * Closing the dialog, or dismissing it any other way, goes through onDismiss and cancels the task.
 * The views are bound in onCreateView and must exist before any click reaches onClick.
 */
package com.lorsato.club.feed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class AdEnquiryDialogFragment extends DialogFragment implements View.OnClickListener {
	SharedPreferences prefs = null;
	EditText fullNameInput = null;
	EditText emailInput = null;
	EditText phoneInput = null;
	/**
	 * Non-null while a submission is held. submitEnquiry refuses to start another while it is set,
	 * and cancelEnquiry clears it.
	 */
	AdEnquiryTask enquiryTask = null;
	boolean submitted = false;

	/**
	 * Every field is checked, even after one has already failed, so all bad fields shake together.
	 * The result is false if any check fails. Empty fields share one "Please write details."
	 * toast. The format checks skip empty fields, so an empty email gets only the empty-field
	 * toast and not the invalid-address toast as well.
	 */
	private boolean validateInputs() {
		boolean valid = true;
		boolean anyFieldEmpty = false;

		if (TextUtils.isEmpty(fullNameInput.getText().toString().trim())) {
			fullNameInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			anyFieldEmpty = true;
		}

		if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
			emailInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			anyFieldEmpty = true;
		}

		if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
			phoneInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			anyFieldEmpty = true;
		}

		if (anyFieldEmpty) {
			valid = false;
			ClubUtils.showToast(getActivity(), "Please write details.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}

		// The email must pass ClubUtils.isEmailAddress, and this check only applies when the field
		// holds text.
		if (!com.lorsato.club.utility.ClubUtils.isEmailAddress(emailInput.getText().toString().trim()) && !TextUtils.isEmpty(emailInput.getText().toString().trim())) {
			emailInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			valid = false;
			ClubUtils.showToast(getActivity(), "Please enter your right email address.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}

		// Counts characters after trimming, not digits. "12345" (length 5) fails, and any 10 or
		// more characters pass, including inner spaces or letters.
		if (phoneInput.getText().toString().trim().length() < 10 && !TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
			phoneInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			valid = false;
			ClubUtils.showToast(getActivity(), "Mobile No required 10 digit.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}

		return valid;
	}

	/**
	 * Starts a task only when none is held and the network check passes. On a failed check with no
	 * task held, it only calls isNetworkConnected and discards the result. A second tap while a
	 * task is held does nothing.
	 */
	private synchronized void submitEnquiry() {
		String viewLink = "AdEnquiry";

		if (enquiryTask == null && ClubUtils.checkNetworkWithMessage(getActivity(), null)) {
			enquiryTask = new AdEnquiryTask(this);
			// executeOnExecutor exists from HONEYCOMB onward. The thread-pool executor keeps this
			// request from waiting behind other AsyncTasks on the default serial executor. Older
			// versions fall back to execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				enquiryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{viewLink});
			else
				enquiryTask.execute(new String[]{viewLink});
		} else if (enquiryTask == null) {
			ClubUtils.isNetworkConnected(getActivity());
		}
	}

	/**
	 * cancel(true) may interrupt the background thread. Setting the field to null lets a later
	 * submit start a fresh task.
	 */
	final synchronized void cancelEnquiry() {
		if (enquiryTask != null && !enquiryTask.isCancelled()) {
			enquiryTask.cancel(true);
			enquiryTask = null;
		}
	}

	/**
	 * Called from outside this class. It builds, shows and returns an indeterminate dialog that
	 * the back key can cancel but touches outside cannot. Its dismissal is handed to an
	 * AdEnquiryDismissListener bound to this fragment. requestWindowFeature must come before
	 * show(), which is when the dialog's content is set.
	 */
	final ProgressDialog createProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(FontUtils.getStyledText(getActivity(), "Loading...", "Roboto_Regular.ttf"));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setOnDismissListener(new AdEnquiryDismissListener(this));
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Both buttons hide the keyboard first. Submit runs validateInputs and submits only on
	 * success. Close dismisses the dialog, which reaches onDismiss and cancels any task.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			com.lorsato.club.utility.ClubUtils.hideKeyboard(getActivity());

			if (validateInputs())
				submitEnquiry();
		} else if (v.getId() == R.id.img_close) {
			com.lorsato.club.utility.ClubUtils.hideKeyboard(getActivity());
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		ScreenTracker.trackScreen("Ad Enquiry Screen");
	}

	/**
	 * The dialog built by super is discarded in favour of a themed one. The title feature is
	 * requested here, before the fragment sets the content view from onCreateView. Outside taps
	 * don't close the dialog, so only the close button or back can.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		Dialog dialog = new Dialog(getActivity(), R.style.Theme_MyAlertDialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the DialogFragment places the returned view into its
		// dialog itself.
		View view = inflater.inflate(R.layout.fragment_adenquiry_screen, container, false);

		TextView titleText = (TextView) view.findViewById(R.id.txt_Title);
		titleText.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

		fullNameInput = (EditText) view.findViewById(R.id.edt_fullname);
		fullNameInput.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

		emailInput = (EditText) view.findViewById(R.id.edt_emailid);
		emailInput.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

		phoneInput = (EditText) view.findViewById(R.id.edt_phoneno);
		phoneInput.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

		Button submitButton = (Button) view.findViewById(R.id.btn_submit);
		submitButton.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		submitButton.setOnClickListener(this);

		ImageView closeButton = (ImageView) view.findViewById(R.id.img_close);
		closeButton.setOnClickListener(this);
		return view;
	}

	/**
	 * Cancelling here stops a submission from carrying on after the dialog is gone.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.d("Club", "onDismiss AdEnquiryDialogFragment");
		cancelEnquiry();
	}
}
