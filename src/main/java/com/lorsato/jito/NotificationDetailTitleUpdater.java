/*
 * Titles the NotificationDetailScreen toolbar from the bundle's extra_Title value on the first
 * pre-draw, in Roboto_Regular.ttf, and makes the title text white. The listener removes itself
 * first, so it runs only once, and returns true to let the draw continue.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class NotificationDetailTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    private final Bundle bundle;

    final NotificationDetailScreen notificationDetailScreen;

    NotificationDetailTitleUpdater(
            final NotificationDetailScreen notificationDetailScreen, final Bundle bundle)
    {
        this.notificationDetailScreen = notificationDetailScreen;
        this.bundle = bundle;
    }

    @Override
    public boolean onPreDraw()
    {
        notificationDetailScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        final String uiTitleText = bundle
                .getString("extra_Title");
        // A missing or empty extra_Title leaves the existing title, but the color is still set.
        if (!TextUtils.isEmpty(uiTitleText))
        {
            notificationDetailScreen.toolbar.setTitle(FontUtils.applyTypeface(notificationDetailScreen.getApplicationContext(),
                    uiTitleText, "Roboto_Regular.ttf"));
        }
        notificationDetailScreen.toolbar.setTitleTextColor(notificationDetailScreen.getResources().getColor(
                android.R.color.white));
        return true;
    }
}
