/*
 * Sets up one process-wide Google Analytics instance and tracker, and forwards hits to them.
 * initialize must run before getTracker or sendHit have a tracker to use; its null checks make
 * repeated calls reuse what exists. The stored trackingPreference flag sets the app opt-out at
 * start, and a registered listener applies later changes.
 */
package com.lorsato.club.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lorsato.club.config.TrackingIds;
import com.lorsato.club.utility.ClubUtils;

import java.util.Map;

public final class Analytics {
	private static GoogleAnalytics analyticsInstance = null;
	private static Tracker tracker = null;
	// Held here because shared preferences keep change listeners only weakly.
	private static OptOutPreferenceListener optOutListener = null;

	public static Tracker getTracker() {
		return tracker;
	}

	public static void initialize(Context context) {
		if (analyticsInstance == null) {
			analyticsInstance = GoogleAnalytics.getInstance(context);
			// Hits are queued locally and dispatched every 1800 seconds, that is every 30 minutes.
			analyticsInstance.setLocalDispatchPeriod(1800);

			// With dry run off, hits are actually sent to the service.
			analyticsInstance.setDryRun(false);
			// An opt-out stored earlier holds from the start; the listener below follows later changes.
			analyticsInstance.setAppOptOut(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
					"trackingPreference", false));

			optOutListener = new OptOutPreferenceListener(context);
			PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(
					optOutListener);

		}
		// Runs once; later calls find the tracker set and leave it as it is.
		if (tracker == null && analyticsInstance != null) {
			tracker = analyticsInstance.newTracker(TrackingIds.getTrackingId(Integer.parseInt("9")));
			tracker.enableExceptionReporting(false);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(false);
			tracker.setUseSecure(true);
			// The client id is the Android ID from ClubUtils, turned into a string.
			tracker.setClientId("" + ClubUtils.getAndroidId(context));
			tracker.set("&aid", context.getPackageName());
			// The user id is the decimal hashCode of "9" joined to the Android ID, so it differs
			// from the raw ID but is the same for the same ID.
			tracker.set("&uid", "" + (("9" + ClubUtils.getAndroidId(context)).hashCode()));
		}
	}

	public static void sendHit(Map hit) {
		// Hits are dropped silently when the map is null or initialize has not created a tracker.
		if (hit != null && tracker != null) {
			tracker.send(hit);
		}
	}
}
