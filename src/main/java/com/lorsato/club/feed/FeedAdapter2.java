/*
 * Drives a RecyclerView of feed entries for MyPostsFragment by mapping each entry's data class to
 * a view-type number. It then hands view creation and binding to one helper binder per type.
 * getItemViewType inspects the FeedItem's data, and onCreateViewHolder picks the binder for that
 * number. onBindViewHolder recomputes the type and gives the FeedItem to the matching binder.
 * Every binder is built once in the constructor and shares one LayoutInflater, the owner fragment
 * and this adapter, while the list of entries is supplied from outside through setItems.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorsato.club.feed2.AdMobAdapter;
import com.lorsato.club.feed2.AdvertiseAdapter;
import com.lorsato.club.feed2.ArticleAdapter;
import com.lorsato.club.feed2.ArticleSectionAdapter;
import com.lorsato.club.feed2.DefaultItemBinder;
import com.lorsato.club.feed2.EventItemBinder;
import com.lorsato.club.feed2.EventListAdapter;
import com.lorsato.club.feed2.ItemAdapter;
import com.lorsato.club.feed2.MessageAdapter;
import com.lorsato.club.feed2.MultipleAdAdapter;
import com.lorsato.club.feed2.UserArticleSectionAdapter;
import com.lorsato.club.model.Advertisement;
import com.lorsato.club.model.AdData;
import com.lorsato.club.model.AdData2;
import com.lorsato.club.model.AdItem;
import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.BannerData;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.ProgrammeInfo;

import java.util.ArrayList;

class FeedAdapter2 extends RecyclerView.Adapter {
    final MyPostsFragment owner;
    private UserArticleSectionAdapter userArticleSectionBinder = null;
    private ArticleSectionAdapter articleSectionBinder = null;
    private ItemAdapter itemBinder = null;
    private AdvertiseAdapter advertiseBinder = null;
    private AdMobAdapter adMobBinder = null;
    private LayoutInflater inflater = null;
    /**
     * Raw list that may mix FeedItem and other objects; getItem filters out the non-FeedItem
     * entries. setItems replaces it wholesale and can set it to null.
     */
    private ArrayList items = new ArrayList();
    private MessageAdapter messageBinder = null;
    private MultipleAdAdapter multipleAdBinder = null;
    private EventItemBinder eventItemBinder = null;
    private EventListAdapter eventListBinder = null;
    private DefaultItemBinder defaultBinder = null;
    private ArticleAdapter articleBinder = null;

    public FeedAdapter2(MyPostsFragment ownerInstance) {
        owner = ownerInstance;
        // The inflater and every binder take the owner's activity, so the owner must already be
        // attached when this adapter is constructed, or getActivity() returns null.
        inflater = LayoutInflater.from(owner.getActivity());
        eventListBinder = new EventListAdapter(owner.getActivity(), inflater, owner, this);
        messageBinder = new MessageAdapter(owner.getActivity(), inflater, owner, this);
        itemBinder = new ItemAdapter(owner.getActivity(), inflater, owner, this);
        multipleAdBinder = new MultipleAdAdapter(owner.getActivity(), inflater, owner, this);
        adMobBinder = new AdMobAdapter(owner.getActivity(), inflater, owner, this);
        advertiseBinder = new AdvertiseAdapter(owner.getActivity(), inflater, owner, this);
        articleBinder = new ArticleAdapter(owner.getActivity(), inflater, owner, this);
        articleSectionBinder = new ArticleSectionAdapter(owner.getActivity(), inflater, owner, this);
        eventItemBinder = new EventItemBinder(owner.getActivity(), inflater, owner, this);
        userArticleSectionBinder = new UserArticleSectionAdapter(owner.getActivity(), inflater, owner, this);
        defaultBinder = new DefaultItemBinder(owner.getActivity(), inflater, owner, this);
    }

    /**
     * Returns the entry at i only when it is a FeedItem and null otherwise, so callers treat other
     * entries as empty rows. i must lie within the list's range.
     */
    public synchronized Object getItem(int i) {
        Object obj = items.get(i);
        return obj instanceof FeedItem ? obj : null;
    }

    /**
     * Keeps the caller's list by reference without copying it; no change notification is sent to
     * the RecyclerView from here.
     */
    public void setItems(ArrayList arrayList) {
        items = arrayList;
    }

    /**
     * A null list counts as empty, giving 0 rows.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The checks run in this order and the first match wins, so data that matches several classes
     * gets the earlier number. A non-FeedItem entry, a FeedItem with null data, or data of any
     * other class yields 0. Example: a FeedItem wrapping an Article2 yields 10, and one wrapping
     * an ArticleGroup yields 11.
     */
    public synchronized int getItemViewType(int i) {
        FeedItem feedItem = (FeedItem) getItem(i);
        if (feedItem != null) {
            Object d = feedItem.getData();
            if (d instanceof EventItem) {
                return 1;
            }
            if (d instanceof MemberProfile) {
                return 2;
            }
            // Type 3 has no branch of its own in onCreateViewHolder or onBindViewHolder, so
            // ProgrammeInfo rows are created and bound by the default binder.
            if (d instanceof ProgrammeInfo) {
                return 3;
            }
            if (d instanceof BannerData) {
                return 4;
            }
            if (d instanceof AdData2) {
                return 5;
            }
            if (d instanceof AdData) {
                return 6;
            }
            if (d instanceof AdItem) {
                return 7;
            }
            if (d instanceof Advertisement) {
                return 8;
            }
            if (d instanceof AdvertisementList) {
                return 9;
            }
            if (d instanceof Article2) {
                return 10;
            }
            if (d instanceof ArticleGroup) {
                return 11;
            }
        }
        return 0;
    }

    /**
     * Rows whose entry is not a FeedItem are left unbound here. Note that the type-0 path and the
     * default path pass only the position to the binder, not the FeedItem.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        FeedItem feedItem = (FeedItem) getItem(i);
        if (feedItem != null) {
            switch (itemViewType) {
                case 0:
                    defaultBinder.bindViewHolder(viewHolder, i);
                    return;
                case 1:
                    eventListBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                case 2:
                    messageBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                case 4:
                    itemBinder.bindItem(viewHolder, i, feedItem);
                    return;
                case 5:
                    multipleAdBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                case 6:
                    adMobBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                case 7:
                    advertiseBinder.bindItem(viewHolder, i, feedItem);
                    return;
                case 8:
                    articleBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                case 9:
                    articleSectionBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                case 10:
                    eventItemBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                case 11:
                    userArticleSectionBinder.bindViewHolder(viewHolder, i, feedItem);
                    return;
                default:
                    defaultBinder.bindViewHolder(viewHolder, i);
                    return;
            }
        }
    }

    /**
     * These numbers must stay in step with getItemViewType. Any number without a case, including
     * 3, gets the default binder's holder, so binding and creation always come from the same
     * binder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 0:
                return defaultBinder.createViewHolder(viewGroup);
            case 1:
                return eventListBinder.createViewHolder(viewGroup);
            case 2:
                return messageBinder.createViewHolder(viewGroup);
            case 4:
                return itemBinder.createViewHolder(viewGroup);
            case 5:
                return multipleAdBinder.createViewHolder(viewGroup);
            case 6:
                return adMobBinder.createViewHolder(viewGroup);
            case 7:
                return advertiseBinder.createViewHolder(viewGroup);
            case 8:
                return articleBinder.createViewHolder(viewGroup);
            case 9:
                return articleSectionBinder.createViewHolder(viewGroup);
            case 10:
                return eventItemBinder.createViewHolder(viewGroup);
            case 11:
                return userArticleSectionBinder.createViewHolder(viewGroup);
            default:
                return defaultBinder.createViewHolder(viewGroup);
        }
    }
}
