/*
 * Collects sign-up details in a form, checks them in validateInputs and then runs a
 * RegistrationTask on a background executor. onClick is the entry point for the two buttons and
 * for the gender, birth-date and group fields, which open pickers instead of taking typed text;
 * choices come back through listener objects built with this activity. SharedPreferences decide
 * whether the group field shows and supply the stored group id and name. registerTask allows only
 * one registration at a time; it is cleared when the progress dialog is dismissed or the activity
 * is destroyed. Back and up open HomeScreen without a verification email, while a successful
 * dialog callback opens it and sends one.
 */
package com.lorsato.jito;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsato.club.adapters.LabelItemAdapter;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.config.AppConfig;
import com.lorsato.club.expandablelistview.GroupSelectCallback;
import com.lorsato.club.feed.GroupSelectDialog;
import com.lorsato.club.model.GenderItem;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.FontUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class RegistrationScreen extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener, DialogCallback {
	private String fragmentTag = "RegistrationScreenTag";

	/**
	 * Assigned in onCreate before any use, so isGroupSelectionShown and showGroupSelector must not
	 * run earlier.
	 */
	SharedPreferences preferences = null;
	EditText fullNameField = null;
	EditText emailField = null;
	EditText passwordField = null;
	/**
	 * Filled only through applyGender, since tapping the field opens a picker.
	 */
	private EditText genderField = null;
	EditText phoneField = null;
	EditText memberIdField = null;
	EditText birthDateField = null;

	EditText groupNameField = null;
	/**
	 * Stays 0 until a gender is picked, and the picker offers 1 for male and 2 for female.
	 */
	int selectedGender = 0;
	Toolbar toolbar = null;

	public GroupSelectCallback groupSelectListener = new RegistrationGroupSelectListener(this);

	/**
	 * Set to today's date in onCreate and used as the picker's starting date; the month is
	 * zero-based, as in Calendar.MONTH, which is what DatePickerDialog expects.
	 */
	int birthDay = 0;
	int birthMonth = 0;
	int birthYear = 0;
	private DatePickerDialog.OnDateSetListener dateSetListener = new RegistrationDateSetListener(this);

	/**
	 * A non-null value means a registration is running or still referenced, and startRegistration
	 * refuses to start another while it is set.
	 */
	RegistrationTask registerTask = null;
	/**
	 * Read by onDismiss: while it is false, dismissing the progress dialog cancels the task.
	 */
	boolean registerStopped = false;


	/**
	 * A null item is ignored; otherwise the label is shown and the numeric value is kept for
	 * registration.
	 */
	void applyGender(GenderItem i_gender) {
		if (i_gender != null) {
			genderField.setText(i_gender.getLabel());
			selectedGender = i_gender.getValue();
		}
	}


	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ViewTreeObserver vto = toolbar.getViewTreeObserver();
		vto.addOnPreDrawListener(new RegistrationTitleUpdater(this));

		getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private boolean isGroupSelectionShown() {
		// A missing key reads as 0, which hides group selection; only a stored value of 1 shows
		// it.
		int showGroups = preferences.getInt("sp_AppConfig_ShowGroups", 0);
		return showGroups == 1;
	}


	/**
	 * Every empty required field is shaken, but only one "write details" toast is shown for all of
	 * them. The format checks that follow apply only to non-empty values, so an empty field is
	 * never reported twice. Each failed check can add its own toast. For example, a password of
	 * "abc" has a trimmed length of 3, which is under 6, so it shakes and the method returns
	 * false.
	 */
	private boolean validateInputs() {
		boolean retvalue = true;
		boolean fieldEmpty = false;
		if (TextUtils.isEmpty(fullNameField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			fullNameField.startAnimation(shake);
			fieldEmpty = true;
		}

		if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			emailField.startAnimation(shake);
			fieldEmpty = true;
		}

		if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			passwordField.startAnimation(shake);
			fieldEmpty = true;
		}

		if (TextUtils.isEmpty(genderField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			genderField.startAnimation(shake);
			fieldEmpty = true;
		}

		if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			phoneField.startAnimation(shake);
			fieldEmpty = true;
		}

		// These two fields are hidden in onCreate under the same condition, so they are checked
		// only when they are visible.
		if (AppConfig.isMemberDetailsRequired()) {

			if (TextUtils.isEmpty(memberIdField.getText().toString().trim())) {
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				memberIdField.startAnimation(shake);
				fieldEmpty = true;
			}

			if (TextUtils.isEmpty(birthDateField.getText().toString().trim())) {
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				birthDateField.startAnimation(shake);
				fieldEmpty = true;
			}
		}

		// The group text is checked without trimming, unlike the other fields.
		if (isGroupSelectionShown() && TextUtils.isEmpty(groupNameField.getText())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			groupNameField.startAnimation(shake);
			fieldEmpty = true;
		}

		// This sets the first result, and the checks below can only turn it to false.
		if (fieldEmpty) {
			retvalue = false;
			ClubUtils.showToast(getApplicationContext(), "Please write details.", Toast.LENGTH_LONG,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		} else {
			retvalue = true;
		}


		if (passwordField.getText().toString().trim().length() < 6 && !TextUtils.isEmpty(passwordField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			passwordField.startAnimation(shake);
			ClubUtils.showToast(getApplicationContext(), "Password required minimum 6 character.", Toast.LENGTH_LONG,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
			retvalue = false;
		}

		if (!ClubUtils.isEmailAddress(emailField.getText().toString().trim()) && !TextUtils.isEmpty(emailField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			emailField.startAnimation(shake);
			ClubUtils.showToast(getApplicationContext(), "Please enter your right email address.", Toast.LENGTH_LONG,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
			retvalue = false;
		}

		// Only the length is checked: a trimmed value of "98765" has 5 characters, which is under
		// 10, so it is rejected.
		if (phoneField.getText().toString().trim().length() < 10 && !TextUtils.isEmpty(phoneField.getText().toString().trim())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			phoneField.startAnimation(shake);
			ClubUtils.showToast(getApplicationContext(), "Mobile No required 10 digit.", Toast.LENGTH_LONG,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
			retvalue = false;
		}


		return retvalue;
	}

	private void showBirthDatePicker() {
		// The dialog opens on the date held in birthYear, birthMonth and birthDay, and the chosen
		// date is delivered to dateSetListener.
		DatePickerDialog dpd = new TransparentDatePickerDialog(RegistrationScreen.this, this,
				R.style.Theme_MyAlertDialog, dateSetListener, birthYear, birthMonth, birthDay);
		dpd.setTitle(FontUtils.styledText(this, "Select BirthDate", "Roboto_Medium.ttf"));
		dpd.show();
	}

	private synchronized void startRegistration() {
		// A task starts only when none is held and the network check passes. On API 11 and above
		// it uses the thread-pool executor, so it runs alongside other AsyncTasks instead of
		// waiting on the serial default.
		if ((registerTask == null) && ClubUtils.checkNetworkWithMessage(this, null)) {
			registerTask = new RegistrationTask(RegistrationScreen.this);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "RegisterUser");

			} else {
				registerTask.execute("RegisterUser");
			}
		} else {
			// When a task is already held, a second tap does nothing.
			if (registerTask == null) {
				ClubUtils.isNetworkConnected(this);
			}
		}

	}

	private synchronized void cancelRegistration() {
		// cancel(true) allows the running task to be interrupted, and clearing the reference lets
		// startRegistration start a new task.
		if (registerTask != null && !registerTask.isCancelled()) {
			registerTask.cancel(true);
			registerTask = null;
		}
	}

	/**
	 * The dialog is shown at once and then returned. Back can cancel it, but touching outside
	 * cannot, and any dismissal reaches onDismiss, which cancels the registration.
	 */
	final ProgressDialog createProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		String message = "Loading...";
		mProgressDialog.setMessage(FontUtils.styledText(this, message, "Roboto_Regular.ttf"));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setOnDismissListener(this);
		mProgressDialog.show();
		return mProgressDialog;
	}


	private void showGenderPicker() {
		// The list is rebuilt on each call, and the click listener receives this same list so it
		// can map a clicked row back to its GenderItem.
		final ArrayList<GenderItem> genderlist = new ArrayList<>();
		/*Add Male*/
		GenderItem maleItem = new GenderItem();
		maleItem.setIcon(R.drawable.ic_male);
		maleItem.setLabel("Male");
		maleItem.setValue(1);
		genderlist.add(maleItem);

		/*Add Female*/
		GenderItem femaleItem = new GenderItem();
		femaleItem.setIcon(R.drawable.ic_female);
		femaleItem.setLabel("Female");
		femaleItem.setValue(2);
		genderlist.add(femaleItem);

		LabelItemAdapter adp = new LabelItemAdapter(this, genderlist);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MyAlertDialog).setTitle(
				FontUtils.styledText(this, "Select Gender", "Roboto_Medium.ttf")).setAdapter(adp, new RegistrationItemClickListener(this, genderlist));


		builder.show();

	}

	/**
	 * Login replaces this screen instead of stacking on top of it.
	 */
	public void navigateToLogin() {
		Intent intent = new Intent(RegistrationScreen.this,
				com.lorsato.jito.LoginScreen.class);
		startActivity(intent);
		finish();
	}

	public synchronized void showGroupSelector(int groupType) {
		try {
			// Any existing "GroupSelect" dialog is removed in the same transaction that shows the
			// new one, so at most one is on screen.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("GroupSelect");
			if (fragment != null) {
				ft.remove(fragment);
			}
			// The stored group id is -1 when no group has been registered, and it is passed to the
			// dialog with groupSelectListener, which receives the choice.
			int registered = preferences.getInt("sp_registeredgroupid", -1);

			DialogFragment newFragment = new GroupSelectDialog(groupType, true, registered, false, groupSelectListener);

			if (!newFragment.isAdded())
				newFragment.show(ft, "GroupSelect");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPositiveClick(boolean isSuccess, Object extra) {
		// A success callback is ignored once the activity is finishing, so HomeScreen is not
		// started from a closing screen.
		if (!isFinishing()) {
			if (isSuccess) {
				openHomeScreen(true);
			}
		}
	}

	@Override
	public void onNegativeClick(Object extra) {
	}

	@Override
	public void onBackDismissed(boolean isSuccess, Object extra) {
		if (!isFinishing()) {
			if (isSuccess) {
				openHomeScreen(true);
			}
		}
	}
	
	/**
	 * sendVerify is true only from the dialog callbacks, while back and up pass false. The
	 * application context must be a ClubApp for the cast to succeed.
	 */
	public void openHomeScreen(boolean sendVerify) {
		Intent i = new Intent(this, com.lorsato.jito.HomeScreen.class);
		startActivity(i);
		if (sendVerify) {
			((ClubApp) this.getApplicationContext()).sendVerificationEmail();
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each branch hides the keyboard first, so pickers and the next screen are not covered by
		// it.
		if (v.getId() == R.id.btn_signup) {
			ClubUtils.hideKeyboard(this);
			if (validateInputs()) {
				startRegistration();
			}
		} else if (v.getId() == R.id.btn_signin) {
			ClubUtils.hideKeyboard(this);
			navigateToLogin();
		} else if (v.getId() == R.id.edt_gender) {
			ClubUtils.hideKeyboard(this);
			showGenderPicker();
		} else if (v.getId() == R.id.edt_birthdate) {
			ClubUtils.hideKeyboard(this);
			showBirthDatePicker();
		} else if (v.getId() == R.id.edt_groupname) {
			ClubUtils.hideKeyboard(this);
			showGroupSelector(0);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenTracker.trackScreen("Registration Screen");
		setContentView(R.layout.activity_registration_screen);
		// Preferences are loaded before isGroupSelectionShown is called later in this method.
		preferences = getSharedPreferences(
				"ClubSharedpreferences", Context.MODE_PRIVATE);


		setupToolbar();
		// The birth date starts at today's date in the device's default time zone.
		Calendar c = Calendar.getInstance(TimeZone.getDefault());

		birthDay = c.get(Calendar.DAY_OF_MONTH);
		birthMonth = c.get(Calendar.MONTH);
		birthYear = c.get(Calendar.YEAR);

		Typeface myTypeface = FontUtils.loadTypeface(getResources(), "Roboto_Regular.ttf");

		fullNameField = (EditText) findViewById(R.id.edt_fullname);
		fullNameField.setTypeface(myTypeface);

		emailField = (EditText) findViewById(R.id.edt_emailid);
		emailField.setTypeface(myTypeface);

		passwordField = (EditText) findViewById(R.id.edt_newpassword);
		passwordField.setTypeface(myTypeface);
		// Masks the password as it is typed.
		passwordField.setTransformationMethod(new PasswordTransformationMethod());

		genderField = (EditText) findViewById(R.id.edt_gender);
		genderField.setTypeface(myTypeface);
		genderField.setOnClickListener(this);

		phoneField = (EditText) findViewById(R.id.edt_phoneno);
		phoneField.setTypeface(myTypeface);

		memberIdField = (EditText) findViewById(R.id.edt_memberid);
		memberIdField.setTypeface(myTypeface);

		birthDateField = (EditText) findViewById(R.id.edt_birthdate);
		birthDateField.setTypeface(myTypeface);

		birthDateField.setOnClickListener(this);

		groupNameField = (EditText) findViewById(R.id.edt_groupname);
		groupNameField.setTypeface(myTypeface);

		groupNameField.setOnClickListener(this);

		// This visibility rule matches the one in validateInputs, so hidden fields are never
		// required.
		if (AppConfig.isMemberDetailsRequired()) {
			memberIdField.setVisibility(View.VISIBLE);
			birthDateField.setVisibility(View.VISIBLE);
		} else {
			memberIdField.setVisibility(View.GONE);
			birthDateField.setVisibility(View.GONE);
		}

		if (isGroupSelectionShown()) {
			groupNameField.setVisibility(View.VISIBLE);
			// A stored group name pre-fills the field, and an empty or missing name leaves it
			// blank.
			String name = preferences.getString("sp_registeredgroupname", "");
			if (!TextUtils.isEmpty(name)) {
				groupNameField.setText(name);
			}
		} else {
			groupNameField.setVisibility(View.GONE);
		}

		Button signUpBtn = (Button) findViewById(R.id.btn_signup);
		signUpBtn.setTypeface(myTypeface);
		signUpBtn.setOnClickListener(this);

		Button signInBtn = (Button) findViewById(R.id.btn_signin);
		signInBtn.setTypeface(myTypeface);
		signInBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a running registration from outliving the activity.
		cancelRegistration();
	}

	@Override
	public void onDismiss(DialogInterface i_dialog) {
		if (!registerStopped) {
			Log.d("Club", "onDismiss StopRegisterUser");
			cancelRegistration();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retvalue = false;
		switch (keyCode) {
			// Back always opens HomeScreen without a verification email and never runs the default
			// back handling.
			case KeyEvent.KEYCODE_BACK:
				openHomeScreen(false);
				retvalue = true;
				break;
		}
		if (!retvalue)
			retvalue = super.onKeyDown(keyCode, event);
		return retvalue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retvalue = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				openHomeScreen(false);
				retvalue = true;
				break;

		}
		if (!retvalue)
			retvalue = super.onOptionsItemSelected(item);
		return retvalue;
	}

}
