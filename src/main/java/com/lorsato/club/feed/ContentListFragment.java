/*
 * Shows the content list for one tab. A tab selection resets the list and starts either a server
 * load through ContentLoadTask or, when offline, a cache read through CachedContentLoader. Both
 * paths finish by calling refreshAdapter and updateViews, which post ContentAdapterUpdater and
 * ContentEmptyUpdater to the UI thread. Those updaters read this fragment's package-visible list
 * and view fields directly. At most one load task exists at a time, guarded by loadTask, which the
 * task clears when it completes.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class ContentListFragment extends Fragment implements View.OnClickListener{

	/**
	 * Set by newInstance and onResume and cleared in onDestroy, so newInstance hands back the live
	 * fragment until it is destroyed.
	 */
	private static ContentListFragment sInstance   = null;
	SharedPreferences 					preferences     = null;
	
	RecyclerView                  	    recyclerView    = null;
    private ExtraSpaceLayoutManager     layoutManager	= null;
	ContentListAdapter                  adapter			= null;
	/**
	 * Replaced from background threads (the load task and the cache reader) as well as from the UI
	 * thread; the adapter keeps whichever reference it was last given.
	 */
	ArrayList					        contentList	    = new ArrayList();

	TextView 							popupText		= null;
	NestedScrollView                    scrollView      = null;
	TextView							emptyText		= null;
	ViewCrossFader 					    progressSwitcher = null;
	/**
	 * Sent to the server as the GroupId of the load request.
	 */
	int 								tabIndex		= 0;
	private boolean 					isFirstSelection= true;
	
	ContentLoadTask                     loadTask        = null;
	
	
	public static ContentListFragment newInstance(Bundle bundle)
	{
		// When an instance already exists, the new bundle is ignored and the existing arguments
		// stay.
		if(sInstance==null)
		{
			sInstance = new ContentListFragment();
			sInstance.setArguments(bundle);
		}
		return sInstance;
	}
	
	final void updateViews()
	{
		getActivity().runOnUiThread(new ContentEmptyUpdater(this));
	}
	
	// Loads from the server when online, otherwise falls back to the cached list
	private synchronized void startLoading()
	{
		// Nothing starts while a task exists; the cache branch runs only when no task exists and
		// the connectivity check reports no connection.
		if(loadTask==null&&
				ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000))
		{
			loadTask = new ContentLoadTask(this);
			// executeOnExecutor exists only from API 11; the thread pool lets this load run beside
			// other AsyncTasks instead of queuing on the serial default executor.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GetContent"});
			else
				loadTask.execute(new String[]{"GetContent"});
		}
		else if(loadTask==null&&!ClubUtils.isNetworkConnected(getActivity()))
		{
			new Thread(new CachedContentLoader(this)).start();
		}
	}
	
	private synchronized void cancelLoading()
	{
		// Only a live task is cancelled and released; a task that is already cancelled is left in
		// the field.
		if(loadTask!=null&&!loadTask.isCancelled())
		{
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	final synchronized void refreshAdapter() {
		getActivity().runOnUiThread(new ContentAdapterUpdater(this));
	}
	
	public void onTabUnselected() {
		Log.d("Club", "onTabUnselected FragmentContentList = "+getActivity());
		getActivity();
	}

	public void onTabSelected(int position) {
		Log.d("Club", "onTabSelected FragmentContentList = "+getActivity());
		final FragmentActivity activity = getActivity();
		// Only the first selection while this instance lives triggers a load, whereas
		// onTabReselected reloads every time.
		if(activity!=null&&isFirstSelection)
		{
			isFirstSelection = false;
			tabIndex = position;
			// A fresh empty list is swapped in before loading; the adapter keeps showing the old
			// list until refreshAdapter hands it the new one.
			contentList = new ArrayList();
			startLoading();
		}
	}
	
	public void onTabReselected(int position) {
		Log.d("Club", "onTabReselected FragmentContentList TabRefresh = "+getActivity());
		final FragmentActivity activity = getActivity();
		if(activity!=null)
		{
			tabIndex = position;
			contentList = new ArrayList();
			startLoading();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("Club", "onActivityCreated " + this.getClass().getSimpleName());
		if(getArguments()!=null){
			int index = getArguments().getInt("tab_index",-1);
			// Only tab index 4 asks the host to load its data, and that path needs the host
			// activity to be a HomeScreen because of the cast.
			if(index!=-1&&index==4)
				((HomeScreen)getActivity()).loadTabData(index);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("Club", "onAttach " + this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.txt_popup){
			popupText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + this.getClass().getSimpleName());
		// ContentLoadTask reads the session token from these preferences, so onCreate must run
		// before any load starts.
		preferences = getActivity().getSharedPreferences("ClubSharedpreferences", Activity.MODE_PRIVATE);
	}
	 @SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + this.getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_contentlist, container, false);
		recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
		layoutManager = new ExtraSpaceLayoutManager(getActivity());
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		if(SdkVersionChecks.isLollipopOrLater())
			recyclerView.setNestedScrollingEnabled(true);
		// The adapter starts with its own empty list; the fragment's list reaches it only through
		// refreshAdapter.
		adapter = new ContentListAdapter(this);
		recyclerView.setAdapter(adapter);
		
		popupText = (TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);
		scrollView = (NestedScrollView)view.findViewById(R.id.nestedScrollView);
		emptyText = (TextView)view.findViewById(R.id.internalEmpty);
		// ContentLoadTask switches this cross-fader to the progress container before the request
		// and back to the list afterwards.
		progressSwitcher = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + this.getClass().getSimpleName());
		// A cancelled AsyncTask skips onPostExecute, so no late result touches this fragment, and
		// clearing sInstance lets the next newInstance build a fresh fragment.
		cancelLoading();
		sInstance = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("Club", "onDestroyView " + this.getClass().getSimpleName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("Club", "onDetach " + this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("Club", "onPause " + this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this instance again, which also covers a fragment the system recreated without
		// going through newInstance.
		sInstance = this;
		Log.d("Club", "onResume " + this.getClass().getSimpleName());
		ScreenTracker.trackScreen("Information Screen");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("Club", "onSaveInstanceState " + this.getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("Club", "onStart " + this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("Club", "onStop " + this.getClass().getSimpleName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("Club", "onViewCreated " + this.getClass().getSimpleName());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.d("Club", "onViewStateRestored " + this.getClass().getSimpleName());
	}

	
}
