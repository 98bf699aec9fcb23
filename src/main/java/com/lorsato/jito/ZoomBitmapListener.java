/*
 * Forwards a bitmap loaded by Volley to ZoomScreen.showBitmap; onResponse delegates through the
 * overridable showBitmap method.
 */
package com.lorsato.jito;

import android.graphics.Bitmap;

import com.android.volley.Response;

class ZoomBitmapListener implements Response.Listener<Bitmap> {
	final ZoomScreen screen;

	ZoomBitmapListener(final ZoomScreen imageScreen) {
		this.screen = imageScreen;
	}

	@Override
	public void onResponse(final Bitmap response) {
		showBitmap(response);
	}

	protected void showBitmap(final Bitmap bitmap) {
		screen.showBitmap(bitmap);
	}

}
