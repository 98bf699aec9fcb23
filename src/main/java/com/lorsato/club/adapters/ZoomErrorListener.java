/*
 * Volley failure callback bound to one zoom view. Whatever the error is, it shows the error
 * placeholder through the pager, which also turns off zoom, scale and scroll gestures.
 */
package com.lorsato.club.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class ZoomErrorListener implements Response.ErrorListener {

    final MediaPagerAdapter pager;
    private final ImageViewTouch zoomView;

    ZoomErrorListener(final MediaPagerAdapter pager, final ImageViewTouch zoomView) {
        this.pager = pager;
        this.zoomView = zoomView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        pager.showPlaceholder(true, zoomView);
    }
}
