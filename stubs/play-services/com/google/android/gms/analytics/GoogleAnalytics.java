/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services analytics),
 * which no package registry reachable here serves. It hands out Trackers and keeps the app opt-out
 * flag that they read. It sends nothing anywhere and dispatches nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance = null;

	private volatile boolean appOptOut = false;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Nothing to set: there is no queue to dispatch. */
	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}

	/** Nothing to set: nothing is ever sent, dry run or not. */
	public void setDryRun(boolean dryRun) {
	}

	/** While the app is opted out, Trackers drop the hits they are sent. */
	public void setAppOptOut(boolean optOut) {
		this.appOptOut = optOut;
	}

	public boolean getAppOptOut() {
		return appOptOut;
	}

	public Tracker newTracker(String trackingId) {
		// The trackingId is ignored. Each call returns a new Tracker that reads this instance's
		// opt-out flag, while the library's Tracker sends hits to that property.
		return new Tracker(this);
	}
}
