package com.lorsato.club.feed;

import android.content.DialogInterface;
import android.util.Log;

// Stops the ongoing feedback task if the loading dialog is dismissed before it finished
class StopFeedbackListener implements DialogInterface.OnDismissListener {
    final FeedbackDialogFragment feedback;

    StopFeedbackListener(FeedbackDialogFragment feedbackDialogFragment) {
        feedback = feedbackDialogFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // submitted is true only when FeedbackTask closed the dialog itself after finishing. Only
        // a user dismissal cancels the task.
        if (!feedback.submitted) {
            Log.d("Club", "onDismiss StopFeedback");
            feedback.cancelFeedbackTask();
        }
    }
}
