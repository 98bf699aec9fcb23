/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Play services ads), which no package
 * registry reachable here serves. It is a plain FrameLayout that shows a grey "Ad" placeholder
 * of its AdSize (in dp) once the size is set. loadAd only logs the request: it loads no ad,
 * contacts no ad server and shows nothing else.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private AdSize adSize = null;
	private String adUnitId = null;
	private TextView placeholder = null;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		float density = getResources().getDisplayMetrics().density;
		LayoutParams params = new LayoutParams(Math.round(adSize.getWidth() * density),
				Math.round(adSize.getHeight() * density), Gravity.CENTER);
		// The library's AdView throws IllegalStateException when the ad size is set a second time;
		// this stub resizes the placeholder instead.
		if (placeholder == null) {
			placeholder = new TextView(getContext());
			placeholder.setText("Ad");
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			placeholder.setTextColor(Color.DKGRAY);
			placeholder.setBackgroundColor(Color.LTGRAY);
			addView(placeholder, params);
		} else {
			placeholder.setLayoutParams(params);
		}
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * The library throws IllegalStateException when the ad size or ad unit id is unset; here
	 * loadAd logs even when both are null.
	 */
	public void loadAd(AdRequest request) {
		Log.d("Ads", "no ad loaded for unit " + adUnitId + " (" + adSize + "): " + request);
	}
}
