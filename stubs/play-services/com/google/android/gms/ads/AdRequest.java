/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Play services ads), which no package
 * registry reachable here serves. Its Builder takes the targeting an ad request is built with
 * (keywords, birthday, gender, location, network extras) and keeps none of it; it asks no ad server
 * for anything.
 */
package com.google.android.gms.ads;

import android.location.Location;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Date;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public Builder addKeyword(String keyword) {
			return this;
		}

		public Builder setBirthday(Date birthday) {
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public Builder setLocation(Location location) {
			return this;
		}

		public Builder addNetworkExtras(AdMobExtras extras) {
			return this;
		}

		public AdRequest build() {
			// The built request carries no targeting, unlike the library's AdRequest, which holds
			// what its Builder was given.
			return new AdRequest();
		}
	}
}
