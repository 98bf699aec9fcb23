/*
 * Fragment showing a swipe-refreshable, paged article feed in a RecyclerView, starting from items
 * passed in its arguments. Loads run through one ArticleFeedTask at a time. Pull-to-refresh passes
 * the first article's id with direction "1", or asks for a fresh "0" load when there are no items.
 * LoadMoreScrollListener asks for direction "2" after the last article. List and empty-state
 * updates are posted to the UI thread through ArticleListRunnable and EmptyStateRunnable2, and
 * handleStatus resets the indicator that matches each direction. loadTask is the shared guard: a
 * new load starts only while it is null, and any running task is cancelled in onDestroy.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsato.club.model.Article2;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class SeeAllListFragment extends Fragment implements OnRefreshListener, View.OnClickListener {
	SharedPreferences prefs = null;
	SwipeRefreshLayout swipeRefresh = null;
	RecyclerView recyclerView = null;
	ExtraSpaceLayoutManager layoutManager = null;
	FeedAdapter adapter = null;
	
	TextView popupText = null;
	
	
	View footerView = null;
	NestedScrollView nestedScrollView = null;
	TextView emptyText = null;
	ViewCrossFader progressSwitcher = null;
	/**
	 * Paging anchors are taken only from FeedItem entries of type 10 that hold an Article2.
	 * onActivityCreated replaces this list with the arguments' data, which may be null.
	 */
	ArrayList items = new ArrayList();
	
	int position = 0;
	int categoryId = 0;
	/**
	 * Written by LoadMoreScrollListener on each scroll while loading more is enabled.
	 */
	int visibleCount, totalCount, firstVisiblePosition;
	
	/**
	 * Non-null while a load is running. loadFeed, onRefresh and the scroll listener start nothing
	 * while it is set.
	 */
	ArticleFeedTask loadTask = null;
	/**
	 * Read by the scroll listener; while false, scrolling never triggers paging.
	 */
	volatile boolean loadMoreEnabled = true;
	
	public SeeAllListFragment(){
	}
	
	public static SeeAllListFragment newInstance(Bundle extras) {
		SeeAllListFragment fragment = new SeeAllListFragment();
		fragment.setArguments(extras);
		return fragment;
	}
	
	private synchronized void cancelLoad() {
		// Cancels with interruption allowed and drops the reference so it no longer blocks
		// loadFeed.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	// "0" initial load, "1" pull to refresh, "2" loading more at the end of the list
	void handleStatus(final String action) {
		// An unknown action, or a "1" or "2" whose view is missing, falls back to the progress
		// cross-fade used for "0". action must not be null.
		if (action.equalsIgnoreCase("0")) {
			progressSwitcher.switchAnimated(true, getActivity());
		} else if(action.equalsIgnoreCase("1") && swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		} else if(action.equalsIgnoreCase("2") && footerView != null) {
			footerView.setVisibility(View.GONE);
        } else {
        	progressSwitcher.switchAnimated(true, getActivity());
        }
	}
	
	final void loadFeed(String lastArticleId, String direction) {
		// A load starts only when none is running and the network check passes. Otherwise, if no
		// task runs and the device is offline, the empty state is updated instead.
		if(loadTask == null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)) {
			loadTask = new ArticleFeedTask(SeeAllListFragment.this, lastArticleId, direction);
			// From Honeycomb on, execute() runs tasks one after another, so the thread pool
			// executor lets this load run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"GetArticleFeed" });
			} else {
				loadTask.execute(new String[] {"GetArticleFeed" });
			}
		} else if(loadTask == null && !ClubUtils.isNetworkConnected(getActivity())) {
			updateEmptyState(true);
		}
	}
	
	void updateEmptyState(boolean hasArticles) {
		// Posting to the UI thread makes this callable from background threads, but getActivity()
		// must still be non-null.
		getActivity().runOnUiThread(new EmptyStateRunnable2(this, hasArticles));
	}
	
	/**
	 * Always posts to the UI thread through ArticleListRunnable, so background callers can use it.
	 */
	final synchronized void updateItems(boolean insertAtBegining, ArrayList list, String direction) {
		getActivity().runOnUiThread(new ArticleListRunnable(this, list, direction, insertAtBegining));
	}
	
	/**
	 * Built as a field initialiser, so it exists before onCreateView registers it and onDestroy
	 * removes it.
	 */
	private RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("Club", "onActivityCreated " + getClass().getSimpleName());
		if(getArguments() != null){
			position = getArguments().getInt("extra_Position", 0);
			// The category defaults to 2 when the argument is absent.
			categoryId = getArguments().getInt("extra_CategoryId", 2);
			// With no extra_Data, items becomes null. onRefresh then falls back to a fresh load,
			// and the scroll listener does nothing.
			items = (ArrayList) getArguments().getSerializable("extra_Data");
			if(items != null){
				// Initial data goes in with direction "0".
				updateItems(true, items, "0");
			}
			// The empty state is updated with true whether or not data was passed.
			updateEmptyState(true);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("Club", "onAttach " + getClass().getSimpleName());
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.txt_popup) {
            popupText.setVisibility(View.GONE);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + getClass().getSimpleName());
		// These preferences are opened once per fragment creation.
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		setHasOptionsMenu(true);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_seealllist, container, false);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        swipeRefresh.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipeRefresh.setOnRefreshListener(this);
        
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		layoutManager = new ExtraSpaceLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setExtraLayoutSpace(getResources().getDisplayMetrics().heightPixels);
		recyclerView.setLayoutManager(layoutManager);
		if (SdkVersionChecks.isLollipopOrLater()) {
			recyclerView.setNestedScrollingEnabled(true);
		}
		recyclerView.addOnScrollListener(scrollListener);
		
		adapter = new FeedAdapter(this);
		recyclerView.setAdapter(adapter);
		
		footerView = view.findViewById(R.id.footerView);
		popupText = (TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);
		nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
		emptyText = (TextView) view.findViewById(R.id.internalEmpty);
		
		// Cross-fades between the progress container and the list container; handleStatus switches
		// it back for initial loads.
		progressSwitcher = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + getClass().getSimpleName());
		// recyclerView must have been created in onCreateView, since the listener is removed from
		// it after any load is cancelled.
		cancelLoad();
		
		recyclerView.removeOnScrollListener(scrollListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("Club", "onDestroyView " + getClass().getSimpleName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("Club", "onDetach " + getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("Club", "onPause " + getClass().getSimpleName());
	}

    @Override
	public void onRefresh() {
        // A refresh during a load is ignored. Otherwise the spinner stops at once, and the first
        // type 10 article's id anchors a direction "1" load. A non-empty list with no such article
        // loads nothing.
        if(loadTask == null){
        	swipeRefresh.setRefreshing(false);
        	if (items != null) {
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						Object obj = items.get(i);
						if (obj instanceof FeedItem) {
							FeedItem fItem = (FeedItem) obj;
							if (fItem != null) {
								if (fItem.getType() == 10) {
									Article2 article = (Article2) fItem.getArticle();
									if (article != null) {
										loadFeed(article.getId() + "", "1");
										break;
									}
								}
							}
						}
					}
				} else {
					// An empty or null list gets a full initial load with id "0" and direction
					// "0".
					loadFeed("0", "0");
				}
			} else {
				loadFeed("0", "0");
			}
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		Log.d("Club", "onResume " + getClass().getSimpleName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("Club", "onSaveInstanceState " + getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("Club", "onStart " + getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("Club", "onStop " + getClass().getSimpleName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("Club", "onViewCreated " + getClass().getSimpleName());
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.d("Club", "onViewStateRestored " + getClass().getSimpleName());
	}
}
