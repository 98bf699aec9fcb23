/*
 * Forwards a dialog list choice: the clicked index picks a ResultItem from options, and its
 * position is passed to fragment.filterByStatus.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class GroupPickListener implements DialogInterface.OnClickListener {
    private final ArrayList options;
    final MyArticlesFragment fragment;

    GroupPickListener(MyArticlesFragment fragment, ArrayList options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.filterByStatus(((ResultItem) this.options.get(i)).getPosition());
    }
}
