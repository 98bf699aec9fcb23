/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Play services ads), which no package
 * registry reachable here serves. It holds the targeting an ad request is built with (keywords,
 * birthday, gender, location, network extras) so that the stand-in AdView can log it; it asks no
 * ad server for anything.
 */
package com.google.android.gms.ads;

import android.location.Location;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AdRequest {

	private final List<String> keywords;
	private final Date birthday;
	private final int gender;
	private final Location location;
	private final List<AdMobExtras> networkExtras;

	private AdRequest(Builder builder) {
		this.keywords = new ArrayList<String>(builder.keywords);
		this.birthday = builder.birthday;
		this.gender = builder.gender;
		this.location = builder.location;
		this.networkExtras = new ArrayList<AdMobExtras>(builder.networkExtras);
	}

	@Override
	public String toString() {
		return "AdRequest{keywords=" + keywords + ", birthday=" + birthday + ", gender=" + gender
				+ ", location=" + location + ", networkExtras=" + networkExtras + "}";
	}

	public static final class Builder {
		private final List<String> keywords = new ArrayList<String>();
		private Date birthday = null;
		private int gender = 0;
		private Location location = null;
		private final List<AdMobExtras> networkExtras = new ArrayList<AdMobExtras>();

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public Builder setBirthday(Date birthday) {
			this.birthday = birthday;
			return this;
		}

		public Builder setGender(int gender) {
			this.gender = gender;
			return this;
		}

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public Builder addNetworkExtras(AdMobExtras extras) {
			networkExtras.add(extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
