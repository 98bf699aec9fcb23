/*
 * Maps a club app id to the banner ad unit id; appId is not read, so the result never varies.
 */
package com.lorsato.club.ads;

/**
 * The ad unit the feed's AdView shows for a club app (AppId).
 */
public final class AdUnitProvider {

	// Google's published test unit for banner-type ads: it serves test ads only and needs no
	// account. No club app has a unit of its own yet, so every AppId gets this one.
	private static final String TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

	private AdUnitProvider() {
	}

	public static String getAdUnitId(int appId) {
		return TEST_AD_UNIT_ID;
	}
}
