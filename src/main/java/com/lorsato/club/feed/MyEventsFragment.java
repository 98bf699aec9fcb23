/*
 * Shows the user's events in a paged list with pull-to-refresh, and lets the user hide or show an
 * event after confirming. onActivityCreated starts the first load, scrolling to the end loads
 * older events and pulling down loads newer ones. Each of these goes through loadEvents, whose
 * loadTask check allows only one LoadEventsTask at a time. The helper tasks and runnables read and
 * write this fragment's package-private fields directly, with events as the shared list. A static
 * instance lets other screens reach the live fragment between onActivityCreated and onDestroy.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class MyEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	SwipeRefreshLayout swipeRefresh = null;
	RecyclerView recyclerView = null;
	ExtraSpaceLayoutManager layoutManager = null;
	PostAdapter adapter = null;
	TextView popupText = null;
	View footerView = null;
	NestedScrollView scrollView = null;
	TextView emptyText = null;
	ViewCrossFader progressToggle = null;
	/**
	 * A mixed list of parsed feed objects; only FeedItem entries of type 1 are treated as events
	 * when searching, updating or picking feed ids for paging.
	 */
	ArrayList<Object> events = new ArrayList<Object>();
	LoadEventsTask loadTask = null;
	/**
	 * Scroll metrics written by EndlessScrollListener on each scroll while paging is allowed.
	 */
	int visibleItemCount, totalItemCount, firstVisibleItem;
	SharedPreferences prefs = null;
	/**
	 * Turned off by LoadEventsTask when an older-events page comes back empty, and on again when
	 * one has items; it is written on the worker thread and read while scrolling.
	 */
	volatile boolean canLoadMore = true;
	private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener(this);
	HideShowEventTask hideShowTask = null;

	/**
	 * Set in onActivityCreated and cleared in onDestroy, so getInstance returns null outside that
	 * window.
	 */
	private static MyEventsFragment	instance = null;

	public static final MyEventsFragment getInstance(){
		return instance;
	}

    public static MyEventsFragment newInstance(Bundle extras) {
        MyEventsFragment fragment = new MyEventsFragment();
        fragment.setArguments(extras);
        return fragment;
    }


	//	Handle the View to Switch according to State.
	void setViewState(String direction) {
		if (direction.equalsIgnoreCase("0")) {
			progressToggle.switchAnimated(true, getActivity());
		} else if (direction.equalsIgnoreCase("1") && swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		} else if (direction.equalsIgnoreCase("2") && footerView != null) {
			footerView.setVisibility(View.GONE);
		} else {
			progressToggle.switchAnimated(true, getActivity());
		}
	}

	//	Form the Request to load the user's events.
	void loadEvents(String feedId, String direction) {
		// A running load blocks a new one. With no load running, checkNetworkShowError must pass
		// before the task starts on the thread pool, so on Honeycomb and later it is not queued
		// behind other AsyncTasks.
		if (loadTask == null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)) {
			loadTask = new LoadEventsTask(this, feedId, direction);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "MyEvents");
			} else {
				loadTask.execute("MyEvents");
			}
		}else if(loadTask == null && !ClubUtils.isNetworkConnected(getActivity())){
			updateEmptyState(true);
		}
	}

	/**
	 * Runs EmptyStateRunnable on the UI thread; when the caller is already on it, as in the task
	 * callbacks, runOnUiThread runs it immediately.
	 */
	void updateEmptyState(boolean changeState) {
		getActivity().runOnUiThread(new EmptyStateRunnable(this, changeState));
	}

	/**
	 * Clearing loadTask after cancelling lets a later loadEvents start; a task that is already
	 * cancelled is left in the field.
	 */
	private synchronized void cancelLoadTask() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	final synchronized void refreshList(String state) {
		getActivity().runOnUiThread(new RefreshListRunnable(this, state));
	}

	/**
	 * As with loadEvents, only one hide/show request runs at a time, and it starts only when the
	 * network check passes; HideShowEventTask clears the field when it finishes.
	 */
	final synchronized void startHideShowTask(String action, int eventId) {
		if (hideShowTask == null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)) {
			hideShowTask = new HideShowEventTask(this, action, eventId);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				hideShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "HideShowEvents");
			} else {
				hideShowTask.execute("HideShowEvents");
			}
		}
	}

	private synchronized void cancelHideShowTask() {
		if (hideShowTask != null && !hideShowTask.isCancelled()) {
			hideShowTask.cancel(true);
			hideShowTask = null;
		}
	}

	// Action "5" hides the event, "4" shows it.
	final synchronized void updateEventVisibility(String action, int eventId) {
		// Sets the status of the first type-1 item whose event id matches to 0 or 1. The list is
		// redrawn through notifyDataSetChanged even when nothing matched.
		if (events != null && events.size() > 0) {
			for (int i = 0; i < events.size(); i++) {
				Object obj = events.get(i);
				if (obj instanceof FeedItem) {
					FeedItem feedItem = (FeedItem) obj;
					if (feedItem != null && feedItem.getType() == 1) {
						EventItem eventItem = (EventItem) feedItem.getData();
						if (eventItem != null && eventId == eventItem.getId()) {
							if (action.equalsIgnoreCase("5")) {
								eventItem.setStatus(0);
							}else if (action.equalsIgnoreCase("4")) {
								eventItem.setStatus(1);
							} 
							break;
						}
					}
				}
			}
		}
		refreshList("2");
	}
	
	/**
	 * Replaces the data of the first type-1 item whose EventItem id matches, keeping its place in
	 * the list. A null updatedObj changes nothing, and the list is redrawn either way.
	 */
	public synchronized void updateEvent(int eventId, Object updatedObj) {
		if (events != null) {
			if (updatedObj != null && events.size() > 0) {
				for (int i = 0; i < events.size(); i++) {
					Object obj = events.get(i);
					if (obj instanceof FeedItem) {
						FeedItem feedItem = (FeedItem) obj;
						if (feedItem != null && feedItem.getType() == 1) {
							EventItem eventItem = (EventItem) feedItem.getData();
							if (eventItem != null && eventId == eventItem.getId()) {
								feedItem.setData(updatedObj);
								events.set(i, feedItem);
								break;
							}
						}
					}
				}
			}
		}
		refreshList("2");
	}
	
	/**
	 * YES runs startHideShowTask through ConfirmDialogListener; an action other than "5" or "4"
	 * leaves the message null.
	 */
	public synchronized void showConfirmDialog(String action, int eventId) {
		CustomAlertDialog alert = new CustomAlertDialog(getActivity());
		String message = null;
		if (action.equalsIgnoreCase("5")) {
			message = "You are about to hide this event, Are you sure?";
		} else if (action.equalsIgnoreCase("4")) {
			message = "You are about to show this event, Are you sure?";
		}
		alert.configure(R.drawable.ic_view, null, message, true, "YES", true, "NO", false, null, new ConfirmDialogListener(this, action, eventId));
		alert.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Publishing the instance here and starting the first full load (feed id "0", direction
		// "0") relies on the views made in onCreateView and on prefs from onCreate.
		instance = this;
		Log.d("Club", "onActivityCreated " + this.getClass().getSimpleName());
		if (getActivity() != null) {
			loadEvents("0", "0");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("Club", "onAttach " + this.getClass().getSimpleName());
	}

	@Override
    public void onClick(View v) {
    	if(v.getId() == R.id.txt_popup) {
    		popupText.setVisibility(View.GONE);
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + this.getClass().getSimpleName());
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		setHasOptionsMenu(true);
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d("Club", "onCreateOptionsMenu " + this.getClass().getSimpleName());
		inflater.inflate(R.menu.menu_addevent, menu);
		MenuItem menuItem = menu.findItem(R.id.menuitem_add_event);
		menuItem.setTitleCondensed(getString(R.string.addevent));
		menuItem.setTitle(FontUtils.applyTypeface(getActivity(), getString(R.string.addevent), "Roboto_Regular.ttf"));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + this.getClass().getSimpleName());
		View rootView = inflater.inflate(R.layout.fragment_mylist, container, false);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
		swipeRefresh.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		swipeRefresh.setOnRefreshListener(this);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		layoutManager = new ExtraSpaceLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The extra layout space is the screen height in pixels, for example 1920 on a 1080x1920
		// display.
		layoutManager.setExtraLayoutSpace(metrics.heightPixels);
		recyclerView.setLayoutManager(layoutManager);
		if (SdkVersionChecks.isLollipopOrLater()) {
			recyclerView.setNestedScrollingEnabled(true);
		}
		recyclerView.addOnScrollListener(scrollListener);
		adapter = new PostAdapter(this);
		recyclerView.setAdapter(adapter);
		footerView = rootView.findViewById(R.id.footerView);
		popupText = (TextView) rootView.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);
		scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
		emptyText = (TextView) rootView.findViewById(R.id.internalEmpty);
		// The tasks call switchAnimated(false) when work starts and switchAnimated(true) when it
		// ends, cross-fading between the progress and list containers.
		progressToggle = new ViewCrossFader(rootView.findViewById(R.id.progressContainer), rootView.findViewById(R.id.listContainer));
		return rootView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + this.getClass().getSimpleName());
		// Cancelled tasks do not reach onPostExecute, and clearing instance stops other screens
		// from reaching this fragment after it is destroyed.
		cancelLoadTask();
		cancelHideShowTask();
		recyclerView.removeOnScrollListener(scrollListener);
		instance = null;
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
		Log.d("Club", "onDestroyOptionsMenu " + this.getClass().getSimpleName());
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
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.menuitem_add_event:
			if (getArguments() != null) {
				// The group list passed in the arguments under "extra_GroupList" goes to the
				// add-event screen; without arguments it gets null.
				ArrayList groupList = (ArrayList) getArguments().getSerializable("extra_GroupList");
				ClubUtils.launchEventWrite(getActivity(), "normal", 0, "Add Event", null, new EventItem(), groupList);
			} else {
				ClubUtils.launchEventWrite(getActivity(), "normal", 0, "Add Event", null, new EventItem(), null);
			}
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		Log.d("Club", "onOptionsMenuClosed " + this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("Club", "onPause " + this.getClass().getSimpleName());
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		Log.d("Club", "onPrepareOptionsMenu " + this.getClass().getSimpleName());
	}

	@Override
	public void onRefresh() {
		// Pulling down while a load is running does nothing. Otherwise the spinner is stopped
		// here, and LoadEventsTask.onPreExecute turns it back on for a direction "1" load.
		if (loadTask == null) {
			swipeRefresh.setRefreshing(false);
			if (events != null) {
				if (events.size() > 0) {
					// The feed id of the first type-1 item anchors the request for events newer
					// than the top of the list. An empty or null list falls back to a full reload.
					for (int i = 0; i < events.size(); i++) {
						Object obj = events.get(i);
						if (obj instanceof FeedItem) {
							FeedItem feedItem = (FeedItem) obj;
							if (feedItem != null && feedItem.getType() == 1) {
								loadEvents(feedItem.getFeedId() + "", "1");
								break;
							}
						}
					}
				} else {
					loadEvents("0", "0");
				}
			} else {
				loadEvents("0", "0");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("Club", "onResume " + this.getClass().getSimpleName());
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
