/*
 * Applies a group picked from the group list to the home screen. It saves the id and name as the
 * default group, retitles the toolbar when tab 2 or tab 4 is showing, and asks the fragments at
 * pager positions 2 and 4 to reload for the new group id. A selection with an empty name does
 * nothing, and any exception is printed rather than thrown.
 */
package com.lorsato.jito;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsato.club.config.AppConfig;
import com.lorsato.club.expandablelistview.GroupSelectCallback;
import com.lorsato.club.feed.ContentListFragment;
import com.lorsato.club.feed.FacilityListFragment;

class GroupSelectListener2 implements GroupSelectCallback {
    final HomeScreen screen;

    GroupSelectListener2(HomeScreen paramHomeScreen) {
        this.screen = paramHomeScreen;
    }

    @Override
    public void onGroupSelected(int groupId, String groupName) {
        try {
            if (!TextUtils.isEmpty(groupName)) {
                SharedPreferences.Editor localEditor = this.screen.prefs.edit();
                localEditor.putInt("sp_defaultgroupid", groupId);
                localEditor.putString("sp_defaultgroupname", groupName);
                localEditor.commit();
                if (this.screen.getTabLayout().getSelectedTabPosition() == 2) {
                    // Tab 2 is titled "Facilities" in facility mode and "Programmes" otherwise;
                    // tabs other than 2 and 4 keep their current title.
                    if (AppConfig.isFacilityMode()) {
                        this.screen.setToolbarTitle(true, "Facilities", groupName);
                    } else {
                        this.screen.setToolbarTitle(true, "Programmes", groupName);
                    }
                } else if (this.screen.getTabLayout().getSelectedTabPosition() == 4) {
                    this.screen.setToolbarTitle(true, "Information", groupName);
                }
                // Both fragments are refreshed whatever tab is selected.
                if (this.screen.pagerAdapter != null) {
                    if (this.screen.pagerAdapter.getItem(2) != null) {
                        ((FacilityListFragment) this.screen.pagerAdapter.getItem(2)).onTabReselected(groupId);
                    }
                    if (this.screen.pagerAdapter.getItem(4) != null) {
                        ((ContentListFragment) this.screen.pagerAdapter.getItem(4)).onTabReselected(groupId);
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
