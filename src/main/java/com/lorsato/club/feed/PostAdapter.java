/*
 * Adapts a list of feed items for a RecyclerView by routing each row to a delegate chosen by the
 * class of the item's content. getItemViewType maps that class to a code from 1 to 11, or to 0.
 * onCreateViewHolder and onBindViewHolder switch on that code to reach the matching delegate. All
 * delegates are built once in the constructor from the same activity, inflater, fragment and this
 * adapter. setItems swaps the whole list, and entries that are not FeedItems get the default type.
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
import com.lorsato.club.model.AdData;
import com.lorsato.club.model.AdData2;
import com.lorsato.club.model.AdItem;
import com.lorsato.club.model.Advertisement;
import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.BannerData;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.ProgrammeInfo;

import java.util.ArrayList;

class PostAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater = null;
    /**
     * Passed to every delegate at construction.
     */
    final MyEventsFragment fragment;

    /**
     * Replaced rather than copied by setItems, so the caller's list is read directly.
     */
    private ArrayList items = new ArrayList();
    /**
     * Each delegate field is named for the view type code it serves; code 3 has no delegate of its
     * own.
     */
    private EventListAdapter type1Delegate = null;
    private MessageAdapter type2Delegate = null;
    private ItemAdapter type4Delegate = null;
    private MultipleAdAdapter type5Delegate = null;
    private AdMobAdapter type6Delegate = null;
    private AdvertiseAdapter type7Delegate = null;
    private ArticleAdapter type8Delegate = null;
    private ArticleSectionAdapter type9Delegate = null;
    private EventItemBinder type10Delegate = null;
    private UserArticleSectionAdapter type11Delegate = null;
    private DefaultItemBinder defaultDelegate = null;

    public PostAdapter(MyEventsFragment fragment) {
        this.fragment = fragment;
        // Taken from the fragment's activity, so the fragment must be attached when the adapter is
        // built.
        inflater = LayoutInflater.from(fragment.getActivity());
        type1Delegate = new EventListAdapter(fragment.getActivity(), inflater, fragment, this);
        type2Delegate = new MessageAdapter(fragment.getActivity(), inflater, fragment, this);
        type4Delegate = new ItemAdapter(fragment.getActivity(), inflater, fragment, this);
        type5Delegate = new MultipleAdAdapter(fragment.getActivity(), inflater, fragment, this);
        type6Delegate = new AdMobAdapter(fragment.getActivity(), inflater, fragment, this);
        type7Delegate = new AdvertiseAdapter(fragment.getActivity(), inflater, fragment, this);
        type8Delegate = new ArticleAdapter(fragment.getActivity(), inflater, fragment, this);
        type9Delegate = new ArticleSectionAdapter(fragment.getActivity(), inflater, fragment, this);
        type10Delegate = new EventItemBinder(fragment.getActivity(), inflater, fragment, this);
        type11Delegate = new UserArticleSectionAdapter(fragment.getActivity(), inflater, fragment, this);
        defaultDelegate = new DefaultItemBinder(fragment.getActivity(), inflater, fragment, this);
    }

    /**
     * The first matching instanceof test wins. Null items, entries that are not FeedItems and
     * content of none of these classes all return 0. Example: an item whose content is an
     * ArticleGroup gets 11.
     */
    @Override
    public synchronized int getItemViewType(int position) {
        // getItem returns null for entries that are not FeedItems, so this cast never fails.
        FeedItem item = (FeedItem) getItem(position);
        if (item != null) {
            if (item.getContent() instanceof EventItem) {
                return 1;
            } else if (item.getContent() instanceof MemberProfile) {
                return 2;
            } else if (item.getContent() instanceof ProgrammeInfo) {
                // Code 3 appears in neither switch, so ProgrammeInfo rows are created by the
                // default delegate.
                return 3;
            } else if (item.getContent() instanceof BannerData) {
                return 4;
            } else if (item.getContent() instanceof AdData2) {
                return 5;
            } else if (item.getContent() instanceof AdData) {
                return 6;
            } else if (item.getContent() instanceof AdItem) {
                return 7;
            } else if (item.getContent() instanceof Advertisement) {
                return 8;
            } else if (item.getContent() instanceof AdvertisementList) {
                return 9;
            } else if (item.getContent() instanceof Article2) {
                return 10;
            } else if (item.getContent() instanceof ArticleGroup) {
                return 11;
            }
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here; getItem has no such guard.
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Synchronized on the adapter together with getItemViewType. An index out of range throws from
     * the list.
     */
    public synchronized Object getItem(int index) {
        Object obj = items.get(index);
        if (obj instanceof FeedItem)
            return obj;
        else
            return null;
    }

    /**
     * Does not notify; the caller must refresh the RecyclerView after swapping.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeView) {
        RecyclerView.ViewHolder viewHolder = null;
        // Codes 0 and 3 both reach the default case.
        switch (typeView) {
            case 1:
                viewHolder = type1Delegate.createViewHolder(parent);
                break;
            case 2:
                viewHolder = type2Delegate.createViewHolder(parent);
                break;
            case 4:
                viewHolder = type4Delegate.createViewHolder(parent);
                break;
            case 5:
                viewHolder = type5Delegate.createViewHolder(parent);
                break;
            case 6:
                viewHolder = type6Delegate.createViewHolder(parent);
                break;
            case 7:
                viewHolder = type7Delegate.createViewHolder(parent);
                break;
            case 8:
                viewHolder = type8Delegate.createViewHolder(parent);
                break;
            case 9:
                viewHolder = type9Delegate.createViewHolder(parent);
                break;
            case 10:
                viewHolder = type10Delegate.createViewHolder(parent);
                break;
            case 11:
                viewHolder = type11Delegate.createViewHolder(parent);
                break;
            default:
                viewHolder = defaultDelegate.createViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the current item rather than read from the holder, so both
        // switches route the same way while the item is unchanged.
        int type = getItemViewType(position);
        FeedItem item = (FeedItem) getItem(position);
        // Null items, including entries that are not FeedItems, bind nothing, and the recycled
        // holder keeps its old content.
        if (item != null) {
            switch (type) {
                case 1:
                    type1Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                case 2:
                    type2Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                case 4:
                    // Types 4 and 7 are bound through bindItem; the other delegates use
                    // bindViewHolder.
                    type4Delegate.bindItem(viewHolder, position, item);
                    break;
                case 5:
                    type5Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                case 6:
                    type6Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                case 7:
                    type7Delegate.bindItem(viewHolder, position, item);
                    break;
                case 8:
                    type8Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                case 9:
                    type9Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                case 10:
                    type10Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                case 11:
                    type11Delegate.bindViewHolder(viewHolder, position, item);
                    break;
                default:
                    // The default delegate receives only the position, not the item.
                    defaultDelegate.bindViewHolder(viewHolder, position);
                    break;
            }
        }
    }

}
