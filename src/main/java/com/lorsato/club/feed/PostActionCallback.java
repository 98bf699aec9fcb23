/*
 * Confirmation callback that starts the owner's hide/show task with the stored action and memberId
 * on a positive click. Negative clicks and back dismissal do nothing.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.DialogCallback;

class PostActionCallback implements DialogCallback {
    final MyPostsFragment owner;
    private final String action;
    private final int memberId;

    PostActionCallback(MyPostsFragment ownerInstance, String action, int memberId) {
        owner = ownerInstance;
        this.action = action;
        this.memberId = memberId;
    }

    public void onNegativeClick(Object obj) {
    }

    public void onPositiveClick(boolean autoFlag, Object obj) {
        owner.startHideShowTask(action, memberId);
    }

    public void onBackDismissed(boolean autoFlag, Object obj) {
    }
}
