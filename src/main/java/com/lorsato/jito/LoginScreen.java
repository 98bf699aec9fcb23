/*
 * Signs a user in with an email and password by running a LoginTask on a background executor once
 * local checks pass, and routes to the home, registration or forgot-password screens. The
 * loginTask field is a busy flag shared by startLoginTask and stopLoginTask, and a cancelable
 * progress dialog cancels the task on dismissal unless loginDone is set. The back key, the toolbar
 * up button, and the positive or back-dismissed dialog callbacks lead to openHomeScreen, which
 * starts HomeScreen and then finishes this screen.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.FontUtils;

public class LoginScreen extends AppCompatActivity implements OnDismissListener, OnClickListener, DialogCallback {

	////////////////////////////// PRIVATE VARIABLES ///////////////////////////////////

	private String fragmentTag = "LoginScreenTag";
	/**
	 * Both fields are assigned in onCreate and read by validateInput, so validation must not run
	 * before onCreate.
	 */
	EditText emailField = null, passwordField = null;
	SharedPreferences prefs = null;
	Toolbar toolbar = null;

    private void setupToolbar() {

	  	toolbar = (Toolbar) findViewById(R.id.toolbar);
	  	setSupportActionBar(toolbar);
	  	
	  	toolbar.getViewTreeObserver().addOnPreDrawListener(new LoginTitlePreDrawListener(this));	  					  	

	  	getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));		        
		getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Validate input.
	 * @return true, if successful
	 */
	@SuppressWarnings("deprecation")
	private boolean validateInput() {
		
		boolean isValid = true;
		boolean emptyFound = false;
		
		if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
			
			emailField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			emptyFound = true;
		}
		
		// The two empty checks are independent, so both fields shake when both are blank.
		if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
			
			passwordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			emptyFound = true;
		}
		
		// A single "Please write details." toast covers any number of blank fields.
		if(emptyFound) {
			
			isValid = false;
			ClubUtils.showToast(getApplicationContext(), "Please write details.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}
		
		// Length is measured on trimmed text and only for non-empty input: "abc12" has 5
		// characters and fails, "abc123" has 6 and passes, and "" is left to the empty check
		// above. Since the checks are independent, a blank email with a short password produces
		// two toasts.
		if((!(TextUtils.isEmpty(passwordField.getText().toString().trim()))) && (passwordField.getText().toString().trim().length() < 6)) {
			
			isValid = false;
			passwordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			ClubUtils.showToast(getApplicationContext(), "Password required minimum 6 character.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}
		
		// Empty email is excluded here so that it only triggers the earlier toast.
		if((!ClubUtils.isEmailAddress(emailField.getText().toString().trim())) && (!(TextUtils.isEmpty(emailField.getText().toString().trim())))) {
			
			isValid = false;
			emailField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			
			ClubUtils.showToast(getApplicationContext(), "Please enter your right email address.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}
		
		return isValid;
	}

	/**
	 * Start login task.
	 */
	private synchronized void startLoginTask() {
		
		// Starts a task only when none is running and the network check passes. The &&
		// short-circuit skips the network check while a task exists.
		if((loginTask == null) && (ClubUtils.checkNetworkWithMessage(this, null))) {
			
		    loginTask = new LoginTask(this);
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    		
	    		// The thread pool keeps the login from queueing behind other AsyncTasks on the
	    		// serial executor that execute() uses from Honeycomb on.
	    		loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UserLogin");
	    	} else {
	    		
	    		loginTask.execute("UserLogin");
	    	}
	    } else if(loginTask == null) {
	    	
	    	// Reached only when no task exists and the network check failed; its result is
	    	// discarded.
	    	ClubUtils.isNetworkConnected(this);
	    }
	}

	/**
	 * Stop login task.
	 */
	private synchronized void stopLoginTask() {
		
		// Clearing the field after cancel lets the next sign-in tap start a new task.
		if((loginTask != null) && (!(loginTask.isCancelled()))) {
			
			loginTask.cancel(true);
			loginTask = null;
		}
	}

	/**
	 * Non-null while a login request is in progress; read and written inside the synchronized
	 * start and stop methods.
	 */
	LoginTask loginTask = null;
	
	/**
	 * Creates the progress dialog.
	 * @return the progress dialog
	 */
	final ProgressDialog createProgressDialog() {
		
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(FontUtils.getFontText(this, "Loading...", "Roboto_Regular.ttf"));
		progressDialog.setIndeterminate(true);
		// Back cancels and dismisses the dialog, which calls onDismiss, while touches outside it
		// do not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setOnDismissListener(this);
		
		progressDialog.show();
		
		return progressDialog;
	}
	
	/**
	 * Open home screen.
	 */
	final void openHomeScreen() {
		
		// Finishing right after startActivity removes the login screen from the back stack, so
		// going back from HomeScreen does not return here.
		Intent intent = new Intent(LoginScreen.this, HomeScreen.class);
		startActivity(intent);
		
		finish();
	}

	/**
	 * Open registration screen.
	 */
	private void openRegistrationScreen() {
		
		Intent intent = new Intent(LoginScreen.this, RegistrationScreen.class);
		startActivity(intent);
		
		// Registration replaces this screen the same way, by finishing it after the start.
		finish();
	}

	/**
	 * Open forgot password screen.
	 */
	private void openForgotPasswordScreen() {
		
		Intent intent = new Intent(LoginScreen.this, ForgotPasswordScreen.class);
		// There is no finish here, so leaving ForgotPasswordScreen returns to this login screen.
		startActivity(intent);
	}

	/**
	 * While this is false, a dismissed progress dialog counts as an abandoned login and cancels
	 * the task.
	 */
	boolean loginDone = false;

	////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener
	 * #onDismiss(android.content.DialogInterface)
	 */
	public void onDismiss (DialogInterface dialog) {

		if(!loginDone) {
		
			Log.d("Club", "onDismiss StopUserLogin");

			stopLoginTask();
		}
	}

    ////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ScreenTracker.trackScreen("Login Screen");
		
		setContentView(R.layout.activity_login_screen);
		
		prefs = getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		setupToolbar();
		
		Typeface typeface = FontUtils.loadTypeface(getResources(), "Roboto_Regular.ttf");

		emailField = (EditText) findViewById(R.id.edt_emailid);		
		emailField.setTypeface(typeface);
		
		passwordField = (EditText) findViewById(R.id.edt_password);
		passwordField.setTypeface(typeface);
		
		// Masks the typed characters on screen; validateInput still reads the actual text.
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		
		Button buttonSignin = (Button) findViewById(R.id.btn_signin);
		buttonSignin.setTypeface(typeface);
		buttonSignin.setOnClickListener(this);

		Button buttonSignup = (Button) findViewById(R.id.btn_signup);		
		buttonSignup.setTypeface(typeface);
		buttonSignup.setOnClickListener(this);

		TextView textViewForgotpassword = (TextView) findViewById(R.id.txt_forgot_password);
		textViewForgotpassword.setTypeface(typeface);
		textViewForgotpassword.setOnClickListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		stopLoginTask();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Consuming the back key here swaps the default finish for a move to HomeScreen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			openHomeScreen();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);				
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onOptionsItemSelected
	 * (android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
		
			case android.R.id.home: {
				
				openHomeScreen();
				return true;
			}
			
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// Sign-in hides the keyboard and then validates, and only valid input reaches
		// startLoginTask.
		if (v.getId() == R.id.btn_signin) {

			ClubUtils.hideKeyboard(this);			
			if(validateInput()) {
				
				startLoginTask();
			}
		} else if(v.getId() == R.id.btn_signup) {
			
			ClubUtils.hideKeyboard(this);
			openRegistrationScreen();
		} else if(v.getId() == R.id.txt_forgot_password) {
			
			ClubUtils.hideKeyboard(this);
			openForgotPasswordScreen();
		}
	}

	@Override
	public void onNegativeClick(Object object) {
		//If required then implement
	}

	@Override
	public void onPositiveClick(boolean positiveClick, Object object) {

		// Prevents opening HomeScreen again from a screen that is already finishing.
		if((!(isFinishing())) && (positiveClick)) {
		
			openHomeScreen();
		}
	}

	@Override
	public void onBackDismissed(boolean dismissed, Object object) {

		if((!(isFinishing())) && (dismissed)) {
		
			openHomeScreen();
		}
	}
}
