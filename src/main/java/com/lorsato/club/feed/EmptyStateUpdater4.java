/*
 * Switches the group dialog between its list and its empty view, based on whether dialog.groups
 * holds any entries; it is posted to the UI thread by refreshEmptyState. When the list is empty,
 * the text view shows the nogroup drawable as an image span instead of text.
 */
package com.lorsato.club.feed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class EmptyStateUpdater4 implements Runnable
{
    final GroupSelectDialog dialog;

    EmptyStateUpdater4(GroupSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        if((dialog.groups != null) && (dialog.groups.size() > 0))
        {
            dialog.scrollView.setVisibility(View.GONE);
            dialog.emptyView.setText("");
            dialog.emptyView.setVisibility(View.GONE);
            dialog.groupList.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.groupList.setVisibility(View.GONE);
            dialog.scrollView.setVisibility(View.VISIBLE);
            dialog.emptyView.setVisibility(View.VISIBLE);
            // Show the "no group" image in place of text
            SpannableStringBuilder builder = new SpannableStringBuilder(" ");
            ImageSpan span = new ImageSpan(dialog.getActivity(), R.drawable.nogroup);
            // The span covers the single space, so the image takes that one character's place and
            // no visible text remains.
            builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.emptyView.setText(builder);
        }
    }
}
