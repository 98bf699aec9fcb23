/*
 * Switches the device-group dialog between its list and its empty state on the UI thread. A
 * non-empty groups list shows the expandable list and clears the empty text; a null or empty list
 * hides the list and shows the scroll view with an image.
 */
package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class EmptyStateRunnable4 implements Runnable {

    final DeviceGroupDialogFragment owner;

    EmptyStateRunnable4(DeviceGroupDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.groups != null && owner.groups.size() > 0) {
            owner.scrollView.setVisibility(View.GONE);
            owner.emptyView.setText("");
            owner.emptyView.setVisibility(View.GONE);
            owner.expandableListView.setVisibility(View.VISIBLE);
        } else {
            owner.expandableListView.setVisibility(View.GONE);
            owner.scrollView.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.VISIBLE);
            // A one-space string carries the ImageSpan, so the TextView shows the nogroup drawable
            // in place of text.
            SpannableStringBuilder builder = new SpannableStringBuilder(" ");
            builder.setSpan(new ImageSpan(owner.getActivity(), R.drawable.nogroup), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            owner.emptyView.setText(builder);
        }
    }
}
