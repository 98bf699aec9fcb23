/*
 * RecyclerView adapter that maps each FeedItem's data class to a view-type number and passes
 * holder creation and binding to one helper per type. The helpers are built once in the
 * constructor and share one inflater, the fragment and this adapter. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on the numbers. Types that have no case of
 * their own, 0 and 3, fall to the default helper. Entries that are not FeedItems get type 0 and a
 * default holder but are never bound.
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

class EventFeedAdapter extends RecyclerView.Adapter {
	final EventCalendarFragment eventFragment;
	private LayoutInflater inflater = null;
	/**
	 * Starts as an empty list so counts work before setItems. setItems then keeps the caller's
	 * list itself, not a copy.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * One helper per view type. Each creates holders for its type and binds FeedItems into them.
	 */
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
	 * Uses getActivity for the inflater and every helper, so the fragment must be attached when
	 * this is built.
	 */
	public EventFeedAdapter(EventCalendarFragment eventFragment) {
		this.eventFragment = eventFragment;
		inflater = LayoutInflater.from(eventFragment.getActivity());
		eventListBinder = new EventListAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		messageBinder = new MessageAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		itemBinder = new ItemAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		multipleAdBinder = new MultipleAdAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		adMobBinder = new AdMobAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		advertiseBinder = new AdvertiseAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		articleBinder = new ArticleAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		articleSectionBinder = new ArticleSectionAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		eventItemBinder = new EventItemBinder(eventFragment.getActivity(), inflater, eventFragment, this);
		userArticleSectionBinder = new UserArticleSectionAdapter(eventFragment.getActivity(), inflater, eventFragment, this);
		defaultBinder = new DefaultItemBinder(eventFragment.getActivity(), inflater, eventFragment, this);
	}

	/**
	 * Non-FeedItem entries come back as null. A position outside the list throws from
	 * ArrayList.get.
	 */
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

	/**
	 * The classes are checked in this order and the first match wins, so a payload matching more
	 * than one check gets the earlier number. For example, data that is an Article2 yields 10 and
	 * is handled by eventItemBinder. Null entries, non-FeedItems and unmatched data yield 0.
	 */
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

	/**
	 * The type is recomputed from the item. ProgrammeInfo (type 3) and type 0 both reach
	 * defaultBinder, which is given no item. A null from itemAt leaves the holder as it was.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		FeedItem feedItem = (FeedItem) itemAt(position);

		if (feedItem != null) {
			switch (viewType) {
				case 1:
					eventListBinder.bindViewHolder(holder, position, feedItem);
					break;
				case 2:
					messageBinder.bindViewHolder(holder, position, feedItem);
					break;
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
	 * Each case must match a number from getItemViewType. Any number without a case, such as 0 or
	 * 3, gets a holder from defaultBinder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder holder;

		switch (viewType) {
			case 1:
				holder = eventListBinder.createViewHolder(viewGroup);
				break;
			case 2:
				holder = messageBinder.createViewHolder(viewGroup);
				break;
			case 4:
				holder = itemBinder.createViewHolder(viewGroup);
				break;
			case 5:
				holder = multipleAdBinder.createViewHolder(viewGroup);
				break;
			case 6:
				holder = adMobBinder.createViewHolder(viewGroup);
				break;
			case 7:
				holder = advertiseBinder.createViewHolder(viewGroup);
				break;
			case 8:
				holder = articleBinder.createViewHolder(viewGroup);
				break;
			case 9:
				holder = articleSectionBinder.createViewHolder(viewGroup);
				break;
			case 10:
				holder = eventItemBinder.createViewHolder(viewGroup);
				break;
			case 11:
				holder = userArticleSectionBinder.createViewHolder(viewGroup);
				break;
			default:
				holder = defaultBinder.createViewHolder(viewGroup);
				break;
		}

		return holder;
	}
}
