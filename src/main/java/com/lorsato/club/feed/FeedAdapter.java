/*
 * Drives a RecyclerView of mixed feed rows. Each position gets a view-type number from the runtime
 * type of its FeedItem's content, and that number picks one of eleven binders for both creating
 * and binding the row. The binders are built once in the constructor and get the host fragment and
 * this adapter. One constructor serves DirectoryListFragment and the other SeeAllListFragment.
 * setItems replaces the list whole, getItems returns it live, and callers notify changes
 * themselves.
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

class FeedAdapter extends RecyclerView.Adapter 
{
	/**
	 * Exactly one of these two host fields is non-null, set by whichever constructor ran.
	 */
	final DirectoryListFragment fragment;
	final SeeAllListFragment parentFragment;

	private LayoutInflater inflater = null;
	/**
	 * Starts empty. Only setItems replaces it, and it may become null, which getItemCount treats
	 * as zero rows.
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
	private EventItemBinder eventItemBinder = null;
	private UserArticleSectionAdapter userArticleSectionBinder = null;
	private DefaultItemBinder defaultBinder = null;

	/**
	 * Builds every binder up front from the directory fragment's activity and one shared inflater.
	 * A binder's own work cannot use the SeeAllListFragment field here.
	 */
	public FeedAdapter(DirectoryListFragment fragment)
	{
		this.fragment = fragment;
		this.parentFragment = null;
		inflater = LayoutInflater.from(this.fragment.getActivity());
		eventListBinder = new EventListAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		messageBinder = new MessageAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		itemBinder = new ItemAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		multipleAdBinder = new MultipleAdAdapter(this.fragment.getActivity(), inflater, this.fragment, this);    
		adMobBinder = new AdMobAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		advertiseBinder = new AdvertiseAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		articleBinder = new ArticleAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		articleSectionBinder = new ArticleSectionAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		eventItemBinder = new EventItemBinder(this.fragment.getActivity(), inflater, this.fragment, this);
		userArticleSectionBinder = new UserArticleSectionAdapter(this.fragment.getActivity(), inflater, this.fragment, this);
		defaultBinder = new DefaultItemBinder(this.fragment.getActivity(), inflater, this.fragment, this);
	}	

	/**
	 * Mirror of the directory constructor: the same eleven binders, built from the
	 * SeeAllListFragment's activity.
	 */
	public FeedAdapter(SeeAllListFragment seeAllListFragment)
	{
		this.fragment = null;
		this.parentFragment = seeAllListFragment;
		inflater = LayoutInflater.from(this.parentFragment.getActivity());
		eventListBinder = new EventListAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		messageBinder = new MessageAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		itemBinder = new ItemAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		multipleAdBinder = new MultipleAdAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		adMobBinder = new AdMobAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		advertiseBinder = new AdvertiseAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		articleBinder = new ArticleAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		articleSectionBinder = new ArticleSectionAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		eventItemBinder = new EventItemBinder(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		userArticleSectionBinder = new UserArticleSectionAdapter(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
		defaultBinder = new DefaultItemBinder(this.parentFragment.getActivity(), inflater, this.parentFragment, this);
	}

	/**
	 * Returns null for any entry that is not a FeedItem. A position outside the list throws from
	 * ArrayList.get.
	 */
	public synchronized Object getItem(int position) 
	{
		Object item = items.get(position);
		if (item instanceof FeedItem)
			return item;
		else
			return null;
	}

	/**
	 * Returns the adapter's own list, not a copy. DirectoryFeedTask clones it before merging, so
	 * the shown list is not changed behind the RecyclerView.
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * Only swaps the reference. The caller must then notify or re-attach the adapter, as
	 * DirectoryListUpdater does.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {			
		return (items == null) ? 0 : items.size();
	}

	/**
	 * The checks run in order and the first match wins, so content that is an instance of several
	 * listed classes gets the earliest number. Non-FeedItem entries and content matching nothing
	 * return 0. ProgrammeInfo returns 3, which neither switch below lists, so rows of type 0 and 3
	 * both go to the default binder.
	 */
	@Override
	public synchronized int getItemViewType(int position) 
	{
		FeedItem item = (FeedItem)getItem(position);
		if(item != null){
			if(item.getContent() instanceof EventItem)
				return 1;
			else if(item.getContent() instanceof MemberProfile)
				return 2;		
			else if(item.getContent() instanceof ProgrammeInfo)
				return 3;
			else if(item.getContent() instanceof BannerData)
				return 4;
			else if(item.getContent() instanceof AdData2)
				return 5;
			else if(item.getContent() instanceof AdData)
				return 6;
			else if(item.getContent() instanceof AdItem)
				return 7;
			else if(item.getContent() instanceof Advertisement)
				return 8;	
			else if(item.getContent() instanceof AdvertisementList)
				return 9;	
			else if(item.getContent() instanceof Article2)
				return 10;	
			else if(item.getContent() instanceof ArticleGroup)
				return 11;	
		}

		return 0;
	}

	/**
	 * Recomputes the view type so binding uses the same binder that created the holder. Positions
	 * holding a non-FeedItem bind nothing, and the default binder is called without the item.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
	{
		int viewType = getItemViewType(position);
		FeedItem feedItem = (FeedItem)getItem(position);
		if(feedItem != null)
		{
			switch(viewType)
			{
			case 1:
				eventListBinder.bindViewHolder(holder, position, feedItem);
				break;

			case 2:
				messageBinder.bindViewHolder(holder, position, feedItem);
				break;

			// Types 4 and 7 go through bindItem; the other binders use bindViewHolder.
			case 4:
				itemBinder.bindItem(holder, position, feedItem);
				break;

			case 5:
				multipleAdBinder.bindViewHolder(holder, position, feedItem);
				break;

			case 6:
				adMobBinder.bindViewHolder(holder, position, feedItem);
				break;

			case 7:
				advertiseBinder.bindItem(holder, position, feedItem);
				break;

			case 8:
				articleBinder.bindViewHolder(holder, position, feedItem);
				break;

			case 9:
				articleSectionBinder.bindViewHolder(holder, position, feedItem);
				break;

			case 10:
				eventItemBinder.bindViewHolder(holder, position, feedItem);
				break;

			case 11:
				userArticleSectionBinder.bindViewHolder(holder, position, feedItem);
				break;

			default:
				defaultBinder.bindViewHolder(holder, position);
				break;
			}
		}

	} 

	/**
	 * Must map each number to the same binder as onBindViewHolder. Otherwise a binder would fill a
	 * holder whose layout another binder created.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{		
		RecyclerView.ViewHolder holder;
		switch(viewType)
		{			
		case 1:
			holder = eventListBinder.createViewHolder(parent);
			break;

		case 2:
			holder = messageBinder.createViewHolder(parent);
			break;

		case 4:
			holder = itemBinder.createViewHolder(parent);
			break;

		case 5:
			holder = multipleAdBinder.createViewHolder(parent);
			break;

		case 6:
			holder = adMobBinder.createViewHolder(parent);
			break;

		case 7:
			holder = advertiseBinder.createViewHolder(parent);
			break;

		case 8:
			holder = articleBinder.createViewHolder(parent);
			break;

		case 9:
			holder = articleSectionBinder.createViewHolder(parent);
			break;

		case 10:
			holder = eventItemBinder.createViewHolder(parent);
			break;

		case 11:
			holder = userArticleSectionBinder.createViewHolder(parent);
			break;

		// Covers 0, 3 and any other number, matching the default branch used for binding.
		default:	
			holder = defaultBinder.createViewHolder(parent);		
			break;
		}
		return holder;
	}

}
