/*
 * Holds the views of one advertisement row. They are found once when SubArticleView.getView
 * inflates the row and kept as the row's tag, so recycled rows reuse them; owner is the
 * SubArticleView that built it.
 */
package com.lorsato.club.feed2;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorsato.club.utility.ViewPagerIntercept;

class SubArticleViewHolder 
{
    SubArticleViewHolder(SubArticleView subArticleView)
    {
        this.owner = subArticleView;
        titleView = null;
        descriptionView = null;

        urlImage = null;
        mediaPager = null;
        shareImage = null;
    }
    final SubArticleView owner;
    TextView titleView = null;
    TextView descriptionView = null;
    ImageView urlImage = null;
    ViewPagerIntercept mediaPager = null;
    ImageView shareImage = null;
}
