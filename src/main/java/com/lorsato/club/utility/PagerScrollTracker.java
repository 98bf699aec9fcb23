/*
 * Holds touch timing for ViewPagerIntercept's edge-swipe check: a first timestamp, a latest
 * timestamp, the milliseconds between them and a count of hand-offs. ViewPagerIntercept keeps one
 * in the inner pager's tag and reads and updates it across canScroll calls. reset zeroes every
 * field, so the next edge hit starts a fresh timing window.
 */
package com.lorsato.club.utility;

class PagerScrollTracker {
    private long downTime;
    private long upTime;
    private long elapsed;
    private int count;
    private int reserved;
    final ViewPagerIntercept owner;

    PagerScrollTracker(ViewPagerIntercept owner) {
        this.owner = owner;
        downTime = 0;
        upTime = 0;
        elapsed = 0;
        count = 0;
        reserved = 0;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setCount(int nCount) {
        this.count = nCount;
    }

    public void setDownTime(long nDownTime) {
        this.downTime = nDownTime;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long nUpTime) {
        this.upTime = nUpTime;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long mElapsed) {
        this.elapsed = mElapsed;
    }

    public int getCount() {
        return count;
    }

    public void reset() {
        downTime = 0;
        upTime = 0;
        elapsed = 0;
        count = 0;
        reserved = 0;
    }
}
