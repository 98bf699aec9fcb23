package com.lorsato.club.utility;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A button click first cancels the dialog and then finishes the activity given at construction,
 * closing both together.
 */
class FinishActivityClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.finish();
    }
}
