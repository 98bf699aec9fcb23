/*
 * Listens for the dismissal of the progress dialog opened by UserStatusDialog.showProgress. Unless
 * the owner's dismissedByTask is true, it cancels the owner's verification and logout tasks.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.util.Log;

class UserStatusDismissListener implements DialogInterface.OnDismissListener
{
    final UserStatusDialog dialog;

    UserStatusDismissListener(UserStatusDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Dismissing the progress dialog cancels both pending tasks, unless dismissedByTask is
        // true.
        if(!this.dialog.dismissedByTask)
        {
            Log.d("Club", "onDismiss StopSendVerificationEmail");
            this.dialog.cancelVerifyTask();
            // Each cancel call does nothing for a task that is null or already cancelled.
            this.dialog.cancelLogoutTask();
        }
    }
}
