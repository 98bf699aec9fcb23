/*
 * Formats one fixed English sentence with the app name from resources and the context's package
 * name; clubId does not enter the text, so every id gives the same result.
 */
package com.lorsato.club.config;

import android.content.Context;

import com.lorsato.jito.R;

/**
 * The text a member sends when sharing the app: the app's name and the store link of its package.
 */
public final class ShareTextProvider {

	private ShareTextProvider() {
	}

	/**
	 * clubId is the club app's AppId; each club app is its own package, so the link follows the
	 * package of the given context.
	 */
	public static String getShareText(Context context, int clubId) {
		return String.format("Get the %s app for the club's posts, events and news: https://play.google.com/store/apps/details?id=%s",
				context.getString(R.string.app_name), context.getPackageName());
	}
}
