package com.lorsato.club.utility;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog button click becomes ActivityHelper.handleConfirm, called with the stored context and
 * true; which button was pressed is ignored.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    ConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityHelper.handleConfirm(context, true);
    }
}
