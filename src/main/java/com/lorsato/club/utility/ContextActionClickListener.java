package com.lorsato.club.utility;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Any button click calls ActivityHelper.handleDismiss with the stored context, the same handling
 * ContextActionCancelListener gives a cancel.
 */
class ContextActionClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    ContextActionClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityHelper.handleDismiss(context);
    }
}
