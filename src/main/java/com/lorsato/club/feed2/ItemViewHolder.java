/*
 * Holds the views of a listing row, looking each one up once by id. It applies fonts loaded
 * through the owning adapter's context and sets up the media pager to show parts of neighbouring
 * pages.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    final ItemAdapter owner;

    TextView titleView = null;
    ExpandableTextView descriptionView = null;

    ImageView bookingButton = null;

    ViewPagerIntercept mediaPager = null;
    ImageView locationButton = null;
    ImageView shareButton = null;


    public ItemViewHolder(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        titleView = (TextView) itemView.findViewById(R.id.txt_Title);
        titleView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Medium.ttf"));
        descriptionView = (ExpandableTextView) itemView.findViewById(R.id.extxt_Description);
        descriptionView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Regular.ttf"));

        mediaPager = (ViewPagerIntercept) itemView.findViewById(R.id.viewpager_media);
        // Keeps two pages on each side of the current one alive. The negative margin, read from
        // the PageMargin dimension, makes adjacent pages overlap by that amount, and turning off
        // child clipping lets them draw beyond the pager's bounds.
        mediaPager.setOffscreenPageLimit(2);
        int viewpagerMargin = (int) adapter.context.getResources().getDimension(R.dimen.PageMargin);
        mediaPager.setPageMargin(-viewpagerMargin);
        mediaPager.setClipChildren(false);

        // This contact button's id is the one ItemAdapter.onClick checks first, because its tag
        // holds an action list.
        bookingButton = (ImageView) itemView.findViewById(R.id.img_bookingticket);
        locationButton = (ImageView) itemView.findViewById(R.id.img_Location);
        shareButton = (ImageView) itemView.findViewById(R.id.img_Share);



    }


}
