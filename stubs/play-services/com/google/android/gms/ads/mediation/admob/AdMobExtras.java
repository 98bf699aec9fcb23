/*
 * Stand-in for com.google.android.gms.ads.mediation.admob.AdMobExtras (Google Play services ads),
 * which no package registry reachable here serves. It holds the Bundle of extras an ad request
 * carries; nothing reads it beyond the stand-in AdRequest's log line.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

	private final Bundle extras;

	public AdMobExtras(Bundle extras) {
		this.extras = (extras != null) ? new Bundle(extras) : new Bundle();
	}

	@Override
	public String toString() {
		return "AdMobExtras" + extras;
	}
}
