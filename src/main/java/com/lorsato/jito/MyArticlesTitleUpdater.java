/*
 * Sets the MyArticlesScreen toolbar title once, just before its first draw, using the myposts
 * string in Roboto_Regular.ttf with white text. It removes itself at the start of onPreDraw so
 * later frames do not rerun it, and returns true so the pending draw goes ahead.
 */
package com.lorsato.jito;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class MyArticlesTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    final MyArticlesScreen myArticlesScreen;

    MyArticlesTitleUpdater(final MyArticlesScreen myArticlesScreen)
    {
        this.myArticlesScreen = myArticlesScreen;
    }

    @Override
    public boolean onPreDraw()
    {
        myArticlesScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        final String uiTitleText = myArticlesScreen.getString(R.string.myposts);
        if (!TextUtils.isEmpty(uiTitleText))
        {
            myArticlesScreen.toolbar.setTitle(FontUtils.applyTypeface(myArticlesScreen.getApplicationContext(),
                    uiTitleText, "Roboto_Regular.ttf"));
        }
        myArticlesScreen.toolbar.setTitleTextColor(myArticlesScreen.getResources().getColor(
                android.R.color.white));
        return true;
    }
}
