/*
 * A CoordinatorLayout behavior for a floating action button that also depends on any AppBarLayout
 * and moves the button vertically as the app bar moves. The toolbar and tab heights are read once,
 * when the behavior is created from layout attributes.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {
    private int toolbarHeight;
    private int tabsHeight;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super();
        //Get toolbar height
        toolbarHeight = ClubUtils.getActionBarSize(context);
        tabsHeight = ClubUtils.getTabsHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Making AppBarLayout a dependency means onDependentViewChanged runs whenever the app bar
        // moves.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {

        boolean ret = super.onDependentViewChanged(parent, child, dependency);
        // The translation is the app bar's y offset divided by the toolbar height, times the
        // button's height, negated. With a 56 px toolbar and a 56 px button, an app bar at y = -28
        // moves the button down 28 px, and at -56 down by its full height.
        if (dependency instanceof AppBarLayout) {
            int bottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            // Move the fab in proportion to how far the app bar has scrolled off
            child.setTranslationY(((dependency.getY() / toolbarHeight) * -child.getHeight()));
        }

        return ret;
    }
}
