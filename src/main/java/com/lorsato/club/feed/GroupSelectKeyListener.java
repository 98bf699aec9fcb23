/*
 * Closes the group dialog when the back key arrives and consumes that key; every other key returns
 * false so the dialog handles it normally. It is needed because the dialog is made non-cancelable.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GroupSelectKeyListener implements DialogInterface.OnKeyListener
{
    final GroupSelectDialog dialog;

    GroupSelectKeyListener(GroupSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
    {
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.dialog.dismiss();
            handled = true;
        }
        return handled;
    }
}
