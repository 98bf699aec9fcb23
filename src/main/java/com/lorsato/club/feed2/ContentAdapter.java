/*
 * Binds rows that list named content items and opens a detail screen when a row is tapped.
 * bindViewHolder stores the Content on the row layout under the key R.id.llay_content_row, and
 * onClick reads it back with the same key after checking that the clicked view is that layout. A
 * tap opens ContentDetailScreen only when ClubUtils.checkNetworkWithMessage passes, and the id and
 * name travel inside a nested bundle.
 */
package com.lorsato.club.feed2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.model.Content;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.ContentDetailScreen;
import com.lorsato.jito.R;

public final class ContentAdapter implements View.OnClickListener {

    Context context = null;
    private LayoutInflater inflater = null;
    private RecyclerView.Adapter adapter = null;
    private Fragment fragment = null;

    public ContentAdapter(Context context, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter) {
        this.context = context;
        this.inflater = inflater;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * The id and name are nested in a Bundle under "extra_Bundle", so the receiving screen must
     * read that bundle before reading the individual extras.
     */
    private void openContentDetail(Content content) {
        Bundle extras = new Bundle();
        extras.putInt("extra_ContentId", content.getContentId());
        extras.putString("extra_ContentName", content.getContentName());

        Intent intent = new Intent(context, ContentDetailScreen.class);
        intent.putExtra("extra_Bundle", extras);
        context.startActivity(intent);
    }

    public ContentViewHolder createViewHolder(final ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.xcontentlist_row, viewGroup, false);
        ContentViewHolder holder = new ContentViewHolder(this, view);
        return holder;
    }

    /**
     * Synchronized on this helper; it returns early when the content or the holder is null.
     */
    public synchronized void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final Content content) {

        ContentViewHolder new_holder = (ContentViewHolder) holder;
        if (content == null || new_holder == null)
            return;

        if (content != null) {
            new_holder.rowLayout.setOnClickListener(this);
            // The tag is keyed, so the lookup in onClick must use this same resource id as its
            // key.
            new_holder.rowLayout.setTag(R.id.llay_content_row, content);

            if (!TextUtils.isEmpty(content.getContentName())) {
                new_holder.nameView.setText(content.getContentName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llay_content_row) {
            Content content = (Content) view.getTag(R.id.llay_content_row);
            if (content != null) {
                // When there is no network, the detail screen is not opened.
                if (ClubUtils.checkNetworkWithMessage(context, null)) {
                    openContentDetail(content);
                }
            }
        }
    }
}
