/*
 * Holds the views of one article row and applies one-time setup when the row is created. That
 * setup sets the fonts for the title and description and configures a media pager so that
 * neighbouring pages show at its edges.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

public class ArticleViewHolder2 extends RecyclerView.ViewHolder {

    final ArticleAdapter parent;

    TextView titleView = null;
    TextView descriptionView = null;
    ImageView imageUrlView = null;
    ViewPagerIntercept viewPager = null;
    ImageView shareView = null;

    public ArticleViewHolder2(ArticleAdapter adapter, View rowView) {
        super(rowView);
        this.parent = adapter;

        titleView = (TextView) rowView.findViewById(R.id.txt_Title);
        // adapter.context is read directly here, so the adapter must already hold a context when
        // any holder is created.
        this.titleView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Medium.ttf"));
        descriptionView = (TextView) rowView.findViewById(R.id.txt_Description);
        descriptionView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Regular.ttf"));

        viewPager = (ViewPagerIntercept) rowView.findViewById(R.id.viewpager_media);
        // Keeps two pages alive on each side of the current one, so adjacent media stay loaded
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        int pageMargin = (int) adapter.context.getResources().getDimension(R.dimen.PageMargin);
        // negative margin lets neighbouring pages peek in
        viewPager.setPageMargin(-pageMargin);
        // Turning off child clipping lets pages draw outside their own slots where the negative
        // margin makes them overlap.
        viewPager.setClipChildren(false);

        // These ids are the ones ArticleAdapter.onClick switches on, so its listener sits on these
        // exact views.
        imageUrlView = (ImageView) rowView.findViewById(R.id.img_Url);
        shareView = (ImageView) rowView.findViewById(R.id.img_Share);
    }
}
