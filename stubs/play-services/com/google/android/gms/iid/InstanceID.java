/*
 * Stand-in for com.google.android.gms.iid.InstanceID (Google Play services GCM), which no package
 * registry reachable here serves. getToken hands back a push token made on this machine: a random
 * UUID, made once per app, sender and scope and kept in the app's shared preferences
 * "InstanceID". It contacts no Google server, and no message is ever pushed to that token.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private static InstanceID instance = null;

	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		this.prefs = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
	}

	public static synchronized InstanceID getInstance(Context context) {
		if (instance == null) {
			instance = new InstanceID(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
		String key = "token|" + authorizedEntity + "|" + scope;
		String token = prefs.getString(key, null);
		if (token == null) {
			// The library asks Google's servers for the token. Here a random UUID is stored, so a
			// given sender and scope keep the same token until the app's data is cleared.
			token = UUID.randomUUID().toString();
			if (!prefs.edit().putString(key, token).commit()) {
				throw new IOException("The token could not be stored.");
			}
		}
		return token;
	}
}
