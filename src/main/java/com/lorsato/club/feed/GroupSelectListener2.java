/*
 * Handles the submit button of the group dialog: it writes the checked group into the fragment's
 * selectedGroupIndex and groupId, closes the dialog and submits the article.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorsato.club.model.TimeSlot;

class GroupSelectListener2 implements DialogInterface.OnClickListener {

    final ArticleWriteFragment owner;

    GroupSelectListener2(ArticleWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface iDialog, int iWhich) {
        int checkedPosition = ((AlertDialog) iDialog).getListView().getCheckedItemPosition();
        // With nothing checked, no group is stored and nothing is submitted.
        if (checkedPosition < 0) {
            return;
        }
        owner.selectedGroupIndex = checkedPosition;
        // The checked position indexes groupList directly, because the dialog's items were built
        // from that list in the same order.
        owner.groupId = ((TimeSlot) owner.groupList.get(owner.selectedGroupIndex)).getSlotId();
        iDialog.dismiss();
        owner.submitArticle();
    }
}
