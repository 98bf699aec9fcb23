/*
 * Dialog callback tied to one list position: a positive click asks the fragment to delete the
 * article at that position, while a negative click or a back dismissal does nothing.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.DialogCallback;

class RefreshCallback implements DialogCallback {
    private final int position;
    final MyArticlesFragment fragment;

    RefreshCallback(MyArticlesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onPositiveClick(boolean autoFlag, Object object) {
        this.fragment.deleteArticle(this.position);
    }

    @Override
    public void onNegativeClick(Object object) {
    }

    @Override
    public void onBackDismissed(boolean autoFlag, Object object) {
    }
}
