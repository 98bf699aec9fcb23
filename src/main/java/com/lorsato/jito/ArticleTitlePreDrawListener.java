/*
 * Sets the article-writing screen's toolbar title once, just before the toolbar first draws. The
 * listener removes itself, reads the article name from the bundle it was given, and applies it in
 * a Roboto font only when that name is non-empty. The title colour is set to white in every case.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class ArticleTitlePreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final ArticleWriteScreen screen;

    private final Bundle bundle;

    ArticleTitlePreDrawListener(ArticleWriteScreen screen, Bundle bundle)
    {
        this.screen = screen;
        this.bundle = bundle;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removing itself first means this runs on one pre-draw pass only. Returning true lets
        // that pending draw go ahead.
        screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        String articleName = bundle.getString("extra_ArticleName");
        if (!TextUtils.isEmpty(articleName))
        {
            screen.toolbar.setTitle(FontUtils.applyFont(screen.getApplicationContext(), articleName,
                    "Roboto_Regular.ttf"));
        }
        screen.toolbar.setTitleTextColor(screen.getResources().getColor(android.R.color.white));
        return true;
    }
}
