/*
 * Gives the login screen's toolbar a fixed title in a Roboto font with white text, applied on the
 * toolbar's first pre-draw pass. The listener unregisters itself before styling so later frames
 * skip it, and returns true so the draw proceeds.
 */
package com.lorsato.jito;

import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class LoginTitlePreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final LoginScreen screen;

    LoginTitlePreDrawListener(LoginScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public boolean onPreDraw()
    {
        screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        screen.toolbar.setTitle(FontUtils.applyFont(screen.getApplicationContext(), "Member Login",
                "Roboto_Regular.ttf"));
        screen.toolbar.setTitleTextColor(screen.getResources().getColor(android.R.color.white));
        return true;
    }
}
