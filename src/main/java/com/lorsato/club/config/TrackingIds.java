/*
 * Returns one constant property id for any app id; the argument is never read.
 */
package com.lorsato.club.config;

/**
 * The analytics property that a club app (AppId) reports to.
 */
public final class TrackingIds {

	// The property id in the form the analytics documentation gives; no club app has a property of
	// its own yet, so every AppId reports under this one.
	private static final String TRACKING_ID = "UA-XXXX-Y";

	private TrackingIds() {
	}

	public static String getTrackingId(int appId) {
		return TRACKING_ID;
	}
}
