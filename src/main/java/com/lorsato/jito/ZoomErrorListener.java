/*
 * On any Volley load failure, tells the ZoomScreen to show its placeholder, ignoring the error's
 * details.
 */
package com.lorsato.jito;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ZoomErrorListener implements Response.ErrorListener {
	final ZoomScreen screen;

	ZoomErrorListener(final ZoomScreen imageScreen) {
		this.screen = imageScreen;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		screen.showPlaceholder(true);
	}

}
