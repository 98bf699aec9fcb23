/*
 * Applies each later change of the trackingPreference flag to the Google Analytics app opt-out and
 * ignores changes to other keys. A missing value counts as not opted out.
 */
package com.lorsato.club.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;

class OptOutPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Context context;
    
    OptOutPreferenceListener(Context context) {
      this.context = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      if (key.equals("trackingPreference")) {
        GoogleAnalytics.getInstance(context)
            .setAppOptOut(prefs.getBoolean(key, false));
      }
    }
  }
