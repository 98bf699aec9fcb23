/*
 * Hands a prepared article list to the fragment's RecyclerView adapter, packaged as a Runnable so
 * the caller chooses the thread.
 */
package com.lorsato.club.feed;

import java.util.ArrayList;

class ArticleListRunnable implements Runnable {
  private final String direction;
  private final ArrayList articles;
  private final boolean scrollToSavedPosition;
  final SeeAllListFragment fragment;

  ArticleListRunnable(SeeAllListFragment fragment, ArrayList articles, String direction, boolean scrollToSavedPosition) {
    this.fragment = fragment;
    this.articles = articles;
    this.direction = direction;
    this.scrollToSavedPosition = scrollToSavedPosition;
  }

  @Override
  public void run() {
    // Does nothing when the list or adapter is null or the activity is finishing.
    if ((this.articles != null) && (this.fragment.adapter != null) && (!this.fragment.getActivity().isFinishing())) {
      this.fragment.adapter.setItems(this.articles);
      // Direction "0" sets the adapter on the RecyclerView again; other directions only notify it
      // of the change.
      if (this.direction.equalsIgnoreCase("0")) this.fragment.recyclerView.setAdapter(this.fragment.adapter);
      else this.fragment.adapter.notifyDataSetChanged();
      // Scrolls to fragment.position only when asked and the list is not empty.
      if ((this.scrollToSavedPosition) && (this.articles.size() > 0))
        this.fragment.recyclerView.scrollToPosition(this.fragment.position);
    }
  }
}
