/*
 * Prefetches a URL's bytes into the request queue's disk cache under an entry that never expires.
 * parseNetworkResponse takes or builds that entry and returns it with the raw bytes, which
 * deliverResponse then passes to the listener.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * A GET that fetches a media file ahead into the queue's disk cache, under its URL, the key that
 * an ImageRequest for the same URL reads. The entry never expires, so that the file is shown from
 * the cache later, offline too, until the app removes it from the cache. The raw bytes are
 * delivered as the result.
 */
public class ObjectRequest extends Request<Object> {

	private final Response.Listener<Object> listener;

	public ObjectRequest(String url, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
		if (entry == null) {
			// The server forbids caching (no-cache / no-store), but the file is fetched to be kept.
			entry = new Cache.Entry();
			entry.data = response.data;
			entry.responseHeaders = response.headers;
			entry.allResponseHeaders = response.allHeaders;
		}
		// Long.MAX_VALUE on both means the expiry check and the refresh check never fire, so the
		// cached copy is served with no network call.
		entry.ttl = Long.MAX_VALUE;
		entry.softTtl = Long.MAX_VALUE;
		return Response.<Object>success(response.data, entry);
	}

	@Override
	protected void deliverResponse(Object response) {
		// A null listener is allowed; the request then only fills the cache.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
