/*
 * Titles the SeeAllPostScreen toolbar from the post type passed in, once, on the first pre-draw,
 * then sets the title text white; it unregisters before changing anything and returns true to let
 * the draw proceed.
 */
package com.lorsato.jito;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class SeeAllPostTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    final SeeAllPostScreen seeAllPostScreen;

    private final String postType;

    SeeAllPostTitleUpdater(
            final SeeAllPostScreen seeAllPostScreen,
            final String postType)
    {
        this.seeAllPostScreen = seeAllPostScreen;
        this.postType = postType;
    }

    @Override
    public boolean onPreDraw()
    {
        seeAllPostScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!TextUtils.isEmpty(postType))
        {
            // For example, a postType of "Event" yields the title "All Event List"; an empty type
            // leaves the title unchanged.
            seeAllPostScreen.toolbar.setTitle(FontUtils.applyTypeface(seeAllPostScreen.getApplicationContext(),
                    String.format("All %s List", postType), "Roboto_Regular.ttf"));
        }
        seeAllPostScreen.toolbar.setTitleTextColor(seeAllPostScreen.getResources().getColor(
                android.R.color.white));
        return true;
    }
}
