/*
 * Shows a paged, searchable directory list. All loads go through loadDirectory, which allows one
 * DirectoryFeedTask at a time and, when offline, only updates the empty state. Results and
 * empty-state changes reach the UI thread through showResults and updateEmptyState. The search
 * field's watcher triggers the first load once the view exists, and DirectoryScrollListener then
 * requests further pages with request type "2" as the list nears its end. The filter button opens
 * the host's drawer when the host is a DirectoryListingScreen, and setFilterText shows the active
 * filter.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.autocomplete.DelayAutoCompleteTextView;
import com.lorsato.club.autocomplete.SuggestionAdapter;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExtraSpaceLayoutManager;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SdkVersionChecks;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.jito.DirectoryListingScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class DirectoryListFragment extends Fragment implements View.OnClickListener{

	private static DirectoryListFragment sInstance = null;
	SharedPreferences                      preferences = null;

	RecyclerView                  	        recyclerView = null;
	ExtraSpaceLayoutManager			        layoutManager= null;
	FeedAdapter                             adapter		 = null;

	TextView                                popupText 		= null;
	View 									footerView		= null;
	NestedScrollView                        scrollView      = null;
	TextView								emptyText		= null;
	ViewCrossFader 						    progressSwitcher= null;

	ArrayList							    items	    	= new ArrayList();
	/**
	 * Paging and query state is volatile, so a write on one thread is visible to reads on another
	 * without locking.
	 */
	volatile int 							currentPage 	= 0;
	private volatile String 				searchText		= null;
	volatile int 							tagId 			= 0;
	volatile int 							categoryId 		= 0;
	volatile String 						lastQuery 		= null;

	DelayAutoCompleteTextView 				searchInput   = null; 
	private SuggestionAdapter				searchAdapter = null;
	private ImageView 						filterButton  = null;
	private ImageView						clearButton	  = null;
	private TextView 						filterIndicator =null;
	/**
	 * Built during field initialisation with this fragment, before any view exists, and attached
	 * to the search field in onCreateView.
	 */
	TextWatcher 							searchWatcher = new SearchTextWatcher(this);

	DirectoryFeedTask 						directoryTask = null;
	/**
	 * While this is false, the scroll listener stops requesting further pages.
	 */
	volatile boolean 						hasMore = true;

	private RecyclerView.OnScrollListener scrollListener = new DirectoryScrollListener(this);
	/**
	 * Scratch values written by DirectoryScrollListener on each scroll event.
	 */
	int totalItemCount;
	int firstVisiblePosition;
	int childCount;

	public static DirectoryListFragment newInstance(Bundle bundle) {
		// Unlike the content list fragment, every call builds a new instance.
		DirectoryListFragment fragment = new DirectoryListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	final void updateClearButton()
	{
		if(searchInput.getText().length()>0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passes the data and request type to DirectoryListUpdater on the UI thread, synchronized on
	 * the fragment like cancelLoading.
	 */
	final synchronized void showResults(ArrayList data, String requestType)
	{
		// runOnUiThread runs the updater at once when already on the UI thread and queues it
		// otherwise.
		getActivity().runOnUiThread(new DirectoryListUpdater(this, data,requestType));
	}
	
	void updateEmptyState(boolean hasItems)
	{
		getActivity().runOnUiThread(new EmptyStateUpdater(this, hasItems));
	}
	
	private synchronized void cancelLoading()
	{
		// Only a live task is cancelled and released; a task that is already cancelled is left in
		// the field.
		if(directoryTask!=null&&!directoryTask.isCancelled())
		{
			directoryTask.cancel(true);
			directoryTask = null;
		}
	}
	
	final void loadDirectory(String requestType)
	{
		// Nothing starts while a task exists; when idle and the connectivity check reports no
		// connection, only the empty state is updated, with no cached fallback.
		if(directoryTask==null&&
				ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000))
		{
			directoryTask = new DirectoryFeedTask(this, requestType);
			// executeOnExecutor exists only from API 11; the thread pool keeps this task from
			// waiting behind other AsyncTasks.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
				directoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"DirectoryList"});
			else
				directoryTask.execute(new String[]{"DirectoryList"});
		}
		else if(directoryTask==null&&!ClubUtils.isNetworkConnected(getActivity()))
		{
			updateEmptyState(true);
		}
	}
	
	public void setFilterText(String text) {
		// Null text and empty text both hide the indicator.
		if(TextUtils.isEmpty(text)) {
			filterIndicator.setVisibility(View.GONE);
		}else {
			filterIndicator.setVisibility(View.VISIBLE);
			filterIndicator.setText(text);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sInstance = this;
		Log.d("Club", "onActivityCreated " + this.getClass().getSimpleName());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("Club", "onAttach " + this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Every branch hides the soft keyboard before it acts.
		if(v.getId()==R.id.txt_popup){
			ClubUtils.hideKeyboard(getActivity());
			popupText.setVisibility(View.GONE);
		} else if(v.getId()==R.id.img_filter){
			ClubUtils.hideKeyboard(getActivity());
		    // Other host activities get no drawer toggle.
		    if(getActivity() instanceof DirectoryListingScreen)
				((DirectoryListingScreen)getActivity()).toggleDrawer();
		} else if(v.getId()==R.id.img_remove){
			ClubUtils.hideKeyboard(getActivity());
			// setText fires the registered text watcher, as typing does, before the clear button
			// is updated.
			searchInput.setText("");
		    updateClearButton();
		} else if(v.getId() == R.id.txt_filter_indicate) {
			ClubUtils.hideKeyboard(getActivity());
			// Tapping the indicator only hides it; the filter values themselves are not changed
			// here.
			filterIndicator.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + this.getClass().getSimpleName());
		// The screen is tracked once per creation, not on every resume as the content list does.
		ScreenTracker.trackScreen("Directory Screen");
		preferences = getActivity().getSharedPreferences("ClubSharedpreferences", Activity.MODE_PRIVATE);
		// Without this call, the options menu callbacks below are never invoked for this fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d("Club", "onCreateOptionsMenu " + this.getClass().getSimpleName());
		// Both items must exist in this menu resource, since the results of findItem are used
		// without a null check.
		inflater.inflate(R.menu.menu_directory_listing, menu);
		MenuItem item = menu.findItem(R.id.menuitem_add_directory);
		// The condensed title keeps the plain string while the full title carries the typeface
		// styling from FontUtils.
		item.setTitleCondensed(getString(R.string.adddirectory));
		item.setTitle(FontUtils.applyTypeface(getActivity(), getString(R.string.adddirectory), "Roboto_Regular.ttf"));
		item = menu.findItem(R.id.menuitem_my_directory_listing);
		item.setTitleCondensed(getString(R.string.mydirectorylisting));
		item.setTitle(FontUtils.applyTypeface(getActivity(), getString(R.string.mydirectorylisting), "Roboto_Regular.ttf"));
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + this.getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_mydirectorylisting, container, false);
		recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
		layoutManager = new ExtraSpaceLayoutManager(getActivity());
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		if(SdkVersionChecks.isLollipopOrLater())
			recyclerView.setNestedScrollingEnabled(true);
		// Added here and removed in onDestroy, so paging requests come only while this fragment is
		// alive.
		recyclerView.addOnScrollListener(scrollListener);
		adapter = new FeedAdapter(this);
		recyclerView.setAdapter(adapter);
		footerView = view.findViewById(R.id.footerView);

		searchInput = (DelayAutoCompleteTextView)view.findViewById(R.id.delayautocompletetextview);
		// Suggestions are requested from the first typed character, and the dropdown spans the
		// full screen width in pixels.
		searchInput.setThreshold(1);
		searchInput.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
		searchAdapter = new SuggestionAdapter(getActivity(), searchInput);
		searchInput.setAdapter(searchAdapter);
		searchInput.setLoadingIndicator((ProgressBar) view.findViewById(R.id.progressbar_loading_indicator));
		// This is the same watcher that onViewCreated calls directly for the first load.
		searchInput.addTextChangedListener(searchWatcher);
		filterButton = (ImageView) view.findViewById(R.id.img_filter);
		filterButton.setOnClickListener(this);
		clearButton = (ImageView) view.findViewById(R.id.img_remove);
		clearButton.setOnClickListener(this);
		filterIndicator = (TextView) view.findViewById(R.id.txt_filter_indicate);
		filterIndicator.setOnClickListener(this);
		popupText = (TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);
		scrollView = (NestedScrollView)view.findViewById(R.id.nestedScrollView);
		emptyText = (TextView)view.findViewById(R.id.internalEmpty);
		// Cross-fades between the progress and list containers during loads.
		progressSwitcher = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + this.getClass().getSimpleName());
		cancelLoading();
		// Detaches the paging listener so later scroll events cannot start a load.
		recyclerView.removeOnScrollListener(scrollListener);
		sInstance = null;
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
		// Both menu entries only show a toast and consume the event; other items go to the default
		// handling.
		switch(item.getItemId())
		{
		case R.id.menuitem_add_directory:
			Toast.makeText(getActivity(), "Add Directory", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menuitem_my_directory_listing:
			Toast.makeText(getActivity(), "My Directory Listing", Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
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
		// The first page loads as a search for the field's current text, as typing does.
		searchWatcher.afterTextChanged(searchInput.getText());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.d("Club", "onViewStateRestored " + this.getClass().getSimpleName());
	}
	
}
