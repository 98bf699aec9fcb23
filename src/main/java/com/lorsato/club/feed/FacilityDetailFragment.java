/*
 * Shows one facility's detail: its name, an image pager, a download button for attached files and
 * an HTML description. onCreateView reads the facility id and name from the arguments and calls
 * loadFacility, which starts a FacilityDetailTask; that task stores the result in the facility
 * field and calls showFacility from its onPostExecute. The download button carries the file list
 * as its view tag, and tapping it turns each CustomField into a ResultItem and opens a chooser
 * dialog whose FileOpenClickListener opens the picked entry. detailTask acts as a busy flag, so
 * only one load runs at a time, and webHelper follows the fragment's pause, resume and destroy.
 */
package com.lorsato.club.feed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.model.CustomField;
import com.lorsato.club.model.Facility;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.parser.ResourceParser;
import com.lorsato.club.utility.CirclePageIndicator;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.club.utility.WebHelper;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class FacilityDetailFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Opened in onCreate and read by FacilityDetailTask for the stored sp_token.
	 */
	SharedPreferences prefs=null;
	private ProgressBar loadingBar=null;
	private LinearLayout webviewContainer=null;
	private ImageView downloadButton=null;
	private RelativeLayout facilityRow=null;
	private ViewPagerIntercept mediaPager=null;
	/**
	 * Package-visible because FacilityPageListener moves it when the pager page changes.
	 */
	CirclePageIndicator pageIndicator=null;
	private TextView nameText=null;
	/**
	 * Banner for network and server errors; onClick hides it when tapped.
	 */
	TextView popupText=null;
	/**
	 * Crossfades between the progress container and the content container; the task passes false
	 * when it starts and true when it ends.
	 */
	ViewCrossFader progress=null;
	private WebHelper webHelper=null;
	/**
	 * Written by FacilityDetailTask on its background thread, then read by showFacility and
	 * FacilityPageListener on the UI thread.
	 */
	Facility facility=null;
	/**
	 * Non-null while a load is in flight; the task sets it back to null in onPostExecute.
	 */
	FacilityDetailTask detailTask=null;

	public static FacilityDetailFragment newInstance(Bundle bundle){
		FacilityDetailFragment fragment = new FacilityDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Synchronized with loadFacility so the check and the reset of detailTask cannot interleave.
	 * cancel(true) also interrupts the running request thread, and clearing the field allows a new
	 * load.
	 */
	private synchronized void cancelDetailTask()
	{
		if(detailTask!=null && !detailTask.isCancelled())
		{
			detailTask.cancel(true);
			detailTask=null;
		}
	}
	/**
	 * Starts a fetch only when none is pending and the network check passes; otherwise no request
	 * is made.
	 */
	private synchronized void loadFacility(int facilityId)
	{
		if(detailTask==null && ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000))
		{	
			detailTask=new FacilityDetailTask(this, facilityId);
			// From Honeycomb on, plain execute runs AsyncTasks one at a time on a shared thread,
			// so the thread pool lets this fetch run beside other tasks.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
				detailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetFacilityDetail");
			else
				detailTask.execute("GetFacilityDetail");
		}
	}
	/**
	 * A null facility leaves the screen as it was. getImages must not be null, since its size is
	 * read directly.
	 */
	void showFacility(Facility facility){
		if(facility!=null){
			// An empty server name keeps the name already shown from the arguments.
			if(!TextUtils.isEmpty(facility.getName()))
				nameText.setText(facility.getName());
			if(facility.getImages().size() > 0){
				MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(getActivity(), 
						VolleySingletonCacheDir.getInstance(getActivity()).getImageLoader(),
						VolleySingletonCacheDir.getInstance(getActivity()).getRequestQueue(), 
						4, LayoutInflater.from(getActivity()), facility.getImages());
				mediaPager.setAdapter(pagerAdapter);
				// The indicator is bound only for two or more images, which matches the check in
				// FacilityPageListener.
				if(facility.getImages().size()>1)
					pageIndicator.setViewPager(mediaPager);
				// Jumps to the first image without animation before the page listener is added.
				mediaPager.setCurrentItem(0,false);
				mediaPager.addOnPageChangeListener(new FacilityPageListener(this));
			}else{
				// With no images the whole facility row is hidden, not just the pager.
				facilityRow.setVisibility(View.GONE);
			}
			
			// A null or empty file list hides the button. Otherwise the list is kept as the
			// button's tag for onClick to read back.
			if(facility.getFiles()!=null){
				if(facility.getFiles().size() > 0){
					downloadButton.setVisibility(View.VISIBLE);
					downloadButton.setTag(facility.getFiles());
					downloadButton.setOnClickListener(this);
				} 
				else{
					downloadButton.setVisibility(View.GONE);
				}	
			} else{
				downloadButton.setVisibility(View.GONE);
			}

			// The description is loaded as HTML only when it is non-empty, so an empty one leaves
			// the web container untouched.
			if(!TextUtils.isEmpty(facility.getDescription())){
				webHelper.loadHtml(facility.getDescription(), false, null);
			}
		}
	}

	/**
	 * An empty list opens no dialog. FileOpenClickListener gets the same list as the adapter, so
	 * the clicked row index selects the matching ResultItem.
	 */
	private void showFileChooser(ArrayList files) {
		if(files.size()>0){
			IconItemAdapter adapter = new IconItemAdapter(getActivity(), files); 
			new AlertDialog.Builder(getActivity(), R.style.Theme_MyAlertDialog).setTitle(FontUtils.createTitle(getActivity(),"Select File To Open","Roboto_Medium.ttf"))       
			.setAdapter(adapter,new FileOpenClickListener(this,files)).show();
		}
	}

	/**
	 * Converts each CustomField into a ResultItem for the chooser. The field type gives both the
	 * icon code and the position, the label is shown, and the value is what FileOpenClickListener
	 * later opens.
	 */
	public void openFiles(ArrayList programFiles) {
		if(programFiles==null || programFiles==null)
			return;
		ArrayList files = new ArrayList();
		CustomField field = null;
		for (int i = 0; i < programFiles.size(); i++) {
			// Every entry must be a CustomField, or this cast throws.
			field = (CustomField)programFiles.get(i);
			ResultItem item=new ResultItem();
			item.setCode(ResourceParser.getResourceIcon(field.getType()));
			item.setLabel(field.getLabel());
			item.setPosition(field.getType());
			item.setValue(field.getValue());
			files.add(item);
		}
		showFileChooser(files);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("Club", "onActivityCreated " + getClass().getSimpleName());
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
		}else if(v.getId()==R.id.img_Download){
			// The tag was set by showFacility, so it holds the facility's CustomField list.
			ArrayList files = (ArrayList) v.getTag();			
			if(files!=null)
				openFiles(files);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + getClass().getSimpleName());
		// The same preferences file the tasks read sp_token from.
		prefs= getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_facilitydetail, container, false);
		progress = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
		// Starts in the loading state that the task's onPreExecute also sets, before any data has
		// arrived.
		progress.switchInstant(false, getActivity());
		popupText = (TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);
		loadingBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
		webviewContainer = (LinearLayout) view.findViewById(R.id.llay_webview_container);
		downloadButton = (ImageView) view.findViewById(R.id.img_Download);
		// Renders HTML into webviewContainer and uses loadingBar as its progress indicator, tinted
		// on the next line.
		webHelper = new WebHelper(getActivity(), loadingBar,  webviewContainer);
		webHelper.setProgressColor(getResources().getColor(R.color.Progressbar_color));
		facilityRow = (RelativeLayout) view.findViewById(R.id.rlay_facility_row);
		mediaPager = (ViewPagerIntercept) view.findViewById(R.id.viewpager_media);
		// Keeps one page on each side of the current image alive.
		mediaPager.setOffscreenPageLimit(1);
		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circlePageIndicator);
		nameText = (TextView) view.findViewById(R.id.txt_FacilityName);
		nameText.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		
		// The name from the arguments is shown at once, before the fetch returns. A missing
		// extra_FacilityId reads as 0, and that id is still sent to the server.
		if(getArguments()!=null){
			String facilityName = getArguments().getString("extra_FacilityName");
			if(!TextUtils.isEmpty(facilityName))
				nameText.setText(facilityName);
			loadFacility(getArguments().getInt("extra_FacilityId"));
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + getClass().getSimpleName());
		// Cancelling here stops a running task from calling back into this fragment after it is
		// destroyed.
		cancelDetailTask();
		webHelper.destroy();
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
		// Pauses the web content together with the fragment; onResume resumes it.
		webHelper.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("Club", "onResume " + getClass().getSimpleName());
		webHelper.resume();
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
