package com.lorsato.club.utility;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ViewCrossFader {
    private boolean secondShown = true;
    private View firstView = null;
    private View secondView = null;

    public ViewCrossFader(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    /**
     * showSecond true hides firstView (GONE) and shows secondView; false shows firstView and makes
     * secondView INVISIBLE, keeping its space.
     */
    synchronized private void applySwitch(boolean showSecond, boolean animated, Activity act) {
        // secondShown starts true, so a first call with true does nothing; a null view also
        // returns without changes.
        if (secondShown == showSecond || firstView == null || secondView == null) {
            return;
        }
        secondShown = showSecond;
        if (showSecond) {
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

    synchronized public void switchAnimated(boolean showSecond, Activity act) {
        applySwitch(showSecond, true, act);
    }

    synchronized public void switchInstant(boolean showSecond, Activity act) {
        applySwitch(showSecond, false, act);
    }
}
