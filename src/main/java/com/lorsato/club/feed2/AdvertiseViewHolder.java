/*
 * Holds the title, expandable description and add button of an advertisement row. Each view is
 * looked up once by id, and fonts are loaded through the owning adapter's context, which must
 * already be set when the holder is built.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class AdvertiseViewHolder extends RecyclerView.ViewHolder {
    final AdvertiseAdapter owner;

    TextView titleView = null;
    ExpandableTextView descriptionView = null;

    ImageView addButton = null;



    public AdvertiseViewHolder(AdvertiseAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        titleView = (TextView) itemView.findViewById(R.id.txt_Title);
        // The title uses the medium font and the description the regular one, both loaded through
        // FontUtils from the adapter's resources.
        titleView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Medium.ttf"));
        descriptionView = (ExpandableTextView) itemView.findViewById(R.id.extxt_Description);
        descriptionView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Regular.ttf"));

        addButton = (ImageView) itemView.findViewById(R.id.img_add_advertise);


    }


}
