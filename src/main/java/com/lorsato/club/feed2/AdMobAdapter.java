/*
 * Binds feed rows whose content is AdData. createViewHolder inflates the ad row. bindViewHolder
 * fills the title and the expandable description, then builds an ad request for the row's AdView
 * and starts loading it. The request carries the item's keywords, birthday, gender, optional
 * location and a fixed set of colour extras. A click on the description toggles it, stores the new
 * state back on the AdData, and posts a runnable through the context, so the context has to be an
 * Activity.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.model.AdData;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.jito.R;

public final class AdMobAdapter implements View.OnClickListener {

	// Reference variables.
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Host list adapter. onClick posts its UI-thread runnable only when this is non-null.
	 */
	RecyclerView.Adapter adapter = null;
	private MediaPagerAdapter pagerAdapter = null;
	private Fragment fragment = null;

	public AdMobAdapter(Context context, LayoutInflater inflater,
			Fragment fragment, RecyclerView.Adapter adapter) {
		this.context = context;
		this.inflater = inflater;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	/**
	 * Builds one AdRequest from adData and starts loading it into newsAd. Any exception thrown
	 * while building or loading is caught and its stack trace printed, so the bind still completes
	 * and the row is left without a new ad.
	 */
	private void loadAdMob(AdView newsAd, AdData adData) {
		try {

			// The six colour settings are wrapped in AdMobExtras and attached to the request by
			// addNetworkExtras below.
			Bundle extras = new Bundle();
			extras.putString("color_bg", "AAAAFF");
			extras.putString("color_bg_top", "FFFFFF");
			extras.putString("color_border", "FFFFFF");
			extras.putString("color_link", "000080");
			extras.putString("color_text", "808080");
			extras.putString("color_url", "008000");
			AdMobExtras adMobs = new AdMobExtras(extras);

			// Create an ad request.
			AdRequest.Builder builder = new AdRequest.Builder();
			// Every entry of getKeyWords() is added through addKeyword in list order; a null list
			// adds none.
			if (adData.getKeyWords() != null) {
				for (int i = 0; i < adData.getKeyWords().size(); i++) {
					builder.addKeyword(adData.getKeyWords().get(i));
				}

			}

			// getBirthDate() must match the pattern yyyy-MM-dd to be parsed; an empty value sets no
			// birthday.
			if (!TextUtils.isEmpty(adData.getBirthDate())) {
				Log.d("Club", "DATETIME = " + adData.getBirthDate());
				builder.setBirthday(DateUtils.parseDate("yyyy-MM-dd",
						adData.getBirthDate()));
			}
			// The gender value is passed through unchecked.
			builder.setGender(adData.getGender());

			// -1 marks an unknown coordinate
			if (adData.getLatitude() != -1 && adData.getLongitude() != -1) {
				// Reached only when both coordinates differ from -1. For example, latitude 12.5
				// with longitude -1 skips this block, so no location is sent.
				Location location = new Location("passive");
				location.setLatitude(adData.getLatitude());
				location.setLongitude(adData.getLongitude());
				builder.setLocation(location);
			}

			builder.addNetworkExtras(adMobs);

			AdRequest adRequest = builder.build();

			// This runs on every bind, so a recycled holder starts a fresh request each time it is
			// rebound.
			newsAd.loadAd(adRequest); // Start loading the ad
										// in the background.
			Log.d("ADMOB", "OnCreate");

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Inflates the row without attaching it to parent, leaving attachment to the RecyclerView, and
	 * hands this adapter to the holder.
	 */
	public AdMobViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.xadmobitem_row, parent, false);
		AdMobViewHolder holder = new AdMobViewHolder(this, view);
		return holder;
	}

	/**
	 * Synchronized on this adapter. The holder must be an AdMobViewHolder and the item content an
	 * AdData, or the casts throw. A null item or null content leaves the row unchanged and loads
	 * no ad.
	 */
	public synchronized void bindViewHolder(RecyclerView.ViewHolder holder, int position,
			FeedItem item) {
		AdMobViewHolder viewHolder = (AdMobViewHolder) holder;
		if (item != null && viewHolder != null) {
			AdData adData = (AdData) item.getContent();
			if (adData != null) {
				// An empty title keeps the view visible with empty text, so a recycled row never
				// keeps an older title.
				if (TextUtils.isEmpty(adData.getTitle())) {
					viewHolder.title.setVisibility(View.VISIBLE);
					viewHolder.title.setText("");
				} else {
					viewHolder.title.setVisibility(View.VISIBLE);
					viewHolder.title.setText(adData.getTitle());
				}
				String spanText = adData.getDescription();
				if (!TextUtils.isEmpty(spanText)) {
					viewHolder.description.setVisibility(View.VISIBLE);
					// More than 80 characters gets trim length 80, span length ellipsisLength and
					// spannable on. For example, a 120-character text is trimmed, while 80 or
					// fewer resets trim and span to 0, so a recycled view loses any earlier
					// trimming.
					if (spanText.length() > 80) {
						viewHolder.description
								.setTrimLength(80);
						viewHolder.description
								.setSpanLength(ExpandableTextView.ellipsisLength);
						viewHolder.description.setSpannable(true);
					} else {
						viewHolder.description
								.setTrimLength(0);
						viewHolder.description
								.setSpanLength(0);
						viewHolder.description.setSpannable(false);
					}
					// The tag carries the AdData to onClick, and the stored expanded flag is
					// restored before the text is set.
					viewHolder.description.setTag(adData);
					viewHolder.description.setOnClickListener(this);
					viewHolder.description.setExpanded(adData.isExpanded());
					viewHolder.description.setText(spanText);
				} else {
					viewHolder.description.setVisibility(View.GONE);
				}

				loadAdMob(viewHolder.adView, adData);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Acts only when the clicked view is the description and has an AdData tag. The view
		// toggles itself first, and its resulting expanded state is then read back.
		AdData adData = (AdData) view.getTag();
		if (adData != null) {
			if (view.getId() == R.id.extxt_Description) {
				if (view instanceof ExpandableTextView) {
					((ExpandableTextView) view).onClick(view);
				}
				// The new expanded state is written back to the item through setExpanded(...), so
				// the next bind restores it.
				adData.setExpanded(((ExpandableTextView) view).isExpanded());
				// The context is cast to Activity to reach runOnUiThread, so it has to be an
				// Activity.
				if (this.adapter != null) {
					((Activity) this.context)
							.runOnUiThread(new DataSetNotifier(this));
				}

			}
		}

	}

}
