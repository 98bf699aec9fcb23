/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play services analytics), which
 * no package registry reachable here serves. The builders make the maps a Tracker is sent: an
 * event's category, action and label under those plain names; a screen view carries nothing. They
 * send nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	static class HitBuilder {
		private final Map<String, String> map = new HashMap<String, String>();

		final void put(String key, String value) {
			map.put(key, value);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(map);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {
		/** Nothing to start: this stand-in has no sessions. */
		public ScreenViewBuilder setNewSession() {
			return this;
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
		}

		public EventBuilder(String category, String action) {
			setCategory(category);
			setAction(action);
		}

		public EventBuilder setCategory(String category) {
			// The library's EventBuilder stores these under hit parameter keys such as "&ec",
			// "&ea" and "&el". So code that reads the map by those keys finds nothing in this
			// stub.
			put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			put("label", label);
			return this;
		}
	}
}
