package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class ShowEmptyStateRunnable implements Runnable {
    private final boolean showList;
    final MyPostsFragment owner;

    ShowEmptyStateRunnable(MyPostsFragment owner, boolean showList) {
        this.owner = owner;
        this.showList = showList;
    }

    @Override
    public void run() {
        // The list shows only when showList is true and posts exist. Every other case shows the
        // empty image.
        if (showList && owner.posts != null && owner.posts.size() > 0) {
            owner.scrollView.setVisibility(View.GONE);
            owner.emptyText.setText("");
            owner.emptyText.setVisibility(View.GONE);
            owner.recyclerView.setVisibility(View.VISIBLE);
        } else {
            owner.recyclerView.setVisibility(View.GONE);
            owner.scrollView.setVisibility(View.VISIBLE);
            owner.emptyText.setVisibility(View.VISIBLE);
            //show the "no posts" image in place of text
            SpannableStringBuilder builder = new SpannableStringBuilder(" ");

            builder.setSpan(new ImageSpan(owner.getActivity(), R.drawable.nomypost), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            owner.emptyText.setText(builder);
        }
    }

}
