/*
 * Sets the SettingsScreen toolbar title to the settings string in Roboto_Regular.ttf with white
 * text, once, on the first pre-draw; the listener removes itself first and returns true so drawing
 * continues.
 */
package com.lorsato.jito;

import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class SettingsTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    final SettingsScreen settingsScreen;

    SettingsTitleUpdater(final SettingsScreen settingsScreen)
    {
        this.settingsScreen = settingsScreen;
    }

    @Override
    public boolean onPreDraw()
    {
        settingsScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);

        settingsScreen.toolbar.setTitle(FontUtils.applyTypeface(settingsScreen.getApplicationContext(), settingsScreen.getString(R.string.settings), "Roboto_Regular.ttf"));
        settingsScreen.toolbar.setTitleTextColor(settingsScreen.getResources().getColor(android.R.color.white));
        return true;
    }
}
