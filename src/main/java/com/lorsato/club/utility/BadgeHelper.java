/*
 * Puts a count on the launcher icon of this app's launch activity, or clears it by writing 0. Both
 * public entry points are synchronized on the class and run updateBadge. updateBadge finds the
 * launch component, then either writes a row through the badge content provider or sends a
 * broadcast, as isBadgingSupported decides. Any failure is printed and dropped, so callers never
 * see an exception.
 */
package com.lorsato.club.utility;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.qs.samsungbadger.Badge;
import com.qs.samsungbadger.BadgeManager;

/**
 * Shows the unread count on the app's launcher icon. Launchers with the badge provider
 * (com.sec.badge) get the count written into its row for the app; other launchers get the
 * BADGE_COUNT_UPDATE broadcast. Whether the provider exists is looked up once and kept by
 * BadgeManager.
 */
public final class BadgeHelper {
    private BadgeHelper() {
    }

    /**
     * Both entry points lock the class, so two updates never interleave their update-then-insert
     * steps.
     */
    public static final synchronized void setBadge(final Context context, final int count) {
        updateBadge(context, count);
    }

    public static final synchronized void clearBadge(final Context context) {
        updateBadge(context, 0);
    }

    private static void updateBadge(final Context context, final int count) {
        try {
            final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch activity there is no icon to badge, so the method returns without
            // doing anything.
            final ComponentName launcher = (launchIntent != null) ? launchIntent.getComponent() : null;
            if (launcher == null) {
                return;
            }

            final Badge badge = new Badge(launcher.getPackageName(), launcher.getClassName(), count);
            if (isBadgingSupported(context)) {
                final ContentResolver resolver = context.getContentResolver();
                final String[] args = new String[]{badge.packageName};
                // update reports how many rows changed. A result of 0 means the provider has no
                // row for this package yet, so one is inserted with the same values.
                if (resolver.update(Badge.CONTENT_URI, badge.toContentValues(), "package=?", args) == 0) {
                    resolver.insert(Badge.CONTENT_URI, badge.toContentValues());
                }
            } else {
                final Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", badge.badgeCount);
                intent.putExtra("badge_count_package_name", badge.packageName);
                intent.putExtra("badge_count_class_name", badge.className);
                context.sendBroadcast(intent);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isBadgingSupported(final Context context) {
        final BadgeManager manager = BadgeManager.getInstance(context.getApplicationContext());
        // BadgeManager keeps -1 while support is unknown, and the provider lookup runs only then.
        // Afterwards the stored answer is read back, with 1 meaning supported.
        if (manager.getBadgingSupported() == -1) {
            manager.setBadgingSupported(context.getPackageManager().resolveContentProvider(Badge.AUTHORITY, 0) != null);
        }
        return manager.getBadgingSupported() == 1;
    }
}
