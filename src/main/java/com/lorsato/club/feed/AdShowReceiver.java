/*
 * Logs and forwards every broadcast it receives to the owning HomeTabsFragment's showNewAd. It
 * never reads the intent's action or extras.
 */
package com.lorsato.club.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class AdShowReceiver extends BroadcastReceiver {
    final HomeTabsFragment owner;

    AdShowReceiver(HomeTabsFragment ownerInstance) {
        owner = ownerInstance;
    }

    
    public void onReceive(Context context, Intent intent) {
        Log.d("Club", "New Ad Show.");
        owner.showNewAd();
    }
}
