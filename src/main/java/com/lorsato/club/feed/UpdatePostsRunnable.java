/*
 * Redraws the owner's list on the UI thread. It hands posts to the adapter, then rebinds or
 * notifies, shows a delayed hint when no type 2 post exists, and finally shows the list or the
 * empty view.
 */
package com.lorsato.club.feed;

import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;

class UpdatePostsRunnable implements Runnable {
    private final String direction;
    final MyPostsFragment owner;

    UpdatePostsRunnable(MyPostsFragment owner, String direction) {
        this.owner = owner;
        this.direction = direction;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing; a null activity would throw here.
        if (owner.posts != null && owner.adapter != null && !owner.getActivity().isFinishing()) {
            owner.adapter.setItems(owner.posts);

            if (direction.equalsIgnoreCase("0")) {
                // On a first load, setting the adapter again makes the RecyclerView rebind from
                // scratch; every other direction only notifies.
                owner.recyclerView.setAdapter(owner.adapter);
            } else {
                owner.adapter.notifyDataSetChanged();
            }

            int myPostFound = 0;

            //check posts
            if (owner.posts.size() > 0) {
                for (int i = 0; i < owner.posts.size(); i++) {
                    Object obj = owner.posts.get(i);
                    if (obj instanceof FeedItem) {
                        FeedItem post = (FeedItem) obj;

                        if (post != null && post.getType() == 2) {
                            myPostFound = 1;
                            break;
                        }
                    }
                }
            }

            // The hint shows whenever no type 2 item exists, even if other items do;
            // showEmptyState then still shows the list when posts is non-empty.
            if (myPostFound <= 0) {
                //show popup info here
                ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "No Your Posts Available,\nPlease Write Your Post.", 10000);
            }

            owner.showEmptyState(true);
        }
    }
}
