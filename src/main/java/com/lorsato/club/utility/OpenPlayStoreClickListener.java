/*
 * Opens this app's store listing, either from a dialog button or from any caller through
 * openStorePage. The listener always opens the page for the package of the activity it was built
 * with.
 */
package com.lorsato.club.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of this app (the activity's package), where an update or a rating can be
 * given.
 */
class OpenPlayStoreClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    OpenPlayStoreClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The which argument i is not read, so any button of the dialog opens the store.
        openStorePage(activity);
    }

    /**
     * The market: scheme needs a store app; without one the web store page is opened instead.
     */
    static void openStorePage(final Context context) {
        final String appPackage = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("market://details?id=%s", appPackage))));
        } catch (final ActivityNotFoundException e) {
            // The trace is only printed; the web page below takes the place of the store app.
            e.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", appPackage))));
        }
    }
}
