/*
 * Sets the group dialog's toolbar title, in a styled font, and its white title color just before
 * the toolbar is first drawn.
 */
package com.lorsato.club.feed;

import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class ToolbarPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final GroupSelectDialog dialog;

    ToolbarPreDrawListener(GroupSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removing itself first makes this run only once; returning true lets that draw go ahead.
        dialog.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        dialog.toolbar.setTitle(FontUtils.getStyledText(dialog.getActivity(), "Select Group", "Roboto_Regular.ttf"));
        dialog.toolbar.setTitleTextColor(dialog.getResources().getColor(android.R.color.white));
        return true;
    }
}
