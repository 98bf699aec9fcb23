/*
 * Volley success callback bound to one zoom view. It forwards the decoded bitmap to the pager's
 * showBitmap, which shows it with zoom gestures enabled, or the placeholder when the bitmap is
 * null.
 */
package com.lorsato.club.adapters;

import android.graphics.Bitmap;

import com.android.volley.Response;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class ZoomBitmapListener implements Response.Listener<Bitmap> {

    final MediaPagerAdapter pager;
    private final ImageViewTouch zoomView;

    ZoomBitmapListener(final MediaPagerAdapter pager, final ImageViewTouch zoomView) {
        this.pager = pager;
        this.zoomView = zoomView;
    }

    @Override
    public void onResponse(Bitmap response) {
        onBitmapLoaded(response);
    }

    /**
     * Also callable directly; a null bitmap ends in the placeholder, not an exception here.
     */
    public void onBitmapLoaded(Bitmap bitmap) {
        pager.showBitmap(bitmap, zoomView);
    }

}
