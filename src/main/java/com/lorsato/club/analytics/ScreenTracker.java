/*
 * Sends a screen view under the given name and starts a new session. Analytics.initialize must run
 * first, because getTracker returns null before that and setScreenName would then throw.
 */
package com.lorsato.club.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ScreenTracker {
	public static void trackScreen(String name) {
		Tracker tracker = Analytics.getTracker();
		tracker.setScreenName(name);
		Analytics.sendHit(new HitBuilders.ScreenViewBuilder().setNewSession().build());
	}
}
