/*
 * Binds the fallback feed row, which asks the user to update the app. createViewHolder inflates
 * the row and wraps it in an UpdateItemViewHolder. bindViewHolder then makes this binder the click
 * listener of that row's update text. onClick answers such a click with a non-mandatory version
 * dialog.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.model.AppVersion;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.R;

public final class DefaultItemBinder implements View.OnClickListener {
	Context context = null;
	private LayoutInflater inflater = null;
	private RecyclerView.Adapter adapter = null;
	private MediaPagerAdapter mediaAdapter = null;
	private Fragment fragment = null;

	public DefaultItemBinder(Context context, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter){
		this.context = context;
		this.inflater = inflater;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	public UpdateItemViewHolder createViewHolder(ViewGroup p) {
		// Inflate the item row layout.
		View view = inflater.inflate(R.layout.xunknowntypeitem_row, p, false);
		UpdateItemViewHolder viewHolder = new UpdateItemViewHolder(this, view);
		return viewHolder;
	}

	/**
	 * Binding ignores the position and never reads item data, so every fallback row looks the
	 * same. Only the click listener is attached, and it is attached again on each rebind because
	 * holders are recycled.
	 */
	public synchronized void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		UpdateItemViewHolder updateItemViewHolder = (UpdateItemViewHolder) viewHolder;
		if (updateItemViewHolder != null){
			updateItemViewHolder.updateText.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The context is cast to Activity, so this binder must be built with an Activity context
		// or the cast fails. Mandatory is false, so the dialog should let the user dismiss it
		// without updating.
		if (v.getId() == R.id.txt_update){
			AppVersion appVersion = new AppVersion();
			appVersion.setTitle("Please Update!");
			appVersion.setMessage("Update app to access new feature.");
			appVersion.setMandatory(false);
			ClubUtils.showVersionDialog((Activity) context, appVersion);
		}
	}
}
