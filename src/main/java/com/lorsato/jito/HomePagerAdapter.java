package com.lorsato.jito;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorsato.club.feed.ContentListFragment;
import com.lorsato.club.feed.EventCalendarFragment;
import com.lorsato.club.feed.FacilityListFragment;
import com.lorsato.club.feed.NotificationListFragment;
import com.lorsato.club.feed.WallFragment;

/**
 * Pages come from a fixed count passed in by the caller.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    final HomeScreen homeScreen;
    private int pageCount = 0;

    public HomePagerAdapter(HomeScreen homeScreen, FragmentManager fm, int icount) {
        super(fm);
        this.homeScreen = homeScreen;
        pageCount = icount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the activity's intent extras. Positions outside 0
        // to 4 return null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = WallFragment.newInstance(homeScreen.getIntent().getExtras());
                break;
            case 1:
                fragment = EventCalendarFragment.newInstance(homeScreen.getIntent().getExtras());
                break;
            case 2:
                fragment = FacilityListFragment.newInstance(homeScreen.getIntent().getExtras());
                break;
            case 3:
                fragment = NotificationListFragment.newInstance(homeScreen.getIntent().getExtras());
                break;
            case 4:
                fragment = ContentListFragment.newInstance(homeScreen.getIntent().getExtras());
                break;
            default:
                break;
        }
        return fragment;
    }
}
