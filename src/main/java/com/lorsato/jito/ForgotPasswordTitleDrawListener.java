/*
 * Once, before the forgot-password toolbar is first drawn, removes itself as a pre-draw listener
 * and sets the fixed title "Forgot Password" in Roboto Regular with white text; returning true
 * lets that draw proceed.
 */
package com.lorsato.jito;

import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class ForgotPasswordTitleDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ForgotPasswordScreen screen;

    ForgotPasswordTitleDrawListener(ForgotPasswordScreen paramForgotPasswordScreen) {
        this.screen = paramForgotPasswordScreen;
    }

    public boolean onPreDraw() {
        this.screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        this.screen.toolbar.setTitle(FontUtils.applyFont(this.screen.getApplicationContext(), "Forgot Password", "Roboto_Regular.ttf"));
        this.screen.toolbar.setTitleTextColor(this.screen.getResources().getColor(android.R.color.white));
        return true;
    }
}
