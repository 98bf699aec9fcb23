/*
 * Feeds a RecyclerView with a WallFragment's items, picking one of eleven helper binders for each
 * row by the class of the FeedItem's content. getItemViewType turns the content class into a
 * number. onCreateViewHolder and onBindViewHolder switch on that same number to call the matching
 * binder, so all three must stay in step. Each binder is built once in the constructor with the
 * activity, a shared inflater, the fragment and this adapter. Items that are not FeedItems, and
 * content of any unlisted class, get view type 0 and the default binder.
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

class GroupSectionAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater = null;
    final WallFragment fragment;
    /**
     * Replaced by reference through setItems; getItemCount treats a null list as empty.
     */
    private ArrayList items = new ArrayList();
    private EventListAdapter eventListBinder = null;
    private MessageAdapter messageBinder = null;
    private ItemAdapter itemBinder = null;
    private MultipleAdAdapter multipleAdBinder = null;
    private AdMobAdapter adMobBinder = null;
    private AdvertiseAdapter advertiseBinder = null;
    private ArticleAdapter articleBinder = null;
    private ArticleSectionAdapter articleSectionBinder = null;
    private EventItemBinder userArticleBinder = null;
    private UserArticleSectionAdapter userArticleSectionBinder = null;
    private DefaultItemBinder defaultBinder = null;

    public GroupSectionAdapter(WallFragment fragment)
    {
        this.fragment = fragment;
        // fragment.getActivity() must be non-null here, because the inflater and every binder are
        // built from it.
        inflater = LayoutInflater.from(fragment.getActivity());
        eventListBinder = new EventListAdapter(fragment.getActivity(), inflater, fragment, this);
        messageBinder = new MessageAdapter(fragment.getActivity(), inflater, fragment, this);
        itemBinder = new ItemAdapter(fragment.getActivity(), inflater, fragment, this);
        multipleAdBinder = new MultipleAdAdapter(fragment.getActivity(), inflater, fragment, this);
        adMobBinder = new AdMobAdapter(fragment.getActivity(), inflater, fragment, this);
        advertiseBinder = new AdvertiseAdapter(fragment.getActivity(), inflater, fragment, this);
        articleBinder = new ArticleAdapter(fragment.getActivity(), inflater, fragment, this);
        articleSectionBinder = new ArticleSectionAdapter(fragment.getActivity(), inflater, fragment, this);
        userArticleBinder = new EventItemBinder(fragment.getActivity(), inflater, fragment, this);
        userArticleSectionBinder = new UserArticleSectionAdapter(fragment.getActivity(), inflater, fragment, this);
        defaultBinder = new DefaultItemBinder(fragment.getActivity(), inflater, fragment, this);
    }

    /**
     * Returns null rather than failing a cast when the element is not a FeedItem; callers read
     * that null as having no data.
     */
    public synchronized Object getItem(int position)
    {
        FeedItem feeditem = null;
        final Object item = items.get(position);
        if(item instanceof FeedItem)
        {
            feeditem = (FeedItem) item;
        }
        return feeditem;
    }

    public void setItems(final ArrayList items)
    {
        // Only the reference is swapped and nothing here notifies the RecyclerView, so the caller
        // must trigger the redraw for the change to appear.
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }

    // Maps the type of the item's content to a view type; 0 means the default binder
    @Override
    public synchronized int getItemViewType(int position)
    {
        int viewtype = 0;
        final FeedItem data = (FeedItem) getItem(position);
        if((data != null))
        {
            // The checks run top to bottom and the first match wins, so if one content class
            // extends another, its place in this chain decides the type.
            if(data.getContent() instanceof EventItem)
            {
                viewtype = 1;
            }
            else if(data.getContent() instanceof MemberProfile)
            {
                viewtype = 2;
            }
            else if(data.getContent() instanceof ProgrammeInfo)
            {
                // Type 3 has no case in either switch below, so ProgrammeInfo rows are created and
                // bound by the default binder.
                viewtype = 3;
            }
            else if(data.getContent() instanceof BannerData)
            {
                viewtype = 4;
            }
            else if(data.getContent() instanceof AdData2)
            {
                viewtype = 5;
            }
            else if(data.getContent() instanceof AdData)
            {
                viewtype = 6;
            }
            else if(data.getContent() instanceof AdItem)
            {
                viewtype = 7;
            }
            else if(data.getContent() instanceof Advertisement)
            {
                // For example, content that is an Advertisement gives 8, which both switches route
                // to articleBinder.
                viewtype = 8;
            }
            else if(data.getContent() instanceof AdvertisementList)
            {
                viewtype = 9;
            }
            else if(data.getContent() instanceof Article2)
            {
                viewtype = 10;
            }
            else if(data.getContent() instanceof ArticleGroup)
            {
                viewtype = 11;
            }
        }

        return viewtype;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final int viewtype = getItemViewType(position);
        final FeedItem data = (FeedItem) getItem(position);
        // Null here means the element is not a FeedItem; its holder, made by the default binder
        // for type 0, is left unbound.
        if(data == null)
        {
            return;
        }
        switch(viewtype)
        {
            case 1:
            {
                eventListBinder.bindViewHolder(holder, position, data);
                break;
            }
            case 2:
            {
                messageBinder.bindViewHolder(holder, position, data);
                break;
            }
            // Types 4 and 7 go through bindItem and the others through bindViewHolder; only the
            // default binder gets no data.
            case 4:
            {
                itemBinder.bindItem(holder, position, data);
                break;
            }
            case 5:
            {
                multipleAdBinder.bindViewHolder(holder, position, data);
                break;
            }
            case 6:
            {
                adMobBinder.bindViewHolder(holder, position, data);
                break;
            }
            case 7:
            {
                advertiseBinder.bindItem(holder, position, data);
                break;
            }
            case 8:
            {
                articleBinder.bindViewHolder(holder, position, data);
                break;
            }
            case 9:
            {
                articleSectionBinder.bindViewHolder(holder, position, data);
                break;
            }
            case 10:
            {
                userArticleBinder.bindViewHolder(holder, position, data);
                break;
            }
            case 11:
            {
                userArticleSectionBinder.bindViewHolder(holder, position, data);
                break;
            }
            default:
            {
                // Reached for type 0 and for type 3.
                defaultBinder.bindViewHolder(holder, position);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewholder = null;
        // Must mirror onBindViewHolder, since the holder made for a type is the one that type's
        // binder later fills.
        switch(viewType)
        {
            case 1:
            {
                viewholder = eventListBinder.createViewHolder(parent);
                break;
            }
            case 2:
            {
                viewholder = messageBinder.createViewHolder(parent);
                break;
            }
            case 4:
            {
                viewholder = itemBinder.createViewHolder(parent);
                break;
            }
            case 5:
            {
                viewholder = multipleAdBinder.createViewHolder(parent);
                break;
            }
            case 6:
            {
                viewholder = adMobBinder.createViewHolder(parent);
                break;
            }
            case 7:
            {
                viewholder = advertiseBinder.createViewHolder(parent);
                break;
            }
            case 8:
            {
                viewholder = articleBinder.createViewHolder(parent);
                break;
            }
            case 9:
            {
                viewholder = articleSectionBinder.createViewHolder(parent);
                break;
            }
            case 10:
            {
                viewholder = userArticleBinder.createViewHolder(parent);
                break;
            }
            case 11:
            {
                viewholder = userArticleSectionBinder.createViewHolder(parent);
                break;
            }
            default:
            {
                viewholder = defaultBinder.createViewHolder(parent);
                break;
            }
        }
        return viewholder;
    }
}
