/*
 * Delays the zoom image request until the view has been measured, then queues a Volley
 * ImageRequest on the pager's queue with callbacks bound to the same zoom view.
 */
package com.lorsato.club.adapters;

import android.util.Log;
import android.view.ViewTreeObserver;

import com.android.volley.toolbox.ImageRequest;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class ZoomPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final MediaPagerAdapter pager;
    private final ImageViewTouch zoomView;
    private final String url;

    ZoomPreDrawListener(final MediaPagerAdapter pager, final ImageViewTouch zoomView, final String url) {
        this.pager = pager;
        this.zoomView = zoomView;
        this.url = url;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so the request is queued once rather than on every
        // frame.
        zoomView.getViewTreeObserver().removeOnPreDrawListener(this);
        int mw = zoomView.getMeasuredWidth();
        int mh = zoomView.getMeasuredHeight();
        Log.e("Club", "Zoom width = " + mw + " Zoom height = " + mh);
        // The measured width and height are passed as the maximum decode size, so the bitmap is
        // scaled to fit the view instead of being loaded at full resolution.
        ImageRequest bitmapRequest = new ImageRequest(url, pager.createBitmapListener(zoomView), mw, mh, null, pager.createErrorListener(zoomView));
        pager.requestQueue.add(bitmapRequest);
        // Returning true lets the current frame draw, showing the loading placeholder until the
        // response arrives.
        return true;
    }
}
