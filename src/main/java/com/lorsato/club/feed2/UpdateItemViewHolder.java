/*
 * Holds the update text of the fallback row and gives it the Roboto Regular font.
 * DefaultItemBinder later attaches its click listener to that text.
 */
package com.lorsato.club.feed2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class UpdateItemViewHolder extends RecyclerView.ViewHolder {
	final DefaultItemBinder binder;

	TextView updateText = null;

	public UpdateItemViewHolder(DefaultItemBinder binder, View v) {
		super(v);

		this.binder = binder;
		updateText = (TextView) v.findViewById(R.id.txt_update);
		// The font is loaded through the owning binder's context, so the binder must have a
		// context by the time holders are created.
		updateText.setTypeface(FontUtils.getTypeface(binder.context.getResources(), "Roboto_Regular.ttf"));
	}
}
