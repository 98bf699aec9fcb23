/*
 * Button listener whose click only dismisses its dialog; it keeps the owner it is given but
 * changes none of the owner's state.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final EventWriteFragment owner;

    CancelClickListener(EventWriteFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
