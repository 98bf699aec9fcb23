/*
 * Builds a full-screen media pager from the fragment's arguments: it reads the item list, the
 * start position and the cache kind, picks the matching Volley image loader and request queue, and
 * hands them to MediaPagerAdapter with display type 2. The arguments must be set through
 * newInstance before the view is created. Without them the pager gets a null list, page 0 and the
 * cache-dir singletons.
 */
package com.lorsato.club.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.android.volley.toolbox.VolleySingletonFilesDir;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.jito.R;

import java.util.ArrayList;

/**
 * Full-screen pager over the Subscription list in "extra_Data", starting at "extra_Position".
 * Images show zoomable (display type 2). "extra_DirType" names the cache the media was loaded
 * into: 1 the persistent files-dir cache of the ads, 2 the cache-dir cache of the feed rows.
 */
public class MediaGalleryFragment extends Fragment {

	public static MediaGalleryFragment newInstance(Bundle arguments) {
		MediaGalleryFragment fragment = new MediaGalleryFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_mediagallery, container, false);
		ViewPager mediaPager = (ViewPager) view.findViewById(R.id.viewpager_media);

		ArrayList items = null;
		int position = 0;
		// Any value other than 1, including a missing key, selects the cache-dir singletons below.
		int dirType = 2;
		if (getArguments() != null) {
			items = (ArrayList) getArguments().getSerializable("extra_Data");
			position = getArguments().getInt("extra_Position", 0);
			dirType = getArguments().getInt("extra_DirType", 2);
		}

		MediaPagerAdapter pagerAdapter;
		// The loader and the queue come from the same singleton, the one extra_DirType names, so
		// the pager reads the cache the media went into.
		if (dirType == 1) {
			pagerAdapter = new MediaPagerAdapter(getActivity(),
					VolleySingletonFilesDir.getInstance(getActivity()).getImageLoader(),
					VolleySingletonFilesDir.getInstance(getActivity()).getRequestQueue(),
					2, inflater, items);
		} else {
			pagerAdapter = new MediaPagerAdapter(getActivity(),
					VolleySingletonCacheDir.getInstance(getActivity()).getImageLoader(),
					VolleySingletonCacheDir.getInstance(getActivity()).getRequestQueue(),
					2, inflater, items);
		}
		mediaPager.setAdapter(pagerAdapter);
		// Page 0 is already current after setAdapter, so only a later page in range is set,
		// without animation. For example, position 5 with 3 items leaves the pager on page 0.
		if (position > 0 && position < pagerAdapter.getCount())
			mediaPager.setCurrentItem(position, false);
		return view;
	}
}
