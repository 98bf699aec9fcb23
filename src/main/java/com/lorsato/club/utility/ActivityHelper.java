/*
 * Keeps its state in private shared preferences under three keys: first start time, start count
 * and a done flag. prepare must run on each start so configure has counts to read. The dialog's
 * buttons are wired to ConfirmClickListener, ContextActionClickListener and
 * ContextActionCancelListener. handleConfirm sets the done flag and handleDismiss removes both
 * counters. All methods are static synchronized, so prepare's read-then-write of the count cannot
 * interleave with another of these calls.
 */
package com.lorsato.club.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.lorsato.jito.R;

/**
 * Asks the user, now and then, to rate the app in the store. prepare counts the starts of the
 * home screen and remembers the first one; configure shows the request once the app has been
 * started at least LAUNCH_TIMES times over at least INSTALL_DAYS days, unless the user already
 * went to rate it. "Later" and cancelling start the count again.
 */
public final class ActivityHelper {
    private static final int LAUNCH_TIMES = 10;
    private static final int INSTALL_DAYS = 7;

    private ActivityHelper() {
    }

    private static SharedPreferences getPreferences(final Context context) {
        // Uses the application context so every activity reads the same preferences.
        return context.getApplicationContext().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
    }

    /**
     * Records this start: the time of the first counted start and the number of starts.
     */
    public static synchronized void prepare(final Activity activity) {
        final SharedPreferences sp = getPreferences(activity);
        final SharedPreferences.Editor editor = sp.edit();
        // A stored 0 means no start was recorded, so the first time is written once and kept until
        // handleDismiss removes it.
        if (sp.getLong("sp_rate_first_start", 0) == 0) {
            editor.putLong("sp_rate_first_start", System.currentTimeMillis());
        }
        editor.putInt("sp_rate_start_count", sp.getInt("sp_rate_start_count", 0) + 1);
        // commit writes synchronously, so a configure call right after sees the new count.
        editor.commit();
    }

    /**
     * Shows the rate request when it is due. "Rate Now" opens the store page and stops the
     * requests; "Later" and Back ask again after another round of starts.
     */
    public static synchronized void configure(final Activity activity) {
        final SharedPreferences sp = getPreferences(activity);
        // isFinishing keeps the dialog off an activity that is already closing.
        if (sp.getBoolean("sp_rate_done", false) || activity.isFinishing()) {
            return;
        }
        final long firstStart = sp.getLong("sp_rate_first_start", 0);
        // Counts whole days by integer division; e.g. 6.9 days reads as 6, still under
        // INSTALL_DAYS.
        final long days = (System.currentTimeMillis() - firstStart) / (24L * 60L * 60L * 1000L);
        // A firstStart of 0 would make days huge, so it is rejected outright; e.g. 10 starts over
        // 7 days pass, while 9 starts or 6 days do not.
        if (firstStart == 0 || sp.getInt("sp_rate_start_count", 0) < LAUNCH_TIMES || days < INSTALL_DAYS) {
            return;
        }
        final String appName = activity.getString(R.string.app_name);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_MyAlertDialog);
        builder.setTitle(FontUtils.getStyledText(activity, "Rate " + appName, "Roboto_Medium.ttf"));
        builder.setMessage(FontUtils.getStyledText(activity, "If you enjoy using " + appName
                + ", please take a moment to rate it. Thanks for your support!", "Roboto_Regular.ttf"));
        builder.setPositiveButton(FontUtils.getStyledText(activity, "Rate Now", "Roboto_Regular.ttf"),
                new ConfirmClickListener(activity));
        builder.setNegativeButton(FontUtils.getStyledText(activity, "Later", "Roboto_Regular.ttf"),
                new ContextActionClickListener(activity));
        builder.setOnCancelListener(new ContextActionCancelListener(activity));
        builder.show();
    }

    /**
     * The user agreed to rate: no more requests, and with openStore the store page is opened.
     */
    public static synchronized void handleConfirm(final Context context, final boolean openStore) {
        // The done flag is written before the store is opened, so the request stops whatever
        // happens there.
        getPreferences(context).edit().putBoolean("sp_rate_done", true).commit();
        if (openStore) {
            OpenPlayStoreClickListener.openStorePage(context);
        }
    }

    /**
     * The user put the request off: the start count and the first start begin again.
     */
    public static synchronized void handleDismiss(final Context context) {
        // Removing both keys makes prepare treat the next start as the first, restarting the day
        // and start counts together.
        getPreferences(context).edit().remove("sp_rate_first_start").remove("sp_rate_start_count").commit();
    }
}
