/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService (Google Play services GCM), which no
 * package registry reachable here serves. A plain Service: when the system starts it with a push
 * intent, it calls onMessageReceived with the intent's "from" extra and its other extras, off the
 * main thread, and then stops. It reaches no push server; on this host a push arrives when the
 * app's listener service is started with such an intent.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every started intent is taken as a message, whereas the library first checks the
				// intent's action and message type before calling onMessageReceived.
				Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
				String from = data.getString("from");
				data.remove("from");
				onMessageReceived(from, data);
				stopSelf(startId);
			}
		}, "GcmListenerService").start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
