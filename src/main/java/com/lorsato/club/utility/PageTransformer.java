/*
 * Sets the alpha of one child view on each ViewPager page from that page's scroll position, so a
 * page being swiped in or out looks faded. The pager calls transformPage for its pages as they
 * scroll.
 */
package com.lorsato.club.utility;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades pager pages while they scroll: the view with the given id (the page's root) goes from
 * fully opaque when shown to half transparent one page away. Pages without that view are left as
 * they are.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    private final int viewId;

    public PageTransformer(int viewId) {
        this.viewId = viewId;
    }

    /**
     * position is the page's offset from the centre in page widths: 0 when shown, -1 one page to
     * the left, 1 one page to the right. Pages further away are off screen and kept opaque.
     */
    @Override
    public void transformPage(View page, float position) {
        final View view = page.findViewById(viewId);
        if (view == null) {
            return;
        }
        if (position <= -1 || position >= 1) {
            view.setAlpha(1f);
        } else {
            // Alpha falls linearly with distance: position 0.5 gives 1 - 0.25 = 0.75, and position
            // -0.8 gives 0.6.
            view.setAlpha(1f - Math.abs(position) / 2f);
        }
    }
}
