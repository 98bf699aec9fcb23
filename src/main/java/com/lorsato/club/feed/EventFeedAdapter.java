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

class EventFeedAdapter extends RecyclerView.Adapter {
	final EventCalendarFragment eventFragment;
	private LayoutInflater inflater = null;
	private ArrayList items = new ArrayList();
	private EventListAdapter headerBinder = null;
	private MessageAdapter sponsorBinder = null;
	private ItemAdapter galleryBinder = null;
	private MultipleAdAdapter contactBinder = null;
	private AdMobAdapter linkBinder = null;
	private AdvertiseAdapter mediaBinder = null;
	private ArticleAdapter mapBinder = null;
	private ArticleSectionAdapter videoBinder = null;
	private EventItemBinder photoBinder = null;
	private UserArticleSectionAdapter ticketBinder = null;
	private DefaultItemBinder defaultBinder = null;

	public EventFeedAdapter(EventCalendarFragment eventFragment) {
		this.eventFragment = eventFragment;
		inflater = LayoutInflater.from(eventFragment.getActivity());
		headerBinder = new EventListAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		sponsorBinder = new MessageAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		galleryBinder = new ItemAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		contactBinder = new MultipleAdAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		linkBinder = new AdMobAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		mediaBinder = new AdvertiseAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		mapBinder = new ArticleAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		videoBinder = new ArticleSectionAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		photoBinder = new EventItemBinder(eventFragment.getActivity(), inflater, eventFragment, this);
		ticketBinder = new UserArticleSectionAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		defaultBinder = new DefaultItemBinder(eventFragment.getActivity(), inflater, eventFragment, this);
	}

	public synchronized Object itemAt(int position) {
		Object object = items.get(position);
		return object instanceof FeedItem ? object : null;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public synchronized int getItemViewType(int position) {
		FeedItem feedItem = (FeedItem) itemAt(position);

		if (feedItem != null) {
			if (feedItem.getData() instanceof EventItem) {
				return 1;
			} else if (feedItem.getData() instanceof MemberProfile) {
				return 2;
			} else if (feedItem.getData() instanceof ProgrammeInfo) {
				return 3;
			} else if (feedItem.getData() instanceof BannerData) {
				return 4;
			} else if (feedItem.getData() instanceof AdData2) {
				return 5;
			} else if (feedItem.getData() instanceof AdData) {
				return 6;
			} else if (feedItem.getData() instanceof AdItem) {
				return 7;
			} else if (feedItem.getData() instanceof Advertisement) {
				return 8;
			} else if (feedItem.getData() instanceof AdvertisementList) {
				return 9;
			} else if (feedItem.getData() instanceof Article2) {
				return 10;
			} else if (feedItem.getData() instanceof ArticleGroup) {
				return 11;
			}
		}

		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		FeedItem feedItem = (FeedItem) itemAt(position);

		if (feedItem != null) {
			switch (viewType) {
				case 1:
					headerBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 2:
					sponsorBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 4:
					galleryBinder.bindItem(holder, position, feedItem);
					break;
				case 5:
					contactBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 6:
					linkBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 7:
					mediaBinder.bindItem(holder, position, feedItem);
					break;
				case 8:
					mapBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 9:
					videoBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 10:
					photoBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 11:
					ticketBinder.bindViewHolder(holder, position, feedItem);
					break;
				default:
					defaultBinder.bindViewHolder(holder, position);
					break;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder holder;

		switch (viewType) {
			case 1:
				holder = headerBinder.createViewHolder(viewGroup);
				break;
			case 2:
				holder = sponsorBinder.createViewHolder(viewGroup);
				break;
			case 4:
				holder = galleryBinder.createViewHolder(viewGroup);
				break;
			case 5:
				holder = contactBinder.createViewHolder(viewGroup);
				break;
			case 6:
				holder = linkBinder.createViewHolder(viewGroup);
				break;
			case 7:
				holder = mediaBinder.createViewHolder(viewGroup);
				break;
			case 8:
				holder = mapBinder.createViewHolder(viewGroup);
				break;
			case 9:
				holder = videoBinder.createViewHolder(viewGroup);
				break;
			case 10:
				holder = photoBinder.createViewHolder(viewGroup);
				break;
			case 11:
				holder = ticketBinder.createViewHolder(viewGroup);
				break;
			default:
				holder = defaultBinder.createViewHolder(viewGroup);
				break;
		}

		return holder;
	}
}
