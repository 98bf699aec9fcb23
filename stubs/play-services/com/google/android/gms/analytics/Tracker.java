/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics), which no
 * package registry reachable here serves. It keeps nothing that is set on it; each hit it is sent is
 * only logged, and dropped while the app is opted out (GoogleAnalytics.setAppOptOut). It sends
 * nothing over the network, reports no exceptions, reads no advertising id and tracks no activity
 * on its own.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final GoogleAnalytics analytics;

	Tracker(GoogleAnalytics analytics) {
		this.analytics = analytics;
	}

	/** Nothing to switch: this stand-in reports no exceptions either way. */
	public void enableExceptionReporting(boolean enable) {
	}

	/** Nothing to switch: this stand-in reads no advertising id either way. */
	public void enableAdvertisingIdCollection(boolean enable) {
	}

	/** Nothing to switch: this stand-in logs only the hits it is sent. */
	public void enableAutoActivityTracking(boolean enable) {
	}

	/** Nothing to switch: this stand-in has no transport. */
	public void setUseSecure(boolean useSecure) {
	}

	/** Nothing kept: no hit carries it anywhere. */
	public void set(String key, String value) {
	}

	/** Nothing kept: no hit carries it anywhere. */
	public void setClientId(String clientId) {
	}

	/** Nothing kept: no hit carries it anywhere. */
	public void setScreenName(String screenName) {
	}

	/**
	 * Unlike the library, no fields given to set, setClientId or setScreenName are merged in. The
	 * logged map is exactly what the builder produced.
	 */
	public void send(Map<String, String> hit) {
		if (analytics.getAppOptOut()) {
			return;
		}
		Log.d("Analytics", "hit not sent: " + hit);
	}
}
