/*
 * Shows the user's account status from shared preferences and offers close, edit profile, logout
 * and resend-verification actions. Logout and resend each start their own AsyncTask, given this
 * dialog. A task field is non-null while its task is pending, which blocks a second start.
 * showProgress opens a progress dialog; unless dismissedByTask is set, dismissing it cancels both
 * tasks through UserStatusDismissListener. Dismissing this dialog cancels them too. The
 * DialogCallback methods ask the application object to send the verification email.
 */
package com.lorsato.club.feed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.ClubApp;
import com.lorsato.jito.EditProfileScreen;
import com.lorsato.jito.R;

public class UserStatusDialog extends DialogFragment implements View.OnClickListener, DialogCallback
{
    SharedPreferences preferences = null;
    SendVerificationEmailTask verifyTask = null;
    /**
     * Read by UserStatusDismissListener: when true, closing the progress dialog leaves the tasks
     * running.
     */
    boolean dismissedByTask = false;
    LogoutTask logoutTask = null;

    private synchronized void sendVerificationEmail()
    {
        // A pending task blocks a new one, and the network check runs only when none is pending.
        if((verifyTask == null) && ClubUtils.checkNetworkWithMessage(getActivity(), null))
        {
            verifyTask = new SendVerificationEmailTask(this);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                // The thread-pool executor keeps this task from waiting behind the serial default
                // queue on Honeycomb and later.
                verifyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"SendVerificationEmail"});
            }
            else
            {
                verifyTask.execute(new String[]{"SendVerificationEmail"});
            }
        }
        else if(verifyTask == null)
        {
            ClubUtils.isNetworkConnected(getActivity());
        }
    }

    final synchronized void cancelVerifyTask()
    {
        // The field is nulled only together with cancel; a task that is already cancelled keeps
        // its reference.
        if((verifyTask != null) && !verifyTask.isCancelled())
        {
            verifyTask.cancel(true);
            verifyTask = null;
        }
    }

    final ProgressDialog showProgress()
    {
        ProgressDialog progressdialog = new ProgressDialog(getActivity());
        progressdialog.setMessage(FontUtils.getStyledText(getActivity(), "Loading...", "Roboto_Regular.ttf"));
        progressdialog.setIndeterminate(true);
        // Cancelable, so the back key closes it, which fires the dismiss listener and thereby
        // cancels the tasks.
        progressdialog.setCancelable(true);
        progressdialog.setCanceledOnTouchOutside(false);
        // A window feature must be requested before the content is set, which show() below does.
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setOnDismissListener(new UserStatusDismissListener(this));
        progressdialog.show();
        return progressdialog;
    }

    private synchronized void logout()
    {
        if((logoutTask == null) && ClubUtils.checkNetworkWithMessage(getActivity(), null))
        {
            logoutTask = new LogoutTask(this);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"UserLogout"});
            }
            else
            {
                logoutTask.execute(new String[]{"UserLogout"});
            }
        }
        else if(logoutTask == null)
        {
            ClubUtils.isNetworkConnected(getActivity());
        }
    }

    final synchronized void cancelLogoutTask()
    {
        if((logoutTask != null) && !logoutTask.isCancelled())
        {
            logoutTask.cancel(true);
            logoutTask = null;
        }
    }

    public void openEditProfile()
    {
        startActivity(new Intent(getActivity(), EditProfileScreen.class));
    }

    @Override
    public void onNegativeClick(Object obj)
    {
    }

    /**
     * The email is sent only when autoFlag is true and the activity is not finishing. The
     * application object must be a ClubApp, or the cast throws.
     */
    @Override
    public void onPositiveClick(boolean autoFlag, Object obj)
    {
        if(!getActivity().isFinishing() && autoFlag)
        {
            ((ClubApp) getActivity().getApplicationContext()).sendVerificationEmail();
        }
    }

    @Override
    public void onBackDismissed(boolean autoFlag, Object obj)
    {
        if(!getActivity().isFinishing() && autoFlag)
        {
            ((ClubApp) getActivity().getApplicationContext()).sendVerificationEmail();
        }
    }

    @Override
    public void onClick(final View view)
    {
        switch(view.getId())
        {
            case R.id.img_close:
            {
                dismiss();
                break;
            }
            case R.id.btn_editprofile:
            {
                // The profile screen is started before dismiss, while getActivity() is still
                // attached and the intent can be built.
                openEditProfile();
                dismiss();
                break;
            }
            case R.id.btn_logout:
            {
                // Logout and resend leave this dialog open; only close and edit profile dismiss
                // it.
                logout();
                break;
            }
            case R.id.llay_resend:
            {
                sendVerificationEmail();
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("User Status Screen");
        preferences = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_MyAlertDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_userstatus_screen, container, false);
        TextView nameTextView = (TextView) view.findViewById(R.id.txt_usename);
        nameTextView.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        TextView messageTextView = (TextView) view.findViewById(R.id.txt_message);
        messageTextView.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        // Shows the stored register message when there is one, otherwise a fixed default text.
        messageTextView.setText(preferences.getString("sp_register_message", "Already logged in, New features available soon for member user."));
        ImageView closeImageView = (ImageView) view.findViewById(R.id.img_close);
        closeImageView.setOnClickListener(this);
        Button editButton = (Button) view.findViewById(R.id.btn_editprofile);
        editButton.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        editButton.setOnClickListener(this);
        // This button only gets a typeface; taps in the resend area are handled by llay_resend,
        // which gets the listener below.
        Button resendButton = (Button) view.findViewById(R.id.btn_resend);
        resendButton.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        Button logoutButton = (Button) view.findViewById(R.id.btn_logout);
        logoutButton.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
        logoutButton.setOnClickListener(this);
        LinearLayout resendLayout = (LinearLayout) view.findViewById(R.id.llay_resend);
        // A status of 0 means the account is not yet verified
        if(preferences.getInt("sp_userstatus",0) == 0)
        {
            resendLayout.setVisibility(View.VISIBLE);
            nameTextView.setText("Status 'Inactive'");
        }
        else
        {
            resendLayout.setVisibility(View.GONE);
            nameTextView.setText("Status 'Active'");
        }
        // The listener is set whichever branch ran; when the layout is GONE it cannot be tapped.
        resendLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        Log.d("Club", "onDismiss UserStatusDialogFragment");
        // Both tasks are cancelled here whether or not dismissedByTask is set.
        cancelVerifyTask();
        cancelLogoutTask();
    }
}
