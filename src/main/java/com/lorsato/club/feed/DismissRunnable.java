/*
 * When run, sets the owning HomeTabsFragment inactive through setActive(false).
 */
package com.lorsato.club.feed;

class DismissRunnable implements Runnable {
    final HomeTabsFragment owner;

    DismissRunnable(HomeTabsFragment ownerInstance) {
        this.owner = ownerInstance;
    }

    public void run() {
        this.owner.setActive(false);
    }
}
