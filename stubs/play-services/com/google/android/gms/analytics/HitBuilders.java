/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play services analytics), which
 * no package registry reachable here serves. The builders make the parameter maps a Tracker is
 * sent: "&t" the hit type, "&sc" a new session, "&ec"/"&ea"/"&el" an event's category, action and
 * label. They send nothing.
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
		public ScreenViewBuilder() {
			put("&t", "screenview");
		}

		public ScreenViewBuilder setNewSession() {
			put("&sc", "start");
			return this;
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			put("&t", "event");
		}

		public EventBuilder(String category, String action) {
			this();
			setCategory(category);
			setAction(action);
		}

		public EventBuilder setCategory(String category) {
			put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			put("&el", label);
			return this;
		}
	}
}
