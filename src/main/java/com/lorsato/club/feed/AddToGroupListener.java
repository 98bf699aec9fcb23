/*
 * Starts writing a new post from a choice in a dialog list. The clicked index picks a ResultItem
 * from options, and its position and its label, prefixed with "Add ", go to
 * ClubUtils.launchArticleWrite together with a new empty Article2. If the fragment has arguments,
 * their serializable "extra_GroupList" is passed as the group list; otherwise null is passed.
 */
package com.lorsato.club.feed;

import android.content.DialogInterface;

import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.utility.ClubUtils;

import java.util.ArrayList;

class AddToGroupListener implements DialogInterface.OnClickListener {
    private final ArrayList options;
    final MyArticlesFragment fragment;

    AddToGroupListener(MyArticlesFragment fragment, ArrayList options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index i must be within options, or get throws before anything is launched.
        if (this.fragment.getArguments() != null) {
            ArrayList groupList = (ArrayList) this.fragment.getArguments().getSerializable("extra_GroupList");
            ClubUtils.launchArticleWrite(this.fragment.getActivity(), "normal", ((ResultItem) this.options.get(i)).getPosition(), "Add " + ((ResultItem) this.options.get(i)).getLabel(), null, null, new Article2(), groupList);
            return;
        }
        ClubUtils.launchArticleWrite(this.fragment.getActivity(), "normal", ((ResultItem) this.options.get(i)).getPosition(), "Add " + ((ResultItem) this.options.get(i)).getLabel(), null, null, new Article2(), null);
    }
}
