/*
 * Hands the myposts string to MyPostsScreen.setToolbarTitle on the toolbar's first pre-draw, then
 * unregisters so it runs once; returning true lets that draw proceed.
 */
package com.lorsato.jito;

import android.view.ViewTreeObserver;

class MyPostsTitleUpdater implements ViewTreeObserver.OnPreDrawListener
{
    final MyPostsScreen myPostsScreen;

    MyPostsTitleUpdater(final MyPostsScreen myPostsScreen)
    {
        this.myPostsScreen = myPostsScreen;
    }

    @Override
    public boolean onPreDraw()
    {
        myPostsScreen.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        final String uiTitleText = myPostsScreen.getString(R.string.myposts);
        myPostsScreen.setToolbarTitle(uiTitleText);
        return true;
    }
}
