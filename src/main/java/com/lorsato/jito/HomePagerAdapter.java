/*
 * Supplies the home screen's pager with its five kinds of page fragment, and remembers which
 * fragment is live at each position so other code can reach a page's fragment through getItem.
 * instantiateItem records each fragment the pager hands back, and destroyItem drops it, so the map
 * matches what the pager holds. The page count is fixed when the adapter is built.
 */
package com.lorsato.jito;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lorsato.club.feed.ContentListFragment;
import com.lorsato.club.feed.EventCalendarFragment;
import com.lorsato.club.feed.FacilityListFragment;
import com.lorsato.club.feed.NotificationListFragment;
import com.lorsato.club.feed.WallFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    final HomeScreen homeScreen;
    private int pageCount = 0;
    /**
     * Position-to-fragment map for pages the pager currently holds. It is filled in
     * instantiateItem and cleared in destroyItem.
     */
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public HomePagerAdapter(HomeScreen homeScreen, FragmentManager fm, int icount) {
        super(fm);
        this.homeScreen = homeScreen;
        // Nothing in this class changes the count after construction.
        pageCount = icount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either returns the fragment it already keeps for this position or builds
        // one through getItem. Either way, the result is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Once the entry is removed, a later getItem call for this position builds a new fragment
        // instead of returning the destroyed one.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // The page's fragment while the pager holds it, else a new one built from the activity's
        // intent extras. Positions outside 0 to 4 return null.
        Fragment fragment = pages.get(position);
        if (fragment != null)
            return fragment;
        // Example: position 3 with no cached entry yields a new NotificationListFragment, built
        // from the same intent extras that every page receives.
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
