package com.lorsato.club.feed;

import com.lorsato.club.utility.DialogCallback;

/**
 * Confirmation callback for hiding or showing one post. Only the positive button starts the
 * request. Back and negative do nothing.
 */
class PostActionCallback implements DialogCallback {
    final MyPostsFragment owner;
    private final String key;
    private final int position;

    PostActionCallback(MyPostsFragment ownerInstance, String str, int i) {
        owner = ownerInstance;
        key = str;
        position = i;
    }

    public void onNegativeClick(Object obj) {
    }

    public void onPositiveClick(boolean z, Object obj) {
        owner.startHideShowTask(key, position);
    }

    public void onBackDismissed(boolean z, Object obj) {
    }
}
