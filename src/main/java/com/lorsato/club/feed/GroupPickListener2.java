package com.lorsato.club.feed;

import android.text.TextUtils;

import com.lorsato.club.expandablelistview.GroupSelectCallback;

// Puts the picked group into the feedback form
class GroupPickListener2 implements GroupSelectCallback {
    final FeedbackDialogFragment feedback;

    GroupPickListener2(FeedbackDialogFragment feedbackDialogFragment) {
        feedback = feedbackDialogFragment;
    }

    /*
     * Called when the user picks a group; shows its name and keeps its id.
     */
    @Override
    public void onGroupSelected(final int groupId, final String groupName) {
        try {
            // An empty name is ignored, keeping the earlier text and id in step.
            if (!TextUtils.isEmpty(groupName)) {
                feedback.groupEdit.setText(groupName);
                feedback.groupId = groupId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
