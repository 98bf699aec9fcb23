/*
 * Runs once, before the home screen's event tab view is first drawn, and decides what to show
 * first.
 */
package com.lorsato.jito;

import android.view.View;
import android.view.ViewTreeObserver;

class HomePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HomeScreen screen;

    HomePreDrawListener(HomeScreen paramHomeScreen) {
        this.screen = paramHomeScreen;
    }

    public boolean onPreDraw() {
        this.screen.eventTabView.getViewTreeObserver().removeOnPreDrawListener(this);
        // With groups shown, the group button appears and the device group is shown unless
        // sp_isgroupselected is stored as false; a missing value counts as true.
        if (this.screen.isGroupsShown()) {
            this.screen.groupMenuButton.setVisibility(View.VISIBLE);
            if (this.screen.prefs.getBoolean("sp_isgroupselected", true)) {
                this.screen.showDeviceGroup();
            } else {
                this.screen.showNextTutorial();
            }
        } else {
            this.screen.groupMenuButton.setVisibility(View.GONE);
           this.screen.showNextTutorial();
        }
        return true;
    }
}
