/*
 * Handles the submit button of the group dialog. It stores the checked row and that row's slot id
 * on the form fragment, then starts the upload.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorsato.club.model.TimeSlot;

class GroupSelectListener implements DialogInterface.OnClickListener {
    PostFormFragment fragment;

    GroupSelectListener(PostFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog d = (AlertDialog) dialog;
        // getCheckedItemPosition returns -1 when no row is checked.
        fragment.selectedGroupIndex = d.getListView().getCheckedItemPosition();
        // nothing was picked in the list
        if (fragment.selectedGroupIndex < 0) {
            dialog.dismiss();
            return;
        }
        // The index maps back into groupList because showGroupDialog builds the dialog rows from
        // that list in the same order.
        fragment.groupId = ((TimeSlot) fragment.groupList.get(fragment.selectedGroupIndex)).getSlotId();
        dialog.dismiss();
        fragment.startUpload();
    }
}
