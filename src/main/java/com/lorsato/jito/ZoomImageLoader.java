/*
 * Requests the zoom image through the shared Volley queue at the zoom view's measured size. It
 * passes the screen's own listeners for the bitmap and for failures.
 */
package com.lorsato.jito;

import android.util.Log;
import android.view.ViewTreeObserver;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.VolleySingletonCacheDir;

class ZoomImageLoader implements ViewTreeObserver.OnPreDrawListener {
	final ZoomScreen screen;

	ZoomImageLoader(final ZoomScreen imageScreen) {
		this.screen = imageScreen;
	}

	// loads the image once the view size is known
	@Override
	public boolean onPreDraw() {
		// Without this removal, every redraw would queue another request.
		screen.zoomImageView.getViewTreeObserver().removeOnPreDrawListener(
				this);
		RequestQueue requestQueue = VolleySingletonCacheDir.getInstance(
				screen).getRequestQueue();
		Log.e("Club", "Zoom width = "
				+ screen.zoomImageView.getMeasuredWidth()
				+ " Zoom height = " + screen.zoomImageView.getMeasuredHeight());
		// The measured width and height become the request's maximum decode size, so the bitmap is
		// scaled down to fit the view.
		ImageRequest request = new ImageRequest(
				screen.imageModel.getImageUrl(), screen.imageListener,
				screen.zoomImageView.getMeasuredWidth(),
				screen.zoomImageView.getMeasuredHeight(), null,
				screen.errorListener);
		requestQueue.add(request);
		// Returning true lets this draw continue while the request loads.
		return true;
	}

}
