/*
 * Posted to the UI thread by updateViews, switches between the list and the empty-state scroll
 * view depending on whether the fragment's list holds any items.
 */
package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class ContentEmptyUpdater implements Runnable {
	final ContentListFragment fragment;

	ContentEmptyUpdater(ContentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A null list and an empty list both fall through to the empty state.
		if(fragment.contentList!=null&&fragment.contentList.size()>0)
		{
			fragment.scrollView.setVisibility(View.GONE);
			fragment.emptyText.setText("");
			fragment.emptyText.setVisibility(View.GONE);
			fragment.recyclerView.setVisibility(View.VISIBLE);
		}
		else
		{
			fragment.recyclerView.setVisibility(View.GONE);
			fragment.scrollView.setVisibility(View.VISIBLE);
			fragment.emptyText.setVisibility(View.VISIBLE);
			// Shows the "no information" image as the empty-state text
			final SpannableStringBuilder sb = new SpannableStringBuilder(" ");
			final ImageSpan span = new ImageSpan(fragment.getActivity(), R.drawable.noinformation);
			// The span covers the builder's single space, range 0 to 1, so the image is drawn in
			// place of that character.
			sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			fragment.emptyText.setText(sb);
		}
	}
}
