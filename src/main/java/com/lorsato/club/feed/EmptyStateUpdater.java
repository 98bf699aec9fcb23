/*
 * Switches the fragment between its list and an empty state on the UI thread. The list shows only
 * when hasItems is true and the adapter holds at least one item. Otherwise the list is hidden and
 * the empty text shows a single image.
 */
package com.lorsato.club.feed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

import java.util.ArrayList;

class EmptyStateUpdater implements Runnable{

	private final boolean hasItems;
	final DirectoryListFragment fragment;


	EmptyStateUpdater(DirectoryListFragment fragment, boolean hasItems){
		this.fragment = fragment;
		this.hasItems = hasItems;
	}

	@Override
	public void run()
	{
		if (hasItems)
		{	
			// Reads the adapter's live list when the runnable runs, so it sees whatever setItems
			// last stored.
			ArrayList items = fragment.adapter.getItems();
			if (items != null && items.size()>0)
			{	
				fragment.scrollView.setVisibility(View.GONE);
				fragment.emptyText.setText("");
				fragment.emptyText.setVisibility(View.GONE);
				fragment.recyclerView.setVisibility(View.VISIBLE);
				return;
			}
		}	
		fragment.recyclerView.setVisibility(View.GONE);
		fragment.scrollView.setVisibility(View.VISIBLE);
		fragment.emptyText.setVisibility(View.VISIBLE);
		// The image is an ImageSpan laid over a one-space string, because a span must cover at
		// least one character.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(" ");
		builder.setSpan(new ImageSpan(fragment.getActivity(), R.drawable.nomypost), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fragment.emptyText.setText(builder);
	}
}
