/*
 * Collects an email address, checks it locally and, when it passes, runs a ForgotPasswordTask on a
 * background executor. The task reference works as a busy flag: startForgotPasswordTask will not
 * launch while it is non-null, and stopForgotPasswordTask cancels and clears it. The progress
 * dialog from createProgressDialog routes its dismissal to onDismiss, which cancels the task
 * unless requestDone is set, and onDestroy cancels as well. The DialogCallback methods close the
 * screen when a positive click or a back dismissal is reported.
 */
package com.lorsato.jito;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.FontUtils;

/**
 * The Class ForgotPasswordScreen.
 */
public class ForgotPasswordScreen extends AppCompatActivity implements OnDismissListener, OnClickListener, DialogCallback {

	////////////////////////////// PRIVATE VARIABLES ///////////////////////////////////

	private String fragmentTag = "ForgotPasswordScreenTag";
	EditText emailField = null;
	SharedPreferences prefs = null;
	Toolbar toolbar = null;

    private void setupToolbar() {

	  	toolbar = (Toolbar) findViewById(R.id.toolbar);
	  	setSupportActionBar(toolbar);
	  	
	  	toolbar.getViewTreeObserver().addOnPreDrawListener(new ForgotPasswordTitleDrawListener(this));	  					  	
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
		
		// Trimming first means input made only of spaces counts as empty.
		if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
			
			emailField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			emptyFound = true;
		}
		
		// The "details" toast shows once, however many fields were empty.
		if(emptyFound) {
			
			isValid = false;
			
			ClubUtils.showToast(getApplicationContext(), "Please write details.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}
		
		// The format check only runs on non-empty text, so an empty field gets one toast, not two.
		// For example, "" gives only "Please write details.", while "abc" passes the empty test
		// and fails here if ClubUtils.isEmailAddress rejects it.
		if((!ClubUtils.isEmailAddress(emailField.getText().toString().trim())) && (!(TextUtils.isEmpty(emailField.getText().toString().trim())))) {
			
			isValid = false;
			emailField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			
			ClubUtils.showToast(getApplicationContext(), "Please enter your right email address.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
		}
		return isValid;
	}

	/**
	 * Start forgot password task.
	 */
	private synchronized void startForgotPasswordTask() {
		
		// A non-null task means a request is already running, so repeated taps on submit do not
		// start a second one. Because && short-circuits, checkNetworkWithMessage is only called
		// when no task exists.
		if((forgotPasswordTask == null) && (ClubUtils.checkNetworkWithMessage(this, null))) {
			
		    forgotPasswordTask = new ForgotPasswordTask(this);
	    	// From Honeycomb on, plain execute() queues tasks one at a time on a shared serial
	    	// executor; the thread pool keeps this request from waiting behind other AsyncTasks.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    		
	    		forgotPasswordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"ForgotPassword"});
	    	} else {
	    		
	    		forgotPasswordTask.execute(new String[]{"ForgotPassword"});
	    	}
	    } else if(forgotPasswordTask == null) {
	    	
	    	// Reached only when no task exists and the network check failed; the returned value is
	    	// discarded.
	    	ClubUtils.isNetworkConnected(this);
	    }
	}

	/**
	 * Stop forgot password task.
	 */
	private synchronized void stopForgotPasswordTask() {
		
		// Clearing the field after cancel lets a later submit start a fresh task.
		if((forgotPasswordTask != null) && (!(forgotPasswordTask.isCancelled()))) {
			
			forgotPasswordTask.cancel(true);
			forgotPasswordTask = null;
		}
	}

	/**
	 * Holds the in-flight task; the start and stop methods compare it against null.
	 */
	ForgotPasswordTask forgotPasswordTask = null;
	
	/**
	 * Creates the progress dialog.
	 * @return the progress dialog
	 */
	final ProgressDialog createProgressDialog() {
		
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(FontUtils.getFontText(this, "Loading...", "Roboto_Regular.ttf"));
		progressDialog.setIndeterminate(true);
		// A back press cancels and dismisses the dialog, which reaches onDismiss through the
		// listener set below, while touches outside it are ignored.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setOnDismissListener(this);
		
		progressDialog.show();
		
		return progressDialog;
	}
	
	/**
	 * While this is false, dismissing the progress dialog is treated as the user abandoning the
	 * request.
	 */
	boolean requestDone = false;

	////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener
	 * #onDismiss(android.content.DialogInterface)
	 */
	public void onDismiss (DialogInterface dialog) {

		if(!requestDone) {
		
			Log.d("Club", "onDismiss StopForgotPassword");

			// Cancels the running task and clears its reference, and does nothing when no task
			// exists.
			stopForgotPasswordTask();
		}
	}

    ////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ScreenTracker.trackScreen("Forgot Password Screen");

		setContentView(R.layout.activity_forgot_password_screen);
		
		prefs = getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		setupToolbar();
		
		Typeface typeface = FontUtils.loadTypeface(getResources(), "Roboto_Regular.ttf");

		emailField = (EditText) findViewById(R.id.edt_emailid);		
		emailField.setTypeface(typeface);

		Button submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setTypeface(typeface);
		submitButton.setOnClickListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		// Requests cancellation of any running task once the activity is destroyed.
		stopForgotPasswordTask();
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
				
				finish();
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
		
		if (v.getId() == R.id.btn_submit) {

			ClubUtils.hideKeyboard(this);			
			// Validation runs first, so an invalid address never reaches the network check or the
			// task.
			if(validateInput()) {
				
				startForgotPasswordTask();
			}
		}
	}

	@Override
	public void onNegativeClick(Object object) {
	
		//If required then implement
	}

	@Override
	public void onPositiveClick(boolean positiveClick, Object object) {

		// The isFinishing check keeps finish from being called again on a screen already closing.
		if((!(isFinishing())) && (positiveClick)) {
		
			finish();
		}
	}

	@Override
	public void onBackDismissed(boolean dismissed, Object object) {

		if((!(isFinishing())) && (dismissed)) {
		
			finish();
		}
	}
}
