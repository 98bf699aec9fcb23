/*
 * Sends the Back key on the device-group dialog to submitSelection and consumes it by returning
 * true, so the dialog never handles Back itself; other keys return false and pass on.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final DeviceGroupDialogFragment owner;

    BackKeyListener(DeviceGroupDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.submitSelection();
            result = true;
        }
        return result;
    }
}
