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
 * Dispatches each list entry to a binder by the class of its FeedItem content. The type numbers in
 * getItemViewType, onCreateViewHolder and onBindViewHolder must stay in step.
 */
class ArticleAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater = null;
    private ArrayList items = new ArrayList();
    private EventListAdapter topicBinder = null;
    private MessageAdapter photoBinder = null;
    private ItemAdapter videoBinder = null;
    private MultipleAdAdapter quoteBinder = null;
    private AdMobAdapter textBinder = null;
    private AdvertiseAdapter imageBinder = null;
    private com.lorsato.club.feed2.ArticleAdapter audioBinder = null;
    private ArticleSectionAdapter eventBinder = null;
    private EventItemBinder pollBinder = null;
    private UserArticleSectionAdapter surveyBinder = null;
    private DefaultItemBinder footerBinder = null;
    final MyArticlesFragment fragment;

    /**
     * Needs the fragment attached to an activity, since the inflater and every binder are built
     * from getActivity() here.
     */
    public ArticleAdapter(MyArticlesFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.fragment.getActivity());
        this.topicBinder = new EventListAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.photoBinder = new MessageAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.videoBinder = new ItemAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.quoteBinder = new MultipleAdAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.textBinder = new AdMobAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.imageBinder = new AdvertiseAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.audioBinder = new com.lorsato.club.feed2.ArticleAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.eventBinder = new ArticleSectionAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.pollBinder = new EventItemBinder(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.surveyBinder = new UserArticleSectionAdapter(this.fragment.getActivity(), this.inflater, this.fragment, this);
        this.footerBinder = new DefaultItemBinder(this.fragment.getActivity(), this.inflater, this.fragment, this);
    }

    /**
     * Entries that are not FeedItem read as null, which gives view type 0. Throws for an index
     * outside the list.
     */
    public synchronized Object getItem(int i) {
        Object object = this.items.get(i);
        if (!(object instanceof FeedItem)) {
            object = null;
        }
        return object;
    }

    public ArrayList getItems() {
        return this.items;
    }

    /**
     * Keeps the given list itself, not a copy; callers in this package pass clones when they keep
     * their own list.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public synchronized int getItemViewType(int i) {
        int type = 0;
        FeedItem item = (FeedItem) getItem(i);
        // The first match wins, so if one content class extends another, the order of these checks
        // decides its type. Unmatched content and entries that are not FeedItem stay at 0.
        if (item != null) {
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
        int type = getItemViewType(position);
        FeedItem item = (FeedItem) getItem(position);
        // Entries that are not FeedItem get no binding call at all; the holder keeps its previous
        // contents.
        if (item != null) {
            switch (type) {
                case 1:
                    this.topicBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 2:
                    this.photoBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 4:
                    this.videoBinder.bindItem(viewHolder, position, item);
                    return;
                case 5:
                    this.quoteBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 6:
                    this.textBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 7:
                    this.imageBinder.bindItem(viewHolder, position, item);
                    return;
                case 8:
                    this.audioBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 9:
                    this.eventBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 10:
                    this.pollBinder.bindViewHolder(viewHolder, position, item);
                    return;
                case 11:
                    this.surveyBinder.bindViewHolder(viewHolder, position, item);
                    return;
                // Reached for FeedItems of type 0 and type 3; the footer binder takes no item.
                default:
                    this.footerBinder.bindViewHolder(viewHolder, position);
                    return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        switch (type) {
            case 1:
                viewHolder = this.topicBinder.createViewHolder(viewGroup);
                break;
            case 2:
                viewHolder = this.photoBinder.createViewHolder(viewGroup);
                break;
            case 4:
                viewHolder = this.videoBinder.createViewHolder(viewGroup);
                break;
            case 5:
                viewHolder = this.quoteBinder.createViewHolder(viewGroup);
                break;
            case 6:
                viewHolder = this.textBinder.createViewHolder(viewGroup);
                break;
            case 7:
                viewHolder = this.imageBinder.createViewHolder(viewGroup);
                break;
            case 8:
                viewHolder = this.audioBinder.createViewHolder(viewGroup);
                break;
            case 9:
                viewHolder = this.eventBinder.createViewHolder(viewGroup);
                break;
            case 10:
                viewHolder = this.pollBinder.createViewHolder(viewGroup);
                break;
            case 11:
                viewHolder = this.surveyBinder.createViewHolder(viewGroup);
                break;
            // Type 0 and type 3 both get a footer holder.
            default:
                viewHolder = this.footerBinder.createViewHolder(viewGroup);
                break;
        }
        return viewHolder;
    }
}
