/*
 * Installs a finished list in the fragment's adapter and checks whether it holds any of the user's
 * own posts. In mode "0" the adapter is attached to the recycler view again; in other modes it is
 * only notified of a data change. The list is then scanned for a FeedItem of type 10 or 11. If
 * none is found, a 10-second popup asks the user to write a post, and the list is then made
 * visible.
 */
package com.lorsato.club.feed;

import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;

import java.util.ArrayList;

class PostListUpdater implements Runnable {
    final MyArticlesFragment fragment;
    private final ArrayList items;
    private final String mode;

    PostListUpdater(MyArticlesFragment fragment, ArrayList items, String mode) {
        this.fragment = fragment;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public void run() {
        boolean isFound = false;
        int count = 0;
        // Returns early, skipping the setListVisible call at the end, when there is no list or adapter
        // or the activity is closing.
        if (this.items == null || this.fragment.adapter == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        this.fragment.adapter.setItems(this.items);
        // Setting the adapter again makes the recycler view drop its current rows and build them
        // all from the new list, which suits a full reload.
        if (this.mode.equalsIgnoreCase("0")) {
            this.fragment.recyclerView.setAdapter(this.fragment.adapter);
        } else {
            this.fragment.adapter.notifyDataSetChanged();
        }
        // The scan stops at the first match and skips elements that are not FeedItems. For
        // example, with [type 4, type 10] it stops at index 1. An empty list, or one with only
        // type 4 items, leaves isFound false.
        if (this.items.size() > 0) {
            while (true) {
                if (count >= this.items.size()) {
                    break;
                }
                Object content = this.items.get(count);
                if ((content instanceof FeedItem)) {
                    FeedItem item = (FeedItem) content;
                    if (item != null && (item.getType() == 10 || item.getType() == 11)) {
                        isFound = true;
                        break;
                    }
                }
                count++;
            }
        }
        // The popup is decided only by item types, so it also appears when the list has other
        // entries such as ads.
        if (!isFound) {
            ClubUtils.showTextDelayed(this.fragment.getActivity(),
                    this.fragment.popupText,
                    "No Your Post Available,\nPlease Write Your Post.",
                    10000);
        }
        this.fragment.setListVisible(true);
    }
}
