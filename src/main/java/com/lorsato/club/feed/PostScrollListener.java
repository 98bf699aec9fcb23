/*
 * Starts a load-more when the list is scrolled to its end. It refreshes the owner's scroll
 * counters and, if the last row is on screen and no load is running, calls loadPosts with the feed
 * id of the last type 2 post and direction "2".
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;

import com.lorsato.club.model.FeedItem;

class PostScrollListener extends RecyclerView.OnScrollListener {
    final MyPostsFragment owner;

    PostScrollListener(MyPostsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (owner.canLoadMore) {
            owner.visibleCount = owner.layoutManager.getChildCount();
            owner.totalCount = owner.layoutManager.getItemCount();
            owner.firstVisiblePosition = owner.layoutManager.findFirstVisibleItemPosition();

            // Example: 5 visible rows starting at position 15 of 20 items gives 20 >= 20, so a
            // load starts. This fires on any scroll while the end is shown, including an upward
            // one.
            if ((owner.visibleCount + owner.firstVisiblePosition) >= owner.totalCount) {
                if (owner.loadTask == null) {
                    if (owner.posts != null && owner.posts.size() > 0) {
                        //Load Next Posts
                        for (int i = owner.posts.size() - 1; i >= 0; i--) {
                            Object obj = owner.posts.get(i);
                            if (obj instanceof FeedItem) {
                                FeedItem post = (FeedItem) obj;
                                if (post != null && post.getType() == 2) {
                                    owner.loadPosts("" + post.getFeedId(), "2");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
