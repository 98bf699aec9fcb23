/*
 * Sets the RegistrationScreen toolbar title to the fixed text "Member Registration" in
 * Roboto_Regular.ttf with white text. It acts only on the first pre-draw, since it removes itself
 * before changing anything, and returning true lets the draw go on.
 */
package com.lorsato.jito;

import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

/**
 * Title updater for the registration screen toolbar.
 */
class RegistrationTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    final RegistrationScreen registrationScreen;

    RegistrationTitleUpdater(final RegistrationScreen registrationScreen)
    {
        this.registrationScreen = registrationScreen;
    }

    @Override
    public boolean onPreDraw()
    {
        registrationScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        registrationScreen.toolbar.setTitle(FontUtils.applyTypeface(registrationScreen.getApplicationContext(), "Member Registration", "Roboto_Regular.ttf"));
        registrationScreen.toolbar.setTitleTextColor(registrationScreen.getResources().getColor(android.R.color.white));
        return true;
    }
}
