package com.lorsato.club.utility;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * When run, hides the text view with GONE, but only if the activity is present and not finishing.
 * A post that runs after the screen has closed therefore changes nothing.
 */
class HideViewRunnable implements Runnable {
    private final Activity activity;
    private final TextView view;

    HideViewRunnable(Activity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing() && view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
