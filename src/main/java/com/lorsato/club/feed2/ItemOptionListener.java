/*
 * Runs the contact action tapped in the chooser dialog. The dialog lists this same actions list,
 * so the tapped position indexes it directly, and the entry goes to ItemAdapter.performAction.
 */
package com.lorsato.club.feed2;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class ItemOptionListener implements DialogInterface.OnClickListener {
    final ItemAdapter owner;
    private final ArrayList actions;

    ItemOptionListener(ItemAdapter adapter, ArrayList actions) {
        owner = adapter;
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.performAction((ResultItem) actions.get(which));

    }

}
