/*
 * A LinearLayoutManager, vertical by default, that lays out a set number of extra pixels beyond
 * the visible area when one has been set, so items are prepared ahead of scrolling.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ExtraSpaceLayoutManager extends LinearLayoutManager {
    private int extraSpace = -1;
    private Context context;

    public ExtraSpaceLayoutManager(Context context) {

        super(context);
        this.context = context;
        this.setSmoothScrollbarEnabled(true);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Zero and negative values, including the starting -1, mean no extra space.
        if (extraSpace > 0) {
            return extraSpace;
        }
        return 0;
    }

    public void setExtraLayoutSpace(int extraSpaceInPixels) {
        extraSpace = extraSpaceInPixels;
    }
}
