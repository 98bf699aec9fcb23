/*
 * A tab page that lists the facilities of one group in an expandable, floating-header list. A
 * static field holds the current instance: newInstance returns it, onResume reassigns it and
 * onDestroy clears it. The host calls onTabSelected, which loads only the first time, or
 * onTabReselected, which always reloads, with a group id. loadFacilities then starts a
 * FacilityListTask; that task replaces facilities and calls showContent and populateList, which
 * post UpdateEmptyViewRunnable and ExpandAdapterRunnable. A non-null loadTask blocks overlapping
 * loads, and when offline a RetryRunnable thread is started.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.expandablelistview.FloatingGroupExpandableListView;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class FacilityListFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Shared by newInstance; arguments passed while an instance exists are ignored.
	 */
	private static FacilityListFragment instance = null;
	SharedPreferences prefs = null;
	FloatingGroupExpandableListView listView = null;
	/**
	 * Replaced with a new list before each load and then by the task with the parsed groups; the
	 * two runnables read it.
	 */
	ArrayList facilities = new ArrayList();
	TextView popupText=null;
	NestedScrollView scrollView = null;
	TextView emptyText=null;
	ViewCrossFader progress=null;
	/**
	 * Sent to the server as GroupId by FacilityListTask.
	 */
	int groupId=0;
	private boolean initialLoad=true;
	FacilityListTask loadTask=null;

	public static FacilityListFragment newInstance(Bundle arguments)
	{
		if (instance == null)
		{
			instance = new FacilityListFragment();
			instance.setArguments(arguments);
		}
		return instance;
	}	
	/**
	 * runOnUiThread runs the runnable at once when already on the UI thread, and posts it
	 * otherwise.
	 */
	final void showContent(){
		getActivity().runOnUiThread(new UpdateEmptyViewRunnable(this));
	}	
	/**
	 * Synchronized with cancelLoad. If no task is pending but the network check fails and the
	 * device is offline, a RetryRunnable thread is started. If a task is already pending, the call
	 * does nothing.
	 */
	private synchronized void loadFacilities()
	{
		if (loadTask==null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000))
		{
			loadTask=new FacilityListTask(this);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetFacility");
			else
				loadTask.execute("GetFacility");
		} else if (loadTask==null && !ClubUtils.isNetworkConnected(getActivity())) 
		{
			new Thread(new RetryRunnable(this)).start();
		}
	}	
	/**
	 * cancel(true) interrupts the request thread; clearing the field lets a later load start.
	 */
	private synchronized void cancelLoad()
	{
		if(loadTask!=null && !loadTask.isCancelled())
		{
			loadTask.cancel(true);
			loadTask=null;
		}
	}	
	synchronized final void populateList(){
		getActivity().runOnUiThread(new ExpandAdapterRunnable(this));
	}	
	public void onTabUnselected(){
		Log.d("Club", "onTabUnselected FragmentFacilityList = " + getActivity());
		if(getActivity() != null){

		}
	}	
	/**
	 * Only the first selection made while attached loads data. A call made while detached leaves
	 * initialLoad true, so the next attached call still loads.
	 */
	public void onTabSelected(int groupId){
		Log.d("Club", "onTabSelected FragmentFacilityList = " + getActivity());
		if(getActivity() != null){
			if(initialLoad)
			{
				initialLoad=false;
				this.groupId = groupId;
				// A fresh empty list means a failed fetch leaves it empty, so showContent then
				// shows the empty view.
				facilities= new ArrayList();
				loadFacilities();
			}
		}
	}	
	/**
	 * Always reloads with the given group, unless a load is already running.
	 */
	public void onTabReselected(int groupId){
		Log.d("Club", "onTabReselected FragmentFacilityList TabRefresh = " + getActivity());
		if(getActivity() != null){
			this.groupId = groupId;
			facilities= new ArrayList();
			loadFacilities();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("Club", "onActivityCreated " + getClass().getSimpleName());
		if(getArguments() != null){
			// A missing tab_index reads as -1. Only index 2 asks the host, which is cast to
			// HomeScreen, to load that tab's data.
			int tabIndex = getArguments().getInt("tab_index", -1);
			if(tabIndex != -1){
				if(tabIndex == 2){
					((HomeScreen)getActivity()).loadTabData(tabIndex);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("Club", "onAttach " + getClass().getSimpleName());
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
		Log.d("Club", "onCreate " + getClass().getSimpleName());
		this.prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_facilitylists, container, false);
		listView = (FloatingGroupExpandableListView) view.findViewById(R.id.expandablelistview);
		// Nested scrolling on the list is turned on only on Lollipop and later.
		if (SdkVersionChecks.isLollipopOrLater()) {
			listView.setNestedScrollingEnabled(true);
		}
		popupText=(TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);
		scrollView=(NestedScrollView) view.findViewById(R.id.nestedScrollView);
		emptyText=(TextView) view.findViewById(R.id.internalEmpty);
		progress=new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + getClass().getSimpleName());
		// Clearing instance makes the next newInstance build a new fragment with its arguments.
		cancelLoad();
		instance=null;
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
	public void onResume() {
		super.onResume();
		// Reassigns the shared instance each time the fragment resumes.
		instance = this;
		Log.d("Club", "onResume " + getClass().getSimpleName());
		ScreenTracker.trackScreen("Facilities Screen");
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
