/*
 * A ViewPager that decides, in canScroll, whether a swipe over a nested ViewPager goes to that
 * inner pager or to this outer one. The inner pager must first be registered with setCheckview;
 * its tag holds a PagerScrollTracker that keeps timing across calls. When the inner pager is at
 * its first or last page and the swipe points past that edge, the outer pager takes over only once
 * the edge swipe has lasted more than 50 ms.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerIntercept extends ViewPager {
    private boolean interceptBlocked = false;
    /**
     * Static, so every instance shares one checked inner pager; volatile, so a write from any
     * thread is seen.
     */
    private static volatile View checkView = null;

    public ViewPagerIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View getCheckview() {
        return checkView;
    }

    public static void setCheckview(View current) {
        checkView = current;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Only nested ViewPagers get the edge logic; every other view gets the default scroll
        // check.
        if (v != this && v instanceof ViewPager) {
            if (checkView == v) {   // v is the inner childviewpager
                PagerScrollTracker pagerScrollTracker;
                // The tracker lives on the inner pager's tag, so its state survives between
                // canScroll calls. A missing tag starts a fresh tracker.
                if (checkView.getTag() != null) {
                    pagerScrollTracker = (PagerScrollTracker) checkView.getTag();
                } else {
                    pagerScrollTracker = new PagerScrollTracker(this);
                }
                int currentInnerItem = ((ViewPager) checkView).getCurrentItem();
                // The edge case is dx < 0 at the last page or dx > 0 at the first. With 5 pages,
                // item 4 and dx -10 take the edge branch.
                int innerMax = ((ViewPager) checkView).getAdapter().getCount() - 1;
                /* whether skip parent intercept when inner, or have inner consume */
                if ((currentInnerItem == innerMax && dx < 0) || (currentInnerItem == 0 && dx > 0))  // definitely inner maxpos detected
                {
                    // A pager with one page has nothing to scroll, so the outer pager takes the
                    // swipe at once.
                    if (innerMax == 0) {
                        checkView.setTag(pagerScrollTracker);
                        return false;   // have parent consume
                    }
                    // The first edge hit records the start time. Later hits record the latest time
                    // and the span between the two.
                    if (pagerScrollTracker.getDownTime() == 0) {
                        pagerScrollTracker.setDownTime(System.currentTimeMillis());
                    } else {
                        pagerScrollTracker.setUpTime(System.currentTimeMillis());
                        pagerScrollTracker.setElapsed(pagerScrollTracker.getUpTime() - pagerScrollTracker.getDownTime());

                    }
                    // Past 50 ms at the edge, returning false lets the outer pager scroll; before
                    // that, returning true keeps the swipe in the inner pager. A start at 1000 ms
                    // and a hit at 1060 ms give 60, which hands the swipe off.
                    if (pagerScrollTracker.getElapsed() > 50) {
                        pagerScrollTracker.setCount(pagerScrollTracker.getCount() + 1);
                        // After 20 hand-offs the tracker is zeroed, so the next edge swipe needs a
                        // new 50 ms window.
                        if (pagerScrollTracker.getCount() >= 20) {
                            pagerScrollTracker.reset();
                        }
                        checkView.setTag(pagerScrollTracker);
                        Log.e("Club", "IN hashCode " + v.hashCode() + "" + " checkV " + checkV+ " dx = " + dx + " x = " + x + " y = " + y);
                        return false;
                    } else {
                        checkView.setTag(pagerScrollTracker);
                        Log.e("Club", "SKIP IN hashCode " + v.hashCode() + "" + " checkV " + checkV+ " dx = " + dx + " x = " + x + " y = " + y);
                        return true;
                    }

                } else {
                    // Any swipe that doesn't point past an edge clears the timing, so a later edge
                    // swipe starts from zero.
                    pagerScrollTracker.reset();
                    checkView.setTag(pagerScrollTracker);
                }
            } else {
                Log.e("Club", "OUT hashCode " + v.hashCode() + "" + " checkV " + checkV + " dx = " + dx + " x = " + x + " y = " + y);
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When interceptBlocked is true, this pager never intercepts, leaving every touch to its
        // children.
        return interceptBlocked ? false : super.onInterceptTouchEvent(event);
    }
}
