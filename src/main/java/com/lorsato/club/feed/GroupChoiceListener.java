package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorsato.club.model.TimeSlot;

/**
 * Stores the group chosen in the dialog and continues with the upload.
 */
class GroupChoiceListener implements DialogInterface.OnClickListener {

    final EventWriteFragment owner;

    GroupChoiceListener(EventWriteFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // With no row checked nothing is uploaded. The position indexes groupList directly, so the
        // dialog rows and groupList must be in the same order.
        owner.selectedGroupIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (owner.selectedGroupIndex < 0) {
            return;
        }
        owner.groupId = ((TimeSlot) owner.groupList.get(owner.selectedGroupIndex)).getSlotId();

        // The dialog is closed before the upload starts.
        dialog.dismiss();
        owner.uploadEvent();

    }
}
