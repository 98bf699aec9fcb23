/*
 * Switches the fragment between its event list and an empty-state view. The list is shown only
 * when changeState is true and events holds at least one item; in every other case, including
 * changeState false, the empty view is shown.
 */
package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class EmptyStateRunnable implements Runnable {
	final MyEventsFragment fragment;
	private final boolean changeState ;

	EmptyStateRunnable(MyEventsFragment fragment,boolean changeState) {
		this.fragment = fragment;
		this.changeState = changeState;
	}

	@Override
	public void run() {
		if (changeState && fragment.events != null && fragment.events.size() > 0) {
			fragment.scrollView.setVisibility(View.GONE);
			fragment.emptyText.setText("");
			fragment.emptyText.setVisibility(View.GONE);
			fragment.recyclerView.setVisibility(View.VISIBLE);
		} else {
			fragment.recyclerView.setVisibility(View.GONE);
			fragment.scrollView.setVisibility(View.VISIBLE);
			fragment.emptyText.setVisibility(View.VISIBLE);
			// A single space carries the ImageSpan so the text view draws the drawable instead of
			// words, with the span covering that one character, 0 to 1.
			SpannableStringBuilder ssb = new SpannableStringBuilder(" ");
			ssb.setSpan(new ImageSpan(fragment.getActivity(), R.drawable.nomyevent), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			fragment.emptyText.setText(ssb);
		}
	}
}
