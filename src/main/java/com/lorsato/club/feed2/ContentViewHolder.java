/*
 * Holds the clickable row layout and the name text of a content row, and sets the name's font once
 * when the row is created.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class ContentViewHolder extends RecyclerView.ViewHolder {

    final ContentAdapter parent;

    LinearLayout rowLayout = null;
    TextView nameView = null;

    public ContentViewHolder(ContentAdapter adapter, View rowView) {
        super(rowView);
        this.parent = adapter;

        // ContentAdapter.onClick checks this layout's id, so the click listener has to be attached
        // to this view and not to the row root.
        rowLayout = (LinearLayout) rowView.findViewById(R.id.llay_content_row);
        nameView = (TextView) rowView.findViewById(R.id.txt_ContentName);
        nameView.setTypeface(FontUtils.getTypeface(adapter.context.getResources(), "Roboto_Regular.ttf"));
    }
}
