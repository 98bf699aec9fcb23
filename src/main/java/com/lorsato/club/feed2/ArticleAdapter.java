/*
 * Builds and binds feed rows that show an advertisement. It is a helper that an outer
 * RecyclerView.Adapter delegates to, and it is also the single click listener for every row's
 * description, link and share views. createViewHolder inflates a row into an ArticleViewHolder2.
 * bindViewHolder fills that row from the Advertisement inside a FeedItem and tags the clickable
 * views with it, so onClick can read the item back from whichever view was clicked. A click opens
 * the website, shows the description in a dialog or shares the item, and marking an item read then
 * asks the outer adapter to redraw through a UI-thread runnable.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.model.Advertisement;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.R;

public final class ArticleAdapter implements View.OnClickListener {

    private LayoutInflater inflater = null;
    Context context = null;
    /**
     * Outer list adapter that is redrawn after an item is marked read. It is package-visible
     * because the refresh runnables call it, and a null value turns that refresh off.
     */
    RecyclerView.Adapter adapter = null;
    /**
     * Overwritten on every bind, so it only ever holds the media adapter of the most recently
     * bound row.
     */
    private MediaPagerAdapter mediaAdapter = null;
    private Fragment fragment = null;

    public ArticleAdapter(Context context, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter) {
        this.context = context;
        this.inflater = inflater;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Joins the non-empty fields in a fixed order, each preceded by newlines. With only a title
     * "A" and a website "w" the result is "\nA\n\nWebSite : w", and an item with none of these
     * fields yields an empty string.
     */
    private String buildShareText(Advertisement advertisement) {
        String shareText = "";
        if (!TextUtils.isEmpty(advertisement.getTitle())) {
            shareText += "\n" + advertisement.getTitle();
        }

        if (!TextUtils.isEmpty(advertisement.getDescription())) {
            shareText += "\n\n" + advertisement.getDescription();
        }

        if (!TextUtils.isEmpty(advertisement.getAuthor())) {
            shareText += "\n\n" + advertisement.getAuthor();
        }

        if (!TextUtils.isEmpty(advertisement.getShareText())) {
            shareText += "\n\n" + advertisement.getShareText();
        }

        if (!TextUtils.isEmpty(advertisement.getWebsite())) {
            shareText += "\n\nWebSite : " + advertisement.getWebsite();
        }

        return shareText;
    }

    /**
     * Does nothing unless the title is non-empty. Otherwise it hands the title, the built text,
     * the media entry at the item's current index (null when there is no media) and the shared
     * disk cache to ClubUtils.shareMedia.
     */
    private void shareArticle(View view, Advertisement advertisement) {
        if (!TextUtils.isEmpty(advertisement.getTitle())) {
            String title = "";
            title += advertisement.getTitle();
            String description = buildShareText(advertisement);
            Subscription media = null;

            if (advertisement.getMedia() != null && advertisement.getMedia().size() > 0) {
                // The current index must lie inside the media list, or this line throws.
                media = advertisement.getMedia().get(advertisement.getCurrentIndex());
            }
            DiskBasedCache cache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
            ClubUtils.shareMedia(context, cache, title, description, media);
        }
    }

    public ArticleViewHolder2 createViewHolder(final ViewGroup viewGroup) {
        // The false argument inflates without attaching to the parent, because RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.xarticleitem_row, viewGroup, false);
        ArticleViewHolder2 holder = new ArticleViewHolder2(this, view);
        return holder;
    }

    /**
     * Synchronized on this helper. It returns early on a null item or holder, and a FeedItem whose
     * data is not an Advertisement fails at the cast.
     */
    public synchronized void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final FeedItem feedItem) {

        ArticleViewHolder2 new_holder = (ArticleViewHolder2) holder;
        if (feedItem == null || new_holder == null)
            return;

        final Advertisement item = (Advertisement) feedItem.getData();

        if (item != null) {
            // An empty title keeps the view visible but clears its text, so a recycled row does
            // not show the previous item's title.
            if (TextUtils.isEmpty(item.getTitle())) {
                new_holder.titleView.setVisibility(View.VISIBLE);
                new_holder.titleView.setText("");
            } else {
                new_holder.titleView.setVisibility(View.VISIBLE);
                new_holder.titleView.setText(item.getTitle());
            }

            if (!TextUtils.isEmpty(item.getDescription())) {
                new_holder.descriptionView.setVisibility(View.VISIBLE);
                new_holder.descriptionView.setText(item.getDescription());

                new_holder.descriptionView.setTag(item);
                new_holder.descriptionView.setOnClickListener(this);

                // The read state picks the right-hand drawable and is recomputed on each bind,
                // which is why the click handlers refresh the outer adapter after calling setRead.
                if (item.isRead()) {
                    new_holder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_read, 0);
                } else {
                    new_holder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unread, 0);
                }
            } else {
                new_holder.descriptionView.setVisibility(View.GONE);
            }

            if (item.getMedia() != null) {
                if (item.getMedia().size() > 0) {
                    new_holder.viewPager.setVisibility(View.VISIBLE);
                    // A new pager adapter is built on each bind from the item's media list,
                    // sharing the app-wide image loader and request queue.
                    mediaAdapter = new MediaPagerAdapter(context, VolleySingletonCacheDir.getInstance(context).getImageLoader(),
                            VolleySingletonCacheDir.getInstance(context).getRequestQueue(), 1,
                            inflater, item.getMedia());

                    // Listeners are cleared before the new adapter and page are set, and the new
                    // listener is added last. A recycled pager therefore stops reporting to its
                    // previous item, and the programmatic jump below does not reach the new
                    // listener.
                    new_holder.viewPager.clearOnPageChangeListeners();
                    new_holder.viewPager.setAdapter(mediaAdapter);
                    // Restores the stored page only when it is in range. With 3 media and an index
                    // of 5 the call is skipped, and the pager stays on the page that setAdapter
                    // left it on.
                    if (new_holder.viewPager.getAdapter().getCount() > item.getCurrentIndex()) {
                        new_holder.viewPager.setCurrentItem(item.getCurrentIndex(), false);
                    }

                    new_holder.viewPager.addOnPageChangeListener(new ArticlePageChangeListener(this, new_holder.viewPager, item));

                } else {
                    new_holder.viewPager.setVisibility(View.GONE);
                }
            } else {
                new_holder.viewPager.setVisibility(View.GONE);
            }

            // The link and share views are tagged and given listeners even when hidden, so their
            // tags always point at the currently bound item.
            new_holder.imageUrlView.setTag(item);
            new_holder.imageUrlView.setOnClickListener(this);

            if (!TextUtils.isEmpty(item.getWebsite())) {
                new_holder.imageUrlView.setVisibility(View.VISIBLE);
            } else {
                new_holder.imageUrlView.setVisibility(View.GONE);
            }

            new_holder.shareView.setTag(item);
            new_holder.shareView.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View view) {
        // Every clickable view carries its Advertisement as its tag, and a view without one is
        // ignored.
        Advertisement article = (Advertisement) view.getTag();
        if (article == null) return;

        if (view.getId() == R.id.img_Url) {
            if (!TextUtils.isEmpty(article.getWebsite())) {
                // The same view intent is cloned and passed to the chooser helper as the
                // alternative intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + article.getWebsite()));
                Intent altIntent = (Intent) intent.clone();
                ClubUtils.singleIntentChooser(context, intent, altIntent, "Do Action");
            }
        } else if (view.getId() == R.id.img_Share) {
            shareArticle(view, article);
        } else if (view.getId() == R.id.txt_Description) {
            if (!TextUtils.isEmpty(article.getWebsite())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + article.getWebsite()));
                Intent altIntent = (Intent) intent.clone();
                ClubUtils.singleIntentChooser(context, intent, altIntent, "Do Action");
                // Only a description click marks the item read; the link icon opens the same site
                // without doing so.
                article.setRead(true);
                // The redraw is posted on the UI thread by casting the context to Activity, so
                // this path needs an Activity context. A null outer adapter skips the redraw.
                if (adapter != null) {
                    ((Activity) context).runOnUiThread(new ArticleRefreshRunnable(this));
                }
            } else if (!TextUtils.isEmpty(article.getDescription())) {
                // With no website but a description, the title and description are shown in a
                // CustomAlertDialog and the item is then marked read.
                CustomAlertDialog dialog = new CustomAlertDialog(context);
                dialog.configure(R.drawable.ic_emailid_normal, "" + article.getTitle(),
                        "" + article.getDescription(), true, "OK",
                        false, "Cancel", false, null,
                        null);
                dialog.show();
                article.setRead(true);
                if (adapter != null) {
                    ((Activity) context).runOnUiThread(new ArticleEmailRefreshRunnable(this));
                }
            }
        }
    }
}
