/*
 * Keeps one process-wide record of whether badging is supported, stored in the private preferences
 * file Badge.Main.
 */
package com.qs.samsungbadger;

import android.content.Context;
import android.content.SharedPreferences;

public class BadgeManager {
    private static BadgeManager instance;
    final SharedPreferences preferences;

    private BadgeManager(Context context) {
        this.preferences = context.getSharedPreferences("Badge.Main", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context opens the preferences. Later calls reuse that instance, whatever
     * context they pass.
     */
    public static synchronized BadgeManager getInstance(Context context) {
        synchronized (BadgeManager.class) {
            if (instance == null) {
                instance = new BadgeManager(context);
            }
            return instance;
        }
    }

    public int getBadgingSupported() {
        // Returns -1 until setBadgingSupported has stored a value, then 1 for supported or 0 for
        // not.
        return this.preferences.getInt("isBadgingSupported", -1);
    }

    public void setBadgingSupported(boolean supported) {
        // apply writes in the background, but a read through the same preferences sees the new
        // value at once.
        this.preferences.edit().putInt("isBadgingSupported", supported ? 1 : 0).apply();
    }
}
