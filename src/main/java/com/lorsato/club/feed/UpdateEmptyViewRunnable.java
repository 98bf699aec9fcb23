/*
 * Shows the list when facilities has entries, and otherwise shows an empty-state image in place of
 * the list.
 */
package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.club.config.AppConfig;
import com.lorsato.jito.R;

class UpdateEmptyViewRunnable implements Runnable
{
	final FacilityListFragment owner;
	UpdateEmptyViewRunnable(FacilityListFragment fragment){
		owner=fragment;
	}
	@Override
	public void run() {
		// A null list and an empty list both lead to the empty state.
		if(owner.facilities!=null && owner.facilities.size()>0)
		{
			owner.scrollView.setVisibility(View.GONE);
			owner.emptyText.setText("");
			owner.emptyText.setVisibility(View.GONE);
			owner.listView.setVisibility(View.VISIBLE);
		}
		else 
		{
			owner.listView.setVisibility(View.GONE);
			owner.scrollView.setVisibility(View.VISIBLE);
			owner.emptyText.setVisibility(View.VISIBLE);
			// The single space gives the ImageSpan a range of one character, 0 to 1, to replace
			// with the drawable.
			SpannableStringBuilder objSpanBuilder = new SpannableStringBuilder(" ");
			// The AppConfig flag chooses between the nofacilities and noprogrammes images.
			if(AppConfig.usesFacilities())
				objSpanBuilder.setSpan(new ImageSpan(owner.getActivity(), R.drawable.nofacilities), 0,objSpanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				objSpanBuilder.setSpan(new ImageSpan(owner.getActivity(), R.drawable.noprogrammes), 0,objSpanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			owner.emptyText.setText(objSpanBuilder);
		}
	}
}
