/*
 * Dialog click listener that takes the clicked index from the given list, casts that entry to
 * ResultItem and passes it to onResultItemClicked. The list order must match the dialog's items.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class ItemDeleteListener implements
        DialogInterface.OnClickListener {
    final HomeTabsFragment owner;
    private final ArrayList items;

    ItemDeleteListener(HomeTabsFragment homeTabsFragment,
            ArrayList list) {
        owner = homeTabsFragment;
        items = list;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        owner.onResultItemClicked((ResultItem) items.get(i));
    }
}
