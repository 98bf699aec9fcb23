/*
 * Runs the change-password form. onCreate fills the email field with the stored login id, masks
 * the three password fields and wires the submit button. A click hides the keyboard, runs
 * validateInputs, and only on success calls startReset, which launches at most one
 * ResetPasswordTask at a time. cancelReset stops that task when the screen is destroyed, or when
 * the progress dialog from createProgressDialog is dismissed while dismissed is false. The
 * DialogCallback methods close the screen after a successful result or a back-dismiss that asks to
 * go back.
 */
package com.lorsato.jito;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.FontUtils;

public class ResetPasswordScreen extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener, DialogCallback
{
    private String TAG = "ResetPasswordScreenTag";

    private EditText emailField = null;

    EditText currentPasswordField = null;

    EditText newPasswordField = null;

    private EditText confirmPasswordField = null;

    SharedPreferences prefs = null;

    Toolbar toolbar = null;

    /**
     * Non-null while a reset task exists. startReset refuses to start another, and cancelReset
     * clears it.
     */
    ResetPasswordTask resetTask = null;

    /**
     * Read by onDismiss: while false, dismissing the progress dialog cancels the running reset.
     */
    boolean dismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("Reset Password Screen");
        setContentView(R.layout.activity_reset_password_screen);
        setupToolbar();

        // Same preferences file that SettingsScreen reads. The stored login id pre-fills the email
        // field below, falling back to "" when none is stored.
        prefs = getSharedPreferences("ClubSharedpreferences", Activity.MODE_PRIVATE);
        Typeface mTypeface = FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf");
        emailField = (EditText)findViewById(R.id.edt_emailid);
        emailField.setTypeface(mTypeface);
        emailField.setText(prefs.getString("sp_loginid", ""));
        currentPasswordField = (EditText)findViewById(R.id.edt_current_password);
        currentPasswordField.setTypeface(mTypeface);
        // Each password field gets its own transformation so typed characters are shown masked.
        currentPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordField = (EditText)findViewById(R.id.edt_newpassword);
        newPasswordField.setTypeface(mTypeface);
        newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordField = (EditText)findViewById(R.id.edt_confirm_password);
        confirmPasswordField.setTypeface(mTypeface);
        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        Button submitBtn = (Button)findViewById(R.id.btn_submit);
        submitBtn.setTypeface(mTypeface);
        submitBtn.setOnClickListener(this);
    }

    private void setupToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is applied later, on the toolbar's first pre-draw pass, by
        // ResetPasswordTitleUpdater.
        toolbar.getViewTreeObserver().addOnPreDrawListener(new ResetPasswordTitleUpdater(this));
        getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels a reset still in flight once the activity goes away.
        cancelReset();
    }

    /**
     * Shakes every offending field and toasts a message for each failed rule, so several toasts
     * can queue up. Empty fields share one toast. Format rules skip empty fields, so an empty
     * field is flagged only once. Values are trimmed, so input made only of spaces counts as
     * empty. Example: new "abc123" and confirm "abc124" both pass the 6-character check but fail
     * the match check, so the result is false.
     */
    private boolean validateInputs()
    {
        boolean isValid = false;
        boolean emptyFound = false;

        if (TextUtils.isEmpty(emailField.getText().toString().trim()))
        {
            emptyFound = true;
            emailField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        }

        if (TextUtils.isEmpty(currentPasswordField.getText().toString().trim()))
        {
            emptyFound = true;
            currentPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        }

        if (TextUtils.isEmpty(newPasswordField.getText().toString().trim()))
        {
            emptyFound = true;
            newPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        }

        if (TextUtils.isEmpty(confirmPasswordField.getText().toString().trim()))
        {
            emptyFound = true;
            confirmPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        }

        if (emptyFound)
        {
            // isValid carries the ok-to-submit result: false if any field is empty, true
            // otherwise. The checks below can only turn it false.
            isValid = false;
            ClubUtils.showToast(getApplicationContext(), "Please write details.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }
        else
        {
            isValid = true;
        }

        // Format check only for a non-empty email, since an empty one was already reported above.
        if (!ClubUtils.isEmailAddress(emailField.getText().toString().trim()) && !TextUtils.isEmpty(emailField.getText().toString().trim()))
        {
            isValid = false;
            emailField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            ClubUtils.showToast(getApplicationContext(), "Please enter your right email address.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }

        // The minimum is 6 characters after trimming: "12345" fails and "123456" passes. An empty
        // field skips this check.
        if (currentPasswordField.getText().toString().trim().length() < 6 && !TextUtils.isEmpty(currentPasswordField.getText().toString().trim()))
        {
            isValid = false;
            currentPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            ClubUtils.showToast(getApplicationContext(), "Password required minimum 6 character.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }

        if (newPasswordField.getText().toString().trim().length() < 6 && !TextUtils.isEmpty(newPasswordField.getText().toString().trim()))
        {
            isValid = false;
            newPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            ClubUtils.showToast(getApplicationContext(), "Password required minimum 6 character.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }

        if (confirmPasswordField.getText().toString().trim().length() < 6 && !TextUtils.isEmpty(confirmPasswordField.getText().toString().trim()))
        {
            isValid = false;
            confirmPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            ClubUtils.showToast(getApplicationContext(), "Password required minimum 6 character.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }

        // The match is compared only when both new and confirm are filled in. Both fields shake,
        // because either could be the wrong one.
        if (!(newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) && !TextUtils.isEmpty(newPasswordField.getText().toString().trim()) && !TextUtils.isEmpty(confirmPasswordField.getText().toString().trim()))
        {
            isValid = false;
            newPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            confirmPasswordField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            ClubUtils.showToast(getApplicationContext(), "Confirm Password not match with the New Password.", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
        }
        return isValid;
    }

    /**
     * synchronized with cancelReset, so checking and setting resetTask cannot interleave. A click
     * while a task exists does nothing. On Honeycomb and later the task runs on the thread-pool
     * executor rather than the default serial one.
     */
    private synchronized void startReset()
    {
        if (resetTask == null)
        {
            if (ClubUtils.checkNetworkWithMessage(ResetPasswordScreen.this, null))
            {
                resetTask = new ResetPasswordTask(ResetPasswordScreen.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    resetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "ResetPassword");
                }
                else
                {
                    resetTask.execute("ResetPassword");
                }
            }
            else
            {
                // Reached only when the network check failed. isNetworkConnected is then called,
                // with its result ignored.
                if(resetTask==null)
                {
                    ClubUtils.isNetworkConnected(ResetPasswordScreen.this);
                }
            }
        }
    }

    /**
     * cancel(true) may interrupt the worker. Clearing the field lets a later submit start a fresh
     * task. A task already marked cancelled is left as it is.
     */
    private synchronized void cancelReset()
    {
        if (resetTask != null && (!resetTask.isCancelled()))
        {
            resetTask.cancel(true);
            resetTask = null;
        }
    }

    /**
     * Shows the dialog right away and returns it. Back can cancel it, but a touch outside cannot.
     * Any dismissal goes to onDismiss below.
     */
    final ProgressDialog createProgressDialog()
    {
        ProgressDialog dialog = new ProgressDialog(ResetPasswordScreen.this);
        dialog.setMessage(FontUtils.applyFont(ResetPasswordScreen.this, "Loading...", "Roboto_Regular.ttf"));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(this);
        dialog.show();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (!dismissed)
        {
            Log.d("Club", "onDismiss StopResetPassword");
            cancelReset();
        }
    }

    /**
     * A true status closes the screen. A false status leaves the form open for another try.
     * Nothing happens if the activity is already finishing.
     */
    @Override
    public void onPositiveClick(boolean status, Object response)
    {
        if (!isFinishing())
        {
            if (status)
            {
                ResetPasswordScreen.this.finish();
            }
        }
    }

    @Override
    public void onNegativeClick(Object response)
    {
        // Nothing To Do
    }

    /**
     * Same rule as onPositiveClick, keyed on goBack instead of status.
     */
    @Override
    public void onBackDismissed(boolean goBack, Object response)
    {
        if (!isFinishing())
        {
            if (goBack)
            {
                ResetPasswordScreen.this.finish();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_submit)
        {
            ClubUtils.hideKeyboard(this);
            boolean isOk = validateInputs();
            if (isOk)
            {
                startReset();
            }
        }
    }
}
