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
	private ArrayList items = new ArrayList();
	final SeeAllListFragment parentFragment;
	private EventListAdapter textBinder = null;
	private MessageAdapter imageBinder = null; 
	private ItemAdapter linkBinder = null;
	private MultipleAdAdapter videoBinder = null;
	private AdMobAdapter pollBinder = null;
	private AdvertiseAdapter shareBinder = null;
	private ArticleAdapter eventBinder = null;
	private ArticleSectionAdapter groupBinder = null;
	private EventItemBinder pageBinder = null;
	private UserArticleSectionAdapter profileBinder = null;
	private DefaultItemBinder defaultBinder = null;
	private LayoutInflater inflater = null;
	 
	public FeedAdapter(SeeAllListFragment seeAllListFragment)
	{
		this.parentFragment = seeAllListFragment;
		this.inflater =  LayoutInflater.from(seeAllListFragment.getActivity()); 
		
		textBinder = new EventListAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		imageBinder = new MessageAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		linkBinder = new ItemAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		videoBinder = new MultipleAdAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		pollBinder = new AdMobAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		shareBinder = new AdvertiseAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		eventBinder = new ArticleAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		groupBinder = new ArticleSectionAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		pageBinder = new EventItemBinder(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		profileBinder = new UserArticleSectionAdapter(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
		defaultBinder = new DefaultItemBinder(seeAllListFragment.getActivity(),inflater,seeAllListFragment,this);
	}
	 
	
	public synchronized Object getItem(int position)
	{
		Object item = items.get(position);
		if(item instanceof FeedItem)
		  return (FeedItem)item;
		return null;
	} 
	
	public void setItems(ArrayList feedItems) 
	{
		this.items = feedItems;
	}

	@Override
	public int getItemCount() 
	{
		return (items==null ? 0 : items.size());
	}

	@Override
	public synchronized int getItemViewType(int position) 
	{
		FeedItem feedItem = (FeedItem) getItem(position);
		if(feedItem!=null)
		 {
	    	 if(feedItem.getContent() instanceof EventItem) return 1; 
	    	 else if(feedItem.getContent() instanceof MemberProfile) return 2;
	    	 else if(feedItem.getContent() instanceof ProgrammeInfo) return 3;
	    	 else if(feedItem.getContent() instanceof BannerData) return 4;
	    	 else if(feedItem.getContent() instanceof AdData2) return 5; 
	    	 else if(feedItem.getContent() instanceof AdData) return 6;
	    	 else if(feedItem.getContent() instanceof AdItem) return 7;
	    	 else if(feedItem.getContent() instanceof Advertisement) return 8;
	    	 else if(feedItem.getContent() instanceof AdvertisementList) return 9;
	    	 else if(feedItem.getContent() instanceof Article2) return 10;
	    	 else if(feedItem.getContent() instanceof ArticleGroup) return 11;
		 }
		return 0;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
	{
		int itemViewType = getItemViewType(position);
		FeedItem item = (FeedItem) getItem(position);
		if(item != null)
		 {
			switch(itemViewType)
			{
				case 1:
				 textBinder.bindViewHolder(holder,position,item);
				 break;
				case 2:
				 imageBinder.bindViewHolder(holder,position,item);
				 break;
				case 4:
				 linkBinder.bindViewHolder(holder,position,item);
				 break;
				case 5:
				 videoBinder.bindViewHolder(holder,position,item);
			  	 break;
				case 6:
				 pollBinder.bindViewHolder(holder,position,item); 
				 break;
				case 7:
			     shareBinder.bindViewHolder(holder,position,item);
				 break;
				case 8:
				 eventBinder.bindViewHolder(holder,position,item);
				 break;
				case 9:
				 groupBinder.bindViewHolder(holder,position,item);
				 break;
				case 10:
				 pageBinder.bindViewHolder(holder,position,item);
				 break;
				case 11:
				 profileBinder.bindViewHolder(holder,position,item);
				 break;
				default :
				 defaultBinder.bindViewHolder(holder,position);
			}
	    }
	}

	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup listItem, int viewType) 
	{
		RecyclerView.ViewHolder holder = null;
		switch(viewType)
		{
			case 1:
			 holder = textBinder.createViewHolder(listItem);
			 break; 
			case 2:
			 holder = imageBinder.createViewHolder(listItem);
			 break;
			case 4:
			 holder = linkBinder.createViewHolder(listItem);
			 break;
			case 5:
			 holder = videoBinder.createViewHolder(listItem);
			 break;
			case 6:
			 holder = pollBinder.createViewHolder(listItem); 
			 break;
			case 7:
			 holder = shareBinder.createViewHolder(listItem);
			 break;
			case 8:
			 holder = eventBinder.createViewHolder(listItem);
			 break;
			case 9:
			 holder = groupBinder.createViewHolder(listItem);
			 break;
			case 10:
			 holder = pageBinder.createViewHolder(listItem);
			 break;
			case 11:
			 holder = profileBinder.createViewHolder(listItem);
			 break;
			default :
			 holder = defaultBinder.createViewHolder(listItem);
		}
		 return holder;
	}  
	
}
