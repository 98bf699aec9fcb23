/*
 * Sets the ResetPasswordScreen toolbar title to the fixed text "Reset Password" in
 * Roboto_Regular.ttf and colors it white. It runs once, on the first pre-draw, because it removes
 * itself from the view tree observer first, and it returns true so that draw continues.
 */
package com.lorsato.jito;

import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

/**
 * Title updater for the reset password screen toolbar.
 */
class ResetPasswordTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    final ResetPasswordScreen resetPasswordScreen;

    ResetPasswordTitleUpdater(final ResetPasswordScreen resetPasswordScreen)
    {
        this.resetPasswordScreen = resetPasswordScreen;
    }

    @Override
    public boolean onPreDraw()
    {
        resetPasswordScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        resetPasswordScreen.toolbar.setTitle(FontUtils.applyTypeface(resetPasswordScreen.getApplicationContext(), "Reset Password", "Roboto_Regular.ttf"));
        resetPasswordScreen.toolbar.setTitleTextColor(resetPasswordScreen.getResources().getColor(android.R.color.white));
        return true;
    }
}
