/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics), which no
 * package registry reachable here serves. It keeps the parameters set on it (tracking id "&tid",
 * client id "&cid", screen name "&cd" and any set(key, value)) and every hit it is sent, merged
 * with those parameters, so that a run can show them through getSentHits(). Hits sent while the
 * app is opted out (GoogleAnalytics.setAppOptOut) are dropped. It sends nothing over the network,
 * reports no exceptions, reads no advertising id and tracks no activity on its own.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final GoogleAnalytics analytics;
	private final Map<String, String> params = new HashMap<String, String>();
	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		params.put("&tid", trackingId);
	}

	/** Nothing to switch: this stand-in reports no exceptions either way. */
	public void enableExceptionReporting(boolean enable) {
	}

	/** Nothing to switch: this stand-in reads no advertising id either way. */
	public void enableAdvertisingIdCollection(boolean enable) {
	}

	/** Nothing to switch: this stand-in records only the hits it is sent. */
	public void enableAutoActivityTracking(boolean enable) {
	}

	/** Nothing to switch: this stand-in has no transport. */
	public void setUseSecure(boolean useSecure) {
	}

	public synchronized void set(String key, String value) {
		params.put(key, value);
	}

	public void setClientId(String clientId) {
		set("&cid", clientId);
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public synchronized void send(Map<String, String> hit) {
		if (analytics.getAppOptOut()) {
			return;
		}
		Map<String, String> sent = new LinkedHashMap<String, String>(params);
		if (hit != null) {
			sent.putAll(hit);
		}
		sentHits.add(Collections.unmodifiableMap(sent));
		Log.d("Analytics", "hit kept, not sent: " + sent);
	}

	/** The hits this tracker was sent, oldest first. */
	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<Map<String, String>>(sentHits);
	}
}
