/*
 * Shows the fragment's feed list in a RecyclerView by giving each element a numeric view type and
 * routing both holder creation and binding to one helper object per type. getItemViewType reads
 * the class of the FeedItem's content and turns it into a code from 0 to 11. onCreateViewHolder
 * and onBindViewHolder then pick the same helper for that code. The list is handed in by setItems
 * and read back by getItems, so callers share the adapter's live list rather than a copy.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorsato.club.feed2.AdMobAdapter;
import com.lorsato.club.feed2.AdvertiseAdapter;
import com.lorsato.club.feed2.ArticleSectionAdapter;
import com.lorsato.club.feed2.DefaultItemBinder;
import com.lorsato.club.feed2.EventItemBinder;
import com.lorsato.club.feed2.EventListAdapter;
import com.lorsato.club.feed2.ItemAdapter;
import com.lorsato.club.feed2.MessageAdapter;
import com.lorsato.club.feed2.MultipleAdAdapter;
import com.lorsato.club.feed2.UserArticleSectionAdapter;
import com.lorsato.club.model.AdData;
import com.lorsato.club.model.AdData2;
import com.lorsato.club.model.AdItem;
import com.lorsato.club.model.Advertisement;
import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.BannerData;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.model.Article2;

import java.util.ArrayList;

/**
 * Every helper is built once in the constructor and reused for every position, so any state kept
 * inside a helper is shared by all rows of its type.
 */
class ArticleAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater = null;
    /**
     * May become null through setItems; getItemCount then reports 0.
     */
    private ArrayList items = new ArrayList();
    private EventListAdapter eventListBinder = null;
    private MessageAdapter messageBinder = null;
    private ItemAdapter itemBinder = null;
    private MultipleAdAdapter multipleAdBinder = null;
    private AdMobAdapter adMobBinder = null;
    private AdvertiseAdapter advertiseBinder = null;
    private com.lorsato.club.feed2.ArticleAdapter articleBinder = null;
    private ArticleSectionAdapter articleSectionBinder = null;
    private EventItemBinder eventItemBinder = null;
    private UserArticleSectionAdapter userArticleSectionBinder = null;
    private DefaultItemBinder defaultBinder = null;
    final MyArticlesFragment fragment;

    /**
     * Each helper receives the same activity, inflater, fragment and this adapter, so a helper can
     * reach back to both the fragment and the adapter.
     */
    public ArticleAdapter(MyArticlesFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.fragment.getActivity());
        this.eventListBinder = new EventListAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.messageBinder = new MessageAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.itemBinder = new ItemAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.multipleAdBinder = new MultipleAdAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.adMobBinder = new AdMobAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.advertiseBinder = new AdvertiseAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.articleBinder = new com.lorsato.club.feed2.ArticleAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.articleSectionBinder = new ArticleSectionAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.eventItemBinder = new EventItemBinder(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.userArticleSectionBinder = new UserArticleSectionAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.defaultBinder = new DefaultItemBinder(this.fragment.getActivity(), this.inflater, this.fragment, this);
    }

    /**
     * Elements that are not FeedItems come back as null, which the callers treat as view type 0.
     * An index outside the list throws from ArrayList.get.
     */
    public synchronized Object getItem(int i) {
        Object object = this.items.get(i);
        if (!(object instanceof FeedItem)) {
            object = null;
        }
        return object;
    }

    /**
     * Returns the live list itself; FetchPostsTask clones it before merging so this list is not
     * changed while it is shown.
     */
    public ArrayList getItems() {
        return this.items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * The instanceof checks run in this order and the first match wins, so if one content class
     * extends another, the earlier check decides. Content matching none of them, a null content,
     * or a non-FeedItem element all give 0.
     */
    @Override
    public synchronized int getItemViewType(int i) {
        int type = 0;
        FeedItem item = (FeedItem) getItem(i);
        if (item != null) {
            // Codes map to helpers as follows: 1 event list, 2 message, 4 item, 5 multiple-ad, 6
            // AdMob, 7 advertise, 8 feed2 article, 9 article section, 10 event item and 11 user
            // article section. Codes 0 and 3 use the default helper.
            if ((item.getContent() instanceof EventItem)) {
                type = 1;
            } else if ((item.getContent() instanceof MemberProfile)) {
                type = 2;
            } else if ((item.getContent() instanceof ProgrammeInfo)) {
                type = 3;
            } else if ((item.getContent() instanceof BannerData)) {
                type = 4;
            } else if ((item.getContent() instanceof AdData2)) {
                type = 5;
            } else if ((item.getContent() instanceof AdData)) {
                type = 6;
            } else if ((item.getContent() instanceof AdItem)) {
                type = 7;
            } else if ((item.getContent() instanceof Advertisement)) {
                type = 8;
            } else if ((item.getContent() instanceof AdvertisementList)) {
                type = 9;
            } else if ((item.getContent() instanceof Article2)) {
                type = 10;
            } else if ((item.getContent() instanceof ArticleGroup)) {
                type = 11;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is worked out again from the current list, so it matches the holder only if the
        // list has not changed since the holder was created.
        int type = getItemViewType(position);
        FeedItem item = (FeedItem) getItem(position);
        // An element that is not a FeedItem still gets a default holder from onCreateViewHolder,
        // but it is never bound here. For example, a String in the list yields type 0, a default
        // holder, and no bind call.
        if (item != null) {
            switch (type) {
                case 1:
                    this.eventListBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 2:
                    this.messageBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 4:
                    this.itemBinder.bindItem(viewHolder, position, item);
                    return;
                case 5:
                    this.multipleAdBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 6:
                    this.adMobBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 7:
                    this.advertiseBinder.bindItem(viewHolder, position, item);
                    return;
                case 8:
                    this.articleBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 9:
                    this.articleSectionBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 10:
                    this.eventItemBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 11:
                    this.userArticleSectionBinder.bindViewHolder(viewHolder, position, item);
                    return;
                // Reached for FeedItems of type 0 and type 3; the default binder takes no item.
                default:
                    this.defaultBinder.bindViewHolder(viewHolder, position);
                    return;
            }
        }
    }

    /**
     * The type argument is the value getItemViewType returned, so this switch must keep the same
     * codes and helpers as the switch in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        switch (type) {
            case 1:
                viewHolder = this.eventListBinder.createViewHolder(viewGroup);
                break;
            case 2:
                viewHolder = this.messageBinder.createViewHolder(viewGroup);
                break;
            case 4:
                viewHolder = this.itemBinder.createViewHolder(viewGroup);
                break;
            case 5:
                viewHolder = this.multipleAdBinder.createViewHolder(viewGroup);
                break;
            case 6:
                viewHolder = this.adMobBinder.createViewHolder(viewGroup);
                break;
            case 7:
                viewHolder = this.advertiseBinder.createViewHolder(viewGroup);
                break;
            case 8:
                viewHolder = this.articleBinder.createViewHolder(viewGroup);
                break;
            case 9:
                viewHolder = this.articleSectionBinder.createViewHolder(viewGroup);
                break;
            case 10:
                viewHolder = this.eventItemBinder.createViewHolder(viewGroup);
                break;
            case 11:
                viewHolder = this.userArticleSectionBinder.createViewHolder(viewGroup);
                break;
            // Type 0 and type 3 both get a default holder.
            default:
                viewHolder = this.defaultBinder.createViewHolder(viewGroup);
                break;
        }
        return viewHolder;
    }
}
