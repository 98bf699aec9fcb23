/*
 * Sets the event screen's toolbar title once, just before its first draw. The listener removes
 * itself from the view tree observer, shows the bundle's extra_EventTitle in Roboto Regular when
 * it is non-empty, and makes the title white.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class EventTitleDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final EventWriteScreen screen;

    private final Bundle bundle;

    EventTitleDrawListener(EventWriteScreen paramEventWriteScreen, Bundle paramBundle) {
        this.screen = paramEventWriteScreen;
        this.bundle = paramBundle;
    }

    public boolean onPreDraw() {
        this.screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        String title = this.bundle.getString("extra_EventTitle");
        if (!TextUtils.isEmpty(title)) {
            this.screen.toolbar.setTitle(FontUtils.applyFont(this.screen.getApplicationContext(), title, "Roboto_Regular.ttf"));
        }
        this.screen.toolbar.setTitleTextColor(this.screen.getResources().getColor(android.R.color.white));
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
