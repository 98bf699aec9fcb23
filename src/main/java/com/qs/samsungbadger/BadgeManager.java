package com.qs.samsungbadger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The singleton keeps the context from its first call.
 */
public class BadgeManager {
    private static BadgeManager instance;
    final SharedPreferences preferences;

    private BadgeManager(Context context) {
        // Mode 0 is private to this app.
        this.preferences = context.getSharedPreferences("Badge.Main", 0);
    }

    public static synchronized BadgeManager getInstance(Context context) {
        BadgeManager badgeManager;
        synchronized (BadgeManager.class) {
            if (instance == null) {
                instance = new BadgeManager(context);
            }
            badgeManager = instance;
        }
        return badgeManager;
    }

    /**
     * Returns -1 until a value has been stored, then 1 for supported or 0 for not.
     */
    public int getBadgingSupported() {
        return this.preferences.getInt("isBadgingSupported", -1);
    }

    public void setBadgingSupported(boolean supported) {
        this.preferences.edit().putInt("isBadgingSupported", supported ? 1 : 0).apply();
    }
}
