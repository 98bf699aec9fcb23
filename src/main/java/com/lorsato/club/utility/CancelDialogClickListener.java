/*
 * Any button click cancels the dialog, which also runs the dialog's cancel listener if it has one.
 */
package com.lorsato.club.utility;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
