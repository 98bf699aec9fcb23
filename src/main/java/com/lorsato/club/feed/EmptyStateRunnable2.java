/*
 * Switches the fragment between its article list and an empty-state image, depending on the flag
 * it is given and on whether fragment.items holds anything.
 */
package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

class EmptyStateRunnable2 implements Runnable {
  private final boolean hasArticles;
  final SeeAllListFragment fragment;

  EmptyStateRunnable2(SeeAllListFragment fragment, boolean hasArticles) {
    this.fragment = fragment;
    this.hasArticles = hasArticles;
  }

  @Override
  public void run() {
    // The list shows only when the flag is true and items is non-empty; a true flag with an empty
    // list still shows the empty state.
    if ((this.hasArticles) && (this.fragment.items != null) && (this.fragment.items.size() > 0)) {
      this.fragment.nestedScrollView.setVisibility(View.GONE);
      this.fragment.emptyText.setText("");
      this.fragment.emptyText.setVisibility(View.GONE);
      this.fragment.recyclerView.setVisibility(View.VISIBLE);
    } else {
      this.fragment.recyclerView.setVisibility(View.GONE);
      this.fragment.nestedScrollView.setVisibility(View.VISIBLE);

      this.fragment.emptyText.setVisibility(View.VISIBLE);
      // The single space gives the ImageSpan one character to cover, so the noarticle drawable
      // draws in its place.
      SpannableStringBuilder ssb = new SpannableStringBuilder(" ");

      ssb.setSpan(new ImageSpan(this.fragment.getActivity(), R.drawable.noarticle), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.fragment.emptyText.setText(ssb);
    }
  }
}
