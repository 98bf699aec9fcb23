/*
 * Sets the facility screen's toolbar title once, before its first draw. It unregisters itself
 * first, applies Roboto Regular to the bundle's extra_FacilityName only when that is non-empty,
 * and always makes the title white.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class FacilityTitleDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FacilityDetailScreen screen;

    private final Bundle bundle;

    FacilityTitleDrawListener(FacilityDetailScreen paramFacilityDetailScreen, Bundle paramBundle) {
        this.screen = paramFacilityDetailScreen;
        this.bundle = paramBundle;
    }

    public boolean onPreDraw() {
        this.screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        String title = this.bundle.getString("extra_FacilityName");
        if (!TextUtils.isEmpty(title)) {
            this.screen.toolbar.setTitle(FontUtils.applyFont(this.screen.getApplicationContext(), title, "Roboto_Regular.ttf"));
        }
        this.screen.toolbar.setTitleTextColor(this.screen.getResources().getColor(android.R.color.white));
        // Returning true lets the pending draw proceed.
        return true;
    }
}
