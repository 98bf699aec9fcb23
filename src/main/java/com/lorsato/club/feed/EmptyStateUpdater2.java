/*
 * Switches the fragment between the list and the empty state. With one or more items, the list is
 * shown and the scroll container and empty text are hidden and cleared. Otherwise the list is
 * hidden and the empty text shows the noevents drawable.
 */
package com.lorsato.club.feed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class EmptyStateUpdater2 implements Runnable {
	final EventCalendarFragment eventFragment;

	EmptyStateUpdater2(EventCalendarFragment eventFragment) {
		this.eventFragment = eventFragment;
	}

	@Override
	public void run() {
		if (eventFragment.items != null && eventFragment.items.size() > 0) {
			eventFragment.scrollContainer.setVisibility(View.GONE);
			eventFragment.emptyText.setText("");
			eventFragment.emptyText.setVisibility(View.GONE);
			eventFragment.recyclerView.setVisibility(View.VISIBLE);
		} else {
			eventFragment.recyclerView.setVisibility(View.GONE);
			eventFragment.scrollContainer.setVisibility(View.VISIBLE);
			eventFragment.emptyText.setVisibility(View.VISIBLE);

			// A single space gives the ImageSpan one character to cover, so the text view draws
			// only the drawable.
			SpannableStringBuilder builder = new SpannableStringBuilder(" ");

			builder.setSpan(new ImageSpan(eventFragment.getActivity(), R.drawable.noevents), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			eventFragment.emptyText.setText(builder);
		}
	}
}
