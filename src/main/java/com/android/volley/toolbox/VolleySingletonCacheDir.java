/*
 * Builds one lazily created RequestQueue on a size-capped disk cache, plus an ImageLoader that
 * keeps decoded bitmaps in an LRU memory cache sized from the heap. getInstance creates all three
 * together once, and the getters hand out those same objects.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;

import java.io.File;

/**
 * The app's request queue for feed and detail images. Responses are kept in a DiskBasedCache in
 * the app's cache directory (the system may clear it), and decoded bitmaps in a memory cache
 * shared by the ImageLoader.
 */
public class VolleySingletonCacheDir {

	private static final int DISK_CACHE_BYTES = 20 * 1024 * 1024;

	private static VolleySingletonCacheDir instance = null;

	private final DiskBasedCache diskBasedCache;
	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleySingletonCacheDir(Context context) {
		diskBasedCache = new DiskBasedCache(new File(context.getCacheDir(), "volley"), DISK_CACHE_BYTES);
		requestQueue = new RequestQueue(diskBasedCache, new BasicNetwork(new HurlStack()));
		// The queue has to be started before it dispatches anything; it is started here once, so
		// callers only add requests.
		requestQueue.start();
		imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
	}

	public static synchronized VolleySingletonCacheDir getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so the singleton holds on
			// to no Activity.
			instance = new VolleySingletonCacheDir(context.getApplicationContext());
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
	 * The cache the request queue writes to, e.g. to share an image already downloaded.
	 */
	public DiskBasedCache getDiskBasedCache() {
		return diskBasedCache;
	}

	/**
	 * Bitmaps up to an eighth of the app's heap, counted in kilobytes.
	 */
	static final class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

		BitmapMemoryCache() {
			// The limit is in kilobytes: a 256 MiB heap gives 268435456 / 1024 / 8 = 32768.
			super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Must be in kilobytes, like the limit; a 1000 x 1000 ARGB_8888 bitmap counts 4000000
			// / 1024 = 3906.
			return bitmap.getByteCount() / 1024;
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
