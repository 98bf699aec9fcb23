/*
 * Handles refresh broadcasts for the home screen by action name and forwards each one to page
 * fragments reached through the home screen's pager adapter. Each action has its own if, and
 * actions are compared case-insensitively, so an intent runs only the branch whose name matches.
 * Fragments are fetched by fixed position (0 wall, 1 event calendar, 2 facilities, 3
 * notifications, 4 content) and cast to the type that position holds. Because getItem builds a new
 * fragment when the pager holds none, a refresh can reach a fragment that is not currently
 * attached.
 */
package com.lorsato.jito;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorsato.club.config.AppConfig;
import com.lorsato.club.feed.ContentListFragment;
import com.lorsato.club.feed.EventCalendarFragment;
import com.lorsato.club.feed.FacilityListFragment;
import com.lorsato.club.feed.NotificationListFragment;
import com.lorsato.club.feed.WallFragment;
import com.lorsato.club.utility.ClubUtils;

class TabRefreshReceiver extends BroadcastReceiver {
    final HomeScreen homeScreen;

    TabRefreshReceiver(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action must be non-null, since every branch calls equalsIgnoreCase on it.
        if (intent.getAction().equalsIgnoreCase("Wall_notifyDataSetChanged")) {
            Log.d("Club", "get FragmentWall = Wall_notifyDataSetChanged");
            if (homeScreen.pagerAdapter != null) {
                if (homeScreen.pagerAdapter.getItem(0) != null) {
                    ((WallFragment) homeScreen.pagerAdapter.getItem(0)).notifyAdapterChanged();
                }
            }
        }
        if (intent.getAction().equalsIgnoreCase("Event_notifyDataSetChanged")) {
            Log.d("Club", "get FragmentEvent = Event_notifyDataSetChanged");
            if (homeScreen.pagerAdapter != null) {
                if (homeScreen.pagerAdapter.getItem(1) != null)
                    ((EventCalendarFragment) homeScreen.pagerAdapter.getItem(1)).onNotifyDataSetChanged();
            }
        }
        if (intent.getAction().equalsIgnoreCase("Notification_TabRefresh")) {
            Log.d("Club", "get FragmentNotification = Notification_TabRefresh");
            if (homeScreen.pagerAdapter != null) {
                if (homeScreen.pagerAdapter.getItem(3) != null)
                    ((NotificationListFragment) homeScreen.pagerAdapter.getItem(3)).onTabReselected();
                // The badge count is refreshed whenever the adapter exists, whether or not the
                // notifications fragment was reached.
                ClubUtils.updateBadgeCount(context, HomeScreen.messageCountView);
            }
        }
        if (intent.getAction().equalsIgnoreCase("TabReload")) {
            Log.d("Club", "get Fragment = TabReload");
            // refreshAll runs before the saved group is read and before the toolbar title and
            // pages are updated.
            homeScreen.refreshAll();
            try {
                // When no default group has been saved, the group id defaults to 0 and the name to
                // an empty string.
                int defaultgroupid = homeScreen.prefs.getInt("sp_defaultgroupid", 0);
                String defaultgroupname = homeScreen.prefs.getString("sp_defaultgroupname", "");
                // Only tab 2 and tab 4 get a group-titled toolbar; any other selected tab keeps
                // its current title. For tab 2, the word shown depends on
                // AppConfig.usesFacilities().
                if (homeScreen.getTabLayout().getSelectedTabPosition() == 2) {
                    if (AppConfig.usesFacilities())
                        homeScreen.setToolbarTitle(true, "Facilities", defaultgroupname);
                    else
                        homeScreen.setToolbarTitle(true, "Programmes", defaultgroupname);
                } else if (homeScreen.getTabLayout().getSelectedTabPosition() == 4)
                    homeScreen.setToolbarTitle(true, "Information", defaultgroupname);
                // Pages 0, 1, 2 and 4 are reloaded, while page 3 is left out of TabReload. Pages 2
                // and 4 receive the saved default group id.
                if (homeScreen.pagerAdapter != null) {
                    if (homeScreen.pagerAdapter.getItem(0) != null)
                        ((WallFragment) homeScreen.pagerAdapter.getItem(0)).loadInitialFeed();
                    if (homeScreen.pagerAdapter.getItem(1) != null)
                        ((EventCalendarFragment) homeScreen.pagerAdapter.getItem(1)).onTabReselected();
                    if (homeScreen.pagerAdapter.getItem(2) != null)
                        ((FacilityListFragment) homeScreen.pagerAdapter.getItem(2)).onTabReselected(defaultgroupid);
                    if (homeScreen.pagerAdapter.getItem(4) != null)
                        ((ContentListFragment) homeScreen.pagerAdapter.getItem(4)).onTabReselected(defaultgroupid);
                }
            } catch (Exception e) {
                // An exception from any title or reload step is printed and dropped, so the pages
                // after the failing step are not reloaded.
                e.printStackTrace();
            }
        }
    }
}
