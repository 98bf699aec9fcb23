/*
 * Same setup as the cache-directory singleton, but its disk cache is in the files directory and
 * has a smaller cap. The RequestQueue and ImageLoader are built together on the first getInstance
 * call and handed out by the getters.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.io.File;

/**
 * The app's request queue for the splash image and the splash and notification ad media. Its
 * DiskBasedCache lives in the app's files directory, so what was fetched ahead (ObjectRequest)
 * survives a clearing of the cache directory and can be shown offline; the app removes entries
 * itself when an ad or splash is replaced.
 */
public class VolleySingletonFilesDir {

	/**
	 * 10 MiB; once the stored entries pass this, DiskBasedCache removes entries to make room, and
	 * fetched-ahead media can be among them.
	 */
	private static final int DISK_CACHE_BYTES = 10 * 1024 * 1024;

	private static VolleySingletonFilesDir instance = null;

	private final DiskBasedCache diskBasedCache;
	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleySingletonFilesDir(Context context) {
		diskBasedCache = new DiskBasedCache(new File(context.getFilesDir(), "volley"), DISK_CACHE_BYTES);
		requestQueue = new RequestQueue(diskBasedCache, new BasicNetwork(new HurlStack()));
		requestQueue.start();
		// A new BitmapMemoryCache, separate from the other singleton's, with its own
		// eighth-of-heap limit.
		imageLoader = new ImageLoader(requestQueue, new VolleySingletonCacheDir.BitmapMemoryCache());
	}

	public static synchronized VolleySingletonFilesDir getInstance(Context context) {
		if (instance == null) {
			instance = new VolleySingletonFilesDir(context.getApplicationContext());
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * The cache the request queue writes to, e.g. to test whether a media file is already stored.
	 */
	public DiskBasedCache getDiskBasedCache() {
		return diskBasedCache;
	}
}
