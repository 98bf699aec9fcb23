/*
 * Switches the notification list screen between the message list and an empty-state picture. It
 * reads the fragment's items and changes the fragment's views directly, so it is meant to run on
 * the UI thread.
 */
package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class EmptyListUpdater implements Runnable
{
	NotificationListFragment fragment = null;
	
	EmptyListUpdater(NotificationListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		
		// A null list and an empty list both take the empty-state branch.
		if (fragment.items != null && fragment.items.size() > 0)
		{
			fragment.scrollView.setVisibility(View.GONE);
			fragment.emptyView.setText("");
			fragment.emptyView.setVisibility(View.GONE);
			fragment.recyclerView.setVisibility(View.VISIBLE);
		}
		else
		{
			fragment.recyclerView.setVisibility(View.GONE);
			fragment.scrollView.setVisibility(View.VISIBLE);

			fragment.emptyView.setVisibility(View.VISIBLE);

			// The single space is the character that the image span covers, so the empty view
			// shows only the drawable and no text.
			SpannableStringBuilder emptyString = new SpannableStringBuilder(" ");
			ImageSpan emptyImage = new ImageSpan(fragment.getActivity(), R.drawable.nomessages);

			emptyString.setSpan(emptyImage, 0, emptyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			fragment.emptyView.setText(emptyString);
		}
		
	}
	
}
