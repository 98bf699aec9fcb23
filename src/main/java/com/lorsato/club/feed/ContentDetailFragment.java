/*
 * Shows one content item's image and HTML body, fetched from the server by its id. onCreate loads
 * the shared preferences and the Volley image loader. onCreateView builds the views, sizes the
 * media row and starts a ContentDetailTask with the "extra_ContentId" argument, and the task fills
 * the content field and calls back through showContentOf. A cross-fader switches between the
 * progress container and the content container during loading, and the WebHelper is paused,
 * resumed and destroyed along with the fragment.
 */
package com.lorsato.club.feed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.model.Content;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ViewCrossFader;
import com.lorsato.club.utility.WebHelper;
import com.lorsato.jito.R;

public class ContentDetailFragment extends Fragment implements View.OnClickListener {
	SharedPreferences preferences;
	private ProgressBar progressBar;
	private LinearLayout webViewContainer;
	private RelativeLayout contentRow;
	private NetworkImageView contentImage;
	/**
	 * Switched by ContentDetailTask, so it must exist before a fetch starts.
	 */
	ViewCrossFader stateLayout;
	private ImageLoader imageLoader;
	private WebHelper webViewHelper;
	TextView popupText;
	/**
	 * Written by ContentDetailTask on its background thread when the response carries data, and
	 * read later by showContent and onClick.
	 */
	Content content;
	/**
	 * Non-null while a fetch is running; fetchContent checks it so that only one request runs, and
	 * the task sets it back to null when done.
	 */
	ContentDetailTask fetchTask;

	public ContentDetailFragment() {
		preferences = null;
		progressBar = null;
		webViewContainer = null;
		contentRow = null;
		contentImage = null;
		stateLayout = null;
		imageLoader = null;
		webViewHelper = null;
		popupText = null;
		content = null;
		fetchTask = null;
	}

	/**
	 * Without arguments no fetch starts in onCreateView, so the args should carry
	 * "extra_ContentId".
	 */
	public static ContentDetailFragment newInstance(Bundle args) {
		ContentDetailFragment fragment = new ContentDetailFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Synchronized like fetchContent, so a cancel and a start do not interleave on fetchTask. A
	 * task that is already cancelled keeps its reference.
	 */
	private synchronized void cancelFetch() {
		if (fetchTask != null && !fetchTask.isCancelled()) {
			fetchTask.cancel(true);
			fetchTask = null;
		}
	}

	/**
	 * Starts only when no task is held and the network check passes; a failed check shows the
	 * message in popupText. On Honeycomb and later the thread pool executor is used, because plain
	 * execute there runs tasks one at a time.
	 */
	private synchronized void fetchContent(int contentId) {
		if (fetchTask == null) {
			if (ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000)) {
				fetchTask = new ContentDetailTask(this, contentId);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "GetContentDetail" });
				else
					fetchTask.execute(new String[] { "GetContentDetail" });
			}
		}
	}

	/**
	 * Null content leaves the views as they are. Without an image URL or loader, both the image
	 * and its row are hidden, and the HTML is loaded only when it is not empty.
	 */
	private void showContent(Content loadedContent) {
		if (loadedContent != null) {
			contentImage.setDefaultImageResId(R.drawable.ic_imageloading);
			contentImage.setErrorImageResId(R.drawable.ic_imagecancel_error);
			if (!TextUtils.isEmpty(loadedContent.getImageUrl()) && imageLoader != null)
				contentImage.setImageUrl(loadedContent.getImageUrl(), imageLoader);
			else {
				contentImage.setVisibility(View.GONE);
				contentRow.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(loadedContent.getHtmlContent()))
				webViewHelper.loadHtml(loadedContent.getHtmlContent(), false, null);
		}
	}

	// Lets the fetch task show the loaded content.
	static void showContentOf(ContentDetailFragment fragment, Content loadedContent) {
		fragment.showContent(loadedContent);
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
		if (v.getId() == R.id.txt_popup)
			popupText.setVisibility(View.GONE);
		else if (v.getId() == R.id.rlay_content_row) {
			// Tapping the media row opens the zoom screen, with the image URL passed as the
			// Subscription's plan name and max members set to 1.
			if (content != null && !TextUtils.isEmpty(content.getImageUrl()) && imageLoader != null) {
				Subscription subscription = new Subscription();
				subscription.setMaxMembers(1);
				subscription.setPlanName(content.getImageUrl());
				ClubUtils.openZoomImage(getActivity(), subscription);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + getClass().getSimpleName());
		// ContentDetailTask reads the token from these preferences.
		preferences = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		imageLoader = VolleySingletonCacheDir.getInstance(getActivity()).getImageLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_contentdetail, container, false);
		// The false state is the loading state that the task's onPreExecute also sets, and true is
		// the state set in onPostExecute.
		stateLayout = new ViewCrossFader(view.findViewById(R.id.progressContainer), view.findViewById(R.id.listContainer));
		stateLayout.switchInstant(false, getActivity());
		popupText = (TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);

		progressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);

		webViewContainer = (LinearLayout) view.findViewById(R.id.llay_webview_container);
		// WebHelper is given the progress bar and the container that will hold the HTML view.
		webViewHelper = new WebHelper(getActivity(), progressBar, webViewContainer);
		webViewHelper.setProgressColor(getResources().getColor(R.color.Progressbar_color));

		// The row and the image use the same height from this dimension, so the image fills its
		// row.
		int intMediaHeight = (int) getResources().getDimension(R.dimen.contentdetail_media_size);

		LinearLayout.LayoutParams paramsimage = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, intMediaHeight);

		contentRow = ((RelativeLayout) view.findViewById(R.id.rlay_content_row));
		contentRow.setClickable(true);
		contentRow.setOnClickListener(this);
		contentRow.setLayoutParams(paramsimage);

		RelativeLayout.LayoutParams networkParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, intMediaHeight);

		contentImage = ((NetworkImageView) view.findViewById(R.id.networkImageView));
		contentImage.setLayoutParams(networkParams);
		// The fetch starts only after popupText and stateLayout exist, because the network check
		// and the task both use them.
		if (getArguments() != null)
			fetchContent(getArguments().getInt("extra_ContentId"));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + getClass().getSimpleName());
		// A task cancelled with cancel(true) does not reach onPostExecute, so it will not touch
		// the views after this point.
		cancelFetch();
		webViewHelper.destroy();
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
		// The web view is paused and resumed along with the fragment.
		webViewHelper.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("Club", "onResume " + getClass().getSimpleName());
		webViewHelper.resume();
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
