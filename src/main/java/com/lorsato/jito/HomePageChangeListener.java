/*
 * Keeps the home screen's tab strip in step with its pager. It remembers the last two scroll
 * states, slides the tab indicator as pages scroll, and selects the matching tab when a page is
 * chosen.
 */
package com.lorsato.jito;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lorsato.club.utility.ViewPagerIntercept;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeScreen homeScreen;
    /**
     * Holds the latest scroll state and the one before it. Both are updated together on each state
     * change so that onPageScrolled can tell a user drag from a settle that had no drag before it.
     */
    private int scrollState;
    private int previousState;

    public HomePageChangeListener(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        previousState = scrollState;
        scrollState = state;
        Log.e("Club", "HomeScreen onPageScrollStateChanged state = " + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the pager to ViewPagerIntercept on every scroll callback, before the tab strip is
        // touched.
        ViewPagerIntercept.setCheckview(homeScreen.pager);
        if (homeScreen.tabLayout != null) {
            if (homeScreen.tabLayout.getTabCount() > 0) {
                // Example: previous DRAGGING and current SETTLING gives true, so the tab text
                // follows. Previous IDLE and current SETTLING gives false, so only the indicator
                // moves.
                boolean updateText = scrollState == ViewPager.SCROLL_STATE_DRAGGING || (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousState == ViewPager.SCROLL_STATE_DRAGGING);
                homeScreen.tabLayout.setScrollPosition(position, positionOffset, updateText);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("Club", "HomeScreen onPageSelected position = " + position);
        if (homeScreen.tabLayout != null) {
            if (homeScreen.tabLayout.getTabCount() > 0) {
                homeScreen.tabLayout.getTabAt(position).select();
            }
        }
    }
}
