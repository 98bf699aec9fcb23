/*
 * Switches the wall between its list and its empty state on the UI thread, based on whether the
 * fragment's feed list has any entries. A null list counts as empty.
 */
package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class EmptyStateRunnable3 implements Runnable
{
	final WallFragment fragment;
	
	EmptyStateRunnable3(WallFragment parentFragment)
	{
		this.fragment = parentFragment;
	}
	
	@Override
	public void run()
	 {
		if(fragment.feedItems!=null && fragment.feedItems.size()>0)
		 {
			fragment.scrollView.setVisibility(View.GONE);
			// The placeholder text is cleared so the image span set in the empty branch does not
			// linger while the list is shown.
			fragment.emptyText.setText("");
            fragment.emptyText.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
		 }
		else
		 { 
		   fragment.recyclerView.setVisibility(View.GONE);
		   fragment.scrollView.setVisibility(View.VISIBLE);
	       fragment.emptyText.setVisibility(View.VISIBLE);
		   // A single space gives the ImageSpan one character to cover, so the nopost drawable is
		   // drawn in place of that space.
		   SpannableStringBuilder ssb = new SpannableStringBuilder(" ");
	       ssb.setSpan(new ImageSpan(fragment.getActivity(),R.drawable.nopost), 0,ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	       fragment.emptyText.setText(ssb);
		 }
	}
}
