/*
 * Shows the settings list and routes each row's click in onClick. The rows open the reset-password
 * screen, start a database backup or restore task, toast a fixed address, or show the About or
 * Feedback dialog. Visibility is decided once in onCreate. The reset-password row depends on
 * stored login data read from the shared preferences. The backup and restore rows are always
 * hidden.
 */
package com.lorsato.jito;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.AboutDialogFragment;
import com.lorsato.club.feed.FeedbackDialogFragment;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;

public class SettingsScreen extends AppCompatActivity implements View.OnClickListener
{
    private String TAG = "SettingsScreenTag";

    private SharedPreferences prefs = null;

    Toolbar toolbar = null;

    /**
     * Set by startBackupRestore. While it is non-null, further backup or restore requests are
     * ignored.
     */
    DatabaseBackupTask backupTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("Settings Screen");
        setContentView(R.layout.activity_settings_screen);
        setupToolbar();
        prefs = getSharedPreferences("ClubSharedpreferences", Activity.MODE_PRIVATE);

        TextView txtresetPassword = (TextView)findViewById(R.id.txt_reset_password);
        txtresetPassword.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        txtresetPassword.setOnClickListener(this);
        // The row is hidden only when all three hold: the token is "0" or missing (the default is
        // "0"), and both the login id and the password are empty. Any one stored value shows it.
        if (prefs.getString("sp_token", "0").equalsIgnoreCase("0")
                && TextUtils.isEmpty(prefs.getString("sp_loginid", ""))
                && TextUtils.isEmpty(prefs.getString("sp_password", "")))
        {
            txtresetPassword.setVisibility(View.GONE);
        }
        else
        {
            txtresetPassword.setVisibility(View.VISIBLE);
        }

        TextView txtBackup = (TextView)findViewById(R.id.txt_backup);
        txtBackup.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        txtBackup.setOnClickListener(this);

        TextView txtRestore = (TextView)findViewById(R.id.txt_restore);
        txtRestore.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        txtRestore.setOnClickListener(this);

        // Their listeners are wired above, but both rows stay hidden, so their onClick branches
        // cannot be reached through these views.
        txtBackup.setVisibility(View.GONE);
        txtRestore.setVisibility(View.GONE);

        TextView txtUrl = (TextView)findViewById(R.id.txt_checkip);
        txtUrl.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        txtUrl.setOnClickListener(this);


        TextView txtAbout = (TextView)findViewById(R.id.txt_about);
        txtAbout.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        txtAbout.setOnClickListener(this);


        TextView txtFeedback = (TextView)findViewById(R.id.txt_appfeedback);
        txtFeedback.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        txtFeedback.setOnClickListener(this);

    }

    private void setupToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.getViewTreeObserver().addOnPreDrawListener(new SettingsTitleUpdater(this));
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

    private void openResetPassword()
    {
        Intent resetScreen = new Intent(this, ResetPasswordScreen.class);
        startActivity(resetScreen);
    }

    /**
     * Creates and starts one DatabaseBackupTask, with type and two paths passed straight through.
     * On Honeycomb and later it runs on the thread-pool executor.
     */
    private void startBackupRestore(int type, String filepathOne, String filepathTwo)
    {
        if (backupTask == null)
        {
            backupTask = new DatabaseBackupTask(SettingsScreen.this, type,filepathOne,filepathTwo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                backupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Database Backup Restore");
            }
            else
            {
                backupTask.execute("Database Backup Restore");
            }
        }
    }

    /**
     * Removes any fragment tagged "About" in the same transaction before showing a new one, so at
     * most one stays attached. Any exception thrown while showing is caught and printed, so the
     * click cannot crash the screen.
     */
    private synchronized void showAboutDialog()
    {
        try
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("About");
            if (prev != null)
            {
                ft.remove(prev);
            }
            AboutDialogFragment frag = new AboutDialogFragment();
            // frag was just created, so it is never added yet and show always runs.
            if (!frag.isAdded())
            {
                frag.show(ft, "About");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same remove-then-show pattern as showAboutDialog, keyed on the "Feedback" tag.
     */
    private synchronized void showFeedbackDialog()
    {
        try
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("Feedback");
            if (prev != null)
            {
                ft.remove(prev);
            }
            FeedbackDialogFragment frag = new FeedbackDialogFragment();
            if (!frag.isAdded())
            {
                frag.show(ft, "Feedback");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.txt_reset_password)
        {
            openResetPassword();
        }
        else if (v.getId() == R.id.txt_backup)
        {
            // Backup passes the database path as the first path and the package name as the
            // second.
            startBackupRestore(1, "//data//"+getPackageName()+"//databases//Club_DB",getApplicationContext().getPackageName());
        }
        else if (v.getId() == R.id.txt_restore)
        {
            // Restore passes the same two values in reverse order.
            startBackupRestore(2, getApplicationContext().getPackageName(),"//data//"+getPackageName()+"//databases//Club_DB");
        }
        else if (v.getId() == R.id.txt_checkip)
        {
            // Shows a fixed address in a short toast near the top.
            ClubUtils.showToast(getApplicationContext(), "http://203.0.113.34", Toast.LENGTH_SHORT, Gravity.TOP, getResources().getDimension(R.dimen.yOffset));
        }
        else if (v.getId() == R.id.txt_about)
        {
            showAboutDialog();
        }
        else if (v.getId() == R.id.txt_appfeedback)
        {
            showFeedbackDialog();
        }
    }
}
