/*
 * Keeps the home pager in step with the tab bar and tracks screen.isReady. A selected tab moves
 * the pager and loads its data, an unselected tab is paused, and a reselected tab is resumed.
 */
package com.lorsato.jito;

import android.support.design.widget.TabLayout;
import android.util.Log;

class HomeTabListener implements TabLayout.OnTabSelectedListener {
    final HomeScreen screen;

    HomeTabListener(HomeScreen paramHomeScreen) {
        this.screen = paramHomeScreen;
    }

    public void onTabReselected(TabLayout.Tab paramTab) {
        Log.d("Club", "onTabReselected " + paramTab.getPosition());
        this.screen.resumeTab(paramTab.getPosition());
        this.screen.isReady = true;
    }

    public void onTabSelected(TabLayout.Tab paramTab) {
        Log.d("Club", "onTabSelected " + paramTab.getPosition());
        // A tab position with no page in the adapter is ignored, leaving the pager and isReady as
        // they were; for example, with 4 pages, position 4 is skipped.
        if (this.screen.pager.getAdapter().getCount() > paramTab.getPosition()) {
            this.screen.pager.setCurrentItem(paramTab.getPosition());
            this.screen.loadTabData(paramTab.getPosition());
            this.screen.isReady = true;
        }
    }

    public void onTabUnselected(TabLayout.Tab paramTab) {
        Log.d("Club", "onTabUnselected " + paramTab.getPosition());
        this.screen.pauseTab(paramTab.getPosition());
        this.screen.isReady = false;
    }
}
