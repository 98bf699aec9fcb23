package com.lorsato.club.utility;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ViewCrossFader {
    private boolean firstVisible = true;
    private View firstView = null;
    private View secondView = null;

    public ViewCrossFader(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    /**
     * showFirst true hides firstView (GONE) and shows secondView; false shows firstView and makes
     * secondView INVISIBLE, keeping its space.
     */
    synchronized private void applySwitch(boolean showFirst, boolean animated, Activity act) {
        // firstVisible starts true, so a first call with true does nothing; a null view also
        // returns without changes.
        if (firstVisible == showFirst || firstView == null || secondView == null) {
            return;
        }
        firstVisible = showFirst;
        if (showFirst) {
            if (animated) {
                firstView.startAnimation(AnimationUtils.loadAnimation(act, android.R.anim.fade_out));
                secondView.startAnimation(AnimationUtils.loadAnimation(act, android.R.anim.fade_in));
            }
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.VISIBLE);
        } else {
            if (animated) {
                firstView.startAnimation(AnimationUtils.loadAnimation(act, android.R.anim.fade_in));
                secondView.startAnimation(AnimationUtils.loadAnimation(act, android.R.anim.fade_out));
            }
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.INVISIBLE);
        }
    }

    synchronized public void switchAnimated(boolean showFirst, Activity act) {
        applySwitch(showFirst, true, act);
    }

    synchronized public void switchInstant(boolean showFirst, Activity act) {
        applySwitch(showFirst, false, act);
    }
}
