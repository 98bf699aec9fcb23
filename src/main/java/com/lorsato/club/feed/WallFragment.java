/*
 * Hosts the wall feed: a RecyclerView list with pull-to-refresh, paging at the bottom, a cached
 * offline fallback and an empty-state image. All loading goes through loadFeed, which lets only
 * one FeedFetchTask run at a time via the feedTask field. That task and its helper runnables read
 * and write this fragment's package-private fields directly, with the list and the paging flag
 * marked volatile. The views are built in onCreateView and the first full load starts in
 * onActivityCreated; after that, refreshes fetch items newer than the first feed entry and
 * scrolling fetches items older than the last one.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class WallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener
{
	/**
	 * Shared by newInstance, cleared in onDestroy and set again in onResume, so callers normally
	 * receive the live fragment.
	 */
	private static WallFragment instance = null; 
	SharedPreferences prefs = null;
	SwipeRefreshLayout swipeRefresh = null;
	RecyclerView recyclerView = null; 
	ExtraSpaceLayoutManager layoutManager = null;
	GroupSectionAdapter adapter = null;
	TextView popupText = null;
	/**
	 * The one list shown by the adapter. FeedFetchTask replaces it or merges into it on a worker
	 * thread, and CachedFeedLoader may replace it from the cache.
	 */
	volatile ArrayList feedItems = new ArrayList();
	/**
	 * Written by WallScrollListener on each scroll to check whether the bottom has been reached.
	 */
	int firstVisibleItem,visibleItemCount,totalItemCount;
	View footerView = null;
	NestedScrollView scrollView = null;
	TextView emptyText = null;
	ViewCrossFader progressSwitcher = null;
	private boolean initialized = true;
	/**
	 * Cleared by FeedFetchTask when an older page comes back empty, which stops the scroll
	 * listener from paging.
	 */
	volatile boolean hasMore = true;
	
	private RecyclerView.OnScrollListener scrollListener = new WallScrollListener(this);
	/**
	 * Non-null while a fetch runs. loadFeed, onRefresh and the scroll listener start nothing new
	 * until it is cleared.
	 */
	FeedFetchTask feedTask = null;
	
	/**
	 * The arguments are applied only when a new fragment is created; a later call returns the
	 * existing one and ignores its arguments.
	 */
	public static WallFragment newInstance(Bundle arg)
	{
		if(instance==null)
		{ 
		 instance = new WallFragment();
		
		 instance.setArguments(arg);
		}
		return instance;
	}
	
	/**
	 * Hides the indicator that FeedFetchTask.onPreExecute showed for the same direction, including
	 * the crossfade back for "0" or an unknown code.
	 */
	void showState(String direction)
	{
		if(direction.equalsIgnoreCase("0"))
		 {
		    progressSwitcher.switchAnimated(true,getActivity());
		 }
		else if(direction.equalsIgnoreCase("1") && swipeRefresh!=null)
		 {
		    swipeRefresh.setRefreshing(false);
		 }
		else if(direction.equalsIgnoreCase("2") && footerView!=null)
		 {
		   footerView.setVisibility(View.GONE);
		 }
		else 
		 {
		   progressSwitcher.switchAnimated(true,getActivity());
		 }
	}
	
	/**
	 * Starts a fetch only when none is running and the network check passes. When no task is
	 * running and the device is offline, a full load ("0") reads the cache instead and other
	 * directions do nothing.
	 */
	final synchronized void loadFeed(String feedId,String direction)
	{
		if(feedTask==null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!",10000))
		 {
			feedTask = new FeedFetchTask(this,feedId,direction);
			// From Honeycomb on, the task goes to the thread pool so that it does not wait behind
			// other AsyncTasks on the serial executor.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			 feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{"GetFeed"});
			else
			 feedTask.execute(new String[]{"GetFeed"});
		 }
		else if(feedTask==null)
		 {
			// offline: fall back to the cached feed on a full load
			if(!ClubUtils.isNetworkConnected(getActivity()))
		     { 
			  if(direction.equalsIgnoreCase("0"))
			   {
			    new Thread(new CachedFeedLoader(this)).start();
		       }
		     }
		 } 
	}

	final synchronized void updateFeedView(String direction)
	{
		getActivity().runOnUiThread(new AdapterUpdateRunnable(this,direction));
    }
	
	final void refreshEmptyView()
	{
		getActivity().runOnUiThread(new EmptyStateRunnable3(this));
	}
	
	/**
	 * cancel(true) may interrupt the worker. The field is cleared here because a cancelled task
	 * does not reach onPostExecute, which would otherwise release it.
	 */
	private synchronized void cancelFeedTask()
	{
		if(feedTask!=null && !feedTask.isCancelled())
		{
			feedTask.cancel(true);
			feedTask = null;
		}
	}
	
	
	public void onTabReselected() 
	{
		Log.d("Club","onTabReselected FragmentWall TabRefresh = "+getActivity());
		// A swipe view exists only after onCreateView, so a reselect before that does nothing.
		if(getActivity()!=null && swipeRefresh!=null)
		 {
			onRefresh();
		 }
	}
 
	public void onTabUnselected() 
	{ 
	  Log.d("Club","onTabUnselected FragmentWall = "+getActivity());
	  if(getActivity()!=null)
	  {
		 
	  }
	}
	
	public void notifyAdapterChanged() 
	{
		Log.d("Club","onNotifyDataSetChanged FragmentWall = "+getActivity());
		if(getActivity()!=null && adapter!=null)
		 {
			getActivity().runOnUiThread(new NotifyAdapterRunnable2(this));
		 }
    }
	
	public void loadInitialFeed()
	{
		loadFeed("0","0");
	}
	
	public synchronized RecyclerView getRecyclerView()
	{
		return recyclerView;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		Log.d("Club","onActivityCreated "+getClass().getSimpleName());
		loadInitialFeed();
		if(getArguments()!=null)
		{
			// After the first load, a tab_index of 0 asks the host activity, which must be a
			// HomeScreen, to load data for that tab.
			int requestedPosition = getArguments().getInt("tab_index", -1);
	        if(requestedPosition!=-1)
	         {
	    	    if(requestedPosition==0)
	    		 ((HomeScreen)getActivity()).loadTabData(requestedPosition);
	         }
	    }
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		Log.d("Club","onAttach "+getClass().getSimpleName());
	}
	
	@Override
	public void onClick(View target)
	 {
      if(target.getId()==R.id.txt_popup)
       {
         popupText.setVisibility(View.GONE);
       } 
	  
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.d("Club","onCreate "+getClass().getSimpleName());
		// Loaded before onActivityCreated starts the first fetch, which reads the token from these
		// preferences.
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	 {
		Log.d("Club","onCreateView "+getClass().getSimpleName());
		View v = inflater.inflate(R.layout.fragment_wall, container, false);
		swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
		swipeRefresh.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		swipeRefresh.setOnRefreshListener(this);
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		layoutManager = new ExtraSpaceLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list is laid out two screen heights beyond the viewport. For example, a 1920 px tall
        // screen gives 3840 px of extra layout space.
        layoutManager.setExtraLayoutSpace(2*getResources().getDisplayMetrics().heightPixels);
		recyclerView.setLayoutManager(layoutManager);
		if(SdkVersionChecks.isLollipopOrLater())
		 recyclerView.setNestedScrollingEnabled(true);
		recyclerView.setItemViewCacheSize(70);
		recyclerView.addOnScrollListener(scrollListener);
		adapter = new GroupSectionAdapter(this);
		// The adapter starts with no items. A full load later sets it again through
		// AdapterUpdateRunnable.
		recyclerView.setAdapter(adapter);
		popupText = (TextView) v.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);
		footerView = v.findViewById(R.id.footerView);
		scrollView = (NestedScrollView) v.findViewById(R.id.nestedScrollView);
		emptyText = (TextView) v.findViewById(R.id.internalEmpty);
		
		// Crossfades between the progress container and the list container. showState and
		// onPreExecute switch it with true and false.
		progressSwitcher = new ViewCrossFader(v.findViewById(R.id.progressContainer),v.findViewById(R.id.listContainer)); 
		return v;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Log.d("Club","onDestroy "+getClass().getSimpleName());
		// The task is cancelled before the listener is removed, so no result reaches a destroyed
		// fragment through this task.
		cancelFeedTask();
		recyclerView.removeOnScrollListener(scrollListener);
		instance = null;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("Club","onDestroyView "+getClass().getSimpleName());
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("Club","onDetach "+getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d("Club","onPause "+getClass().getSimpleName());
	}
	
	@Override
	public synchronized void onRefresh() 
	{
		if(feedTask==null)
		{
			// The spinner is turned off first. If a fetch starts, FeedFetchTask.onPreExecute turns
			// it on again.
			swipeRefresh.setRefreshing(false);
			if(feedItems!=null)
			 {
			   if(feedItems.size()>0)
			   {
				 // The first feed entry of type 1, 2 or 3 supplies the anchor id for newer items.
				 // For example, [non-FeedItem, type 5, type 2 with id 42] calls
				 // loadFeed("42","1"). If no entry matches, nothing is loaded.
				 for(int i=0;i<feedItems.size();i++)
				 {
					 Object object = feedItems.get(i);
		        	 if(object instanceof FeedItem)
					 {
						 FeedItem item = (FeedItem) object;
						 if(item!=null && (item.getType()==1 || item.getType()==3
								 || item.getType()==2))
						 {
							 loadFeed(""+item.getFeedId(), "1"); 
							 break; 
						 }
					 } 
				 }
			   }
			   else
			   {
				 // An empty or null list has no anchor, so a full load is done instead.
				 loadFeed("0", "0");  
			   } 	 
			 }
			else
			 {
			   loadFeed("0", "0"); 
			 }
		} 
	}

	@Override
	public void onResume()
	{
		super.onResume();
		instance = this;
		Log.d("Club","onResume "+getClass().getSimpleName()); 
		ScreenTracker.trackScreen("Post Screen");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("Club","onSaveInstanceState "+getClass().getSimpleName());
	}                   
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d("Club","onStart "+getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.d("Club","onStop "+getClass().getSimpleName());
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("Club","onViewCreated "+getClass().getSimpleName());
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.d("Club","onViewStateRestored "+getClass().getSimpleName());
	}

	
	
}
