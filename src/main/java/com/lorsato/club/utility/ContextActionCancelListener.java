package com.lorsato.club.utility;

import android.content.Context;
import android.content.DialogInterface;

/**
 * When the dialog is cancelled, ActivityHelper.handleDismiss runs with the context given at
 * construction, the same handling ContextActionClickListener gives a click.
 */
class ContextActionCancelListener implements DialogInterface.OnCancelListener {
    private final Context context;

    ContextActionCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ActivityHelper.handleDismiss(context);
    }
}
