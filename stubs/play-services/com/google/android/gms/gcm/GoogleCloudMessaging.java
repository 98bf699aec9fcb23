/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services GCM), which no
 * package registry reachable here serves. Only the scope name that a push token is asked for with
 * (InstanceID.getToken); it receives and sends no messages.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

	public static final String INSTANCE_ID_SCOPE = "GCM";

	private GoogleCloudMessaging() {
	}
}
