/*
 * Stand-in for com.google.android.gms.ads.mediation.admob.AdMobExtras (Google Play services ads),
 * which no package registry reachable here serves. It takes the Bundle of extras an ad request
 * carries and keeps nothing: nothing reads it.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

	/**
	 * The Bundle is dropped, unlike the library's AdMobExtras, which keeps it and returns it from
	 * getExtras.
	 */
	public AdMobExtras(Bundle extras) {
	}
}
