/*
 * Titles the PostWriteScreen toolbar from extra_PostTitle in the supplied bundle, once, on the
 * first pre-draw; it unregisters itself before doing so and returns true so drawing proceeds.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class PostWriteTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    private final Bundle bundle;

    final PostWriteScreen postWriteScreen;

    PostWriteTitleUpdater(
            final PostWriteScreen postWriteScreen, final Bundle bundle)
    {
        this.postWriteScreen = postWriteScreen;
        this.bundle = bundle;
    }

    @Override
    public boolean onPreDraw()
    {
        postWriteScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);

        final String uiTitleText = bundle
                .getString("extra_PostTitle");
        // With no extra_PostTitle the title is left as it is, while the text color still turns
        // white.
        if (!TextUtils.isEmpty(uiTitleText))
        {
            postWriteScreen.toolbar.setTitle(FontUtils.applyTypeface(postWriteScreen.getApplicationContext(), uiTitleText, "Roboto_Regular.ttf"));
        }
        postWriteScreen.toolbar.setTitleTextColor(postWriteScreen.getResources().getColor(
                android.R.color.white));
        return true;
    }
}
