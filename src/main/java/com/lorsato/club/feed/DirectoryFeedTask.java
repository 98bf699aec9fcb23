package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.parser.ListingParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

/**
 * Fetches one page of the directory feed. requestType "0" replaces the list, "1" prepends the page
 * and "2" appends it as the next page.
 */
class DirectoryFeedTask extends AsyncTask{
	final DirectoryListFragment fragment;
	private String requestType = null;
	// The list the page gives, handed to the adapter on the main thread by DirectoryListUpdater.
	private ArrayList newItems = null;

	public DirectoryFeedTask(DirectoryListFragment fragment, String requestType) {
		this.fragment = fragment;
		this.requestType = requestType;
	}


	protected synchronized Object fetchFeed(String... params) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("AppId", "9")
				.add("Token", fragment.preferences.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(fragment.getActivity().getApplicationContext()))
				.add("PageNo", "" + fragment.currentPage)
				.add("TagId", "" + fragment.tagId)
				.add("CategoryId", "" + fragment.categoryId)
				.add("SearchText", "" + fragment.lastQuery)
				.build();


		ClubUtils client = new ClubUtils();
		String responseString = client.postRequest(ListingParser.buildUrl("directory/GetDirectoryFeed.ashx"), formBody);
		// A null response, or a finishing activity, yields null, which onPostExecute reports as a
		// connectivity failure.
		if (responseString != null && !fragment.getActivity().isFinishing())
		{
			if(fragment.items == null)
				fragment.items = new ArrayList();	
			Object data = FeedParser.parseFeeds(responseString);
			if (data != null)
			{
				// Parsed data that is not an ApiResponse is also turned into null.
				if( data instanceof ApiResponse)
				{
					ApiResponse response = (ApiResponse) data;
					if (response.getItems() != null)
					{
						ArrayList posts = (ArrayList)response.getItems();
						if (posts != null)
						{
							if (posts.size()>0)
							{
								// The page counter advances only when the page has at least one
								// post, so an empty page is asked for again next time.
								fragment.currentPage++;

								if( requestType.equalsIgnoreCase("0"))
								{
									fragment.items = posts;
									// The adapter will receive a copy, so later changes to
									// fragment.items do not reach the list being displayed.
									newItems = (ArrayList)posts.clone();				
								}else if( requestType.equalsIgnoreCase("1"))
								{
									fragment.items.addAll(0, posts);
									// The adapter's current list is copied and the copy extended,
									// so the list the adapter is showing is never changed in place
									// from this background thread.
									ArrayList merged = (ArrayList)fragment.adapter.getItems().clone();
									merged.addAll(0, (ArrayList)posts.clone());
									newItems = merged;
								}
								else if( requestType.equalsIgnoreCase("2"))
								{	
									fragment.hasMore = true;
									fragment.items.addAll(fragment.items.size(), posts);
									ArrayList merged = (ArrayList)fragment.adapter.getItems().clone();					
									merged.addAll(merged.size(), (ArrayList)posts.clone());
									newItems = merged;
								}

							}else
							{
								// Only a "2" request clears hasMore when a page is empty or
								// missing. An empty "0" page (a search with no hits) still
								// replaces the list.
								if (requestType.equalsIgnoreCase("2"))
									fragment.hasMore = false;
								else if (requestType.equalsIgnoreCase("0"))
									newItems = posts;
							}								

						}else
						{
							if (requestType.equalsIgnoreCase("2"))
								fragment.hasMore = false;	
						}
					}else
					{	
						if (requestType.equalsIgnoreCase("2"))
							fragment.hasMore = false;
					}						
				}else
				{
					return null;	
				}

			}

			return data;
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) 
	{
		return fetchFeed((String[])params);
	}

	@Override
	protected void onPostExecute(Object data) {
		super.onPostExecute(data);
		try{
			if(!fragment.getActivity().isFinishing()){

				if (data != null)
				{
					if(data instanceof ApiResponse)
					{
						ApiResponse response = (ApiResponse) data;
						if (response.isSuccess())
						{
							// showResults receives the page's new list, or else a copy of the
							// adapter's list, not the list itself.
							ArrayList items = newItems != null ? newItems : (ArrayList)fragment.adapter.getItems().clone();
							fragment.showResults(items, requestType);
							Log.d("Club", "DirectoryList Parsing Successfully.");
						}else{
							ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, ""+response.getMessage(), 10000);
						}
					}

				}else{
					ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
				}

			}


		}catch (Exception e) {
			e.printStackTrace();
		}
		// After the new list reached the adapter: EmptyStateUpdater shows the list or the empty state
		// from the adapter's items.
		fragment.updateEmptyState(true);

		// The finishing UI step mirrors onPreExecute: a "2" request with a footer hides the
		// footer, and every other case switches the progress view back.
		if (requestType.equalsIgnoreCase("0"))
			fragment.progressSwitcher.switchAnimated(true, fragment.getActivity());
		else if(requestType.equalsIgnoreCase("2") && fragment.footerView != null)
			fragment.footerView.setVisibility(View.GONE);
		else
			fragment.progressSwitcher.switchAnimated(true, fragment.getActivity());

		// Clearing the fragment's reference marks this task as finished, even after an error.
		fragment.directoryTask = null;
		// A search typed while this page was loading starts now.
		fragment.searchWatcher.afterTextChanged(fragment.searchInput.getText());
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// A "2" request with a footer shows the footer spinner. Every other case switches to the
		// progress view.
		if (requestType.equalsIgnoreCase("0"))
			fragment.progressSwitcher.switchAnimated(false, fragment.getActivity());
		else if(requestType.equalsIgnoreCase("2") && fragment.footerView != null)
			fragment.footerView.setVisibility(View.VISIBLE);
		else
			fragment.progressSwitcher.switchAnimated(false, fragment.getActivity());
	}
}
