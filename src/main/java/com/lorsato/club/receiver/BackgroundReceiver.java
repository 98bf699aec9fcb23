/*
 * Relays the five boolean feature flags from an incoming broadcast into an intent for
 * BackgroundService and starts it as a wakeful service, so the device stays awake until that
 * service releases the wake lock.
 */
package com.lorsato.club.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.lorsato.club.service.BackgroundService;

public class BackgroundReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            Intent service = new Intent(context, BackgroundService.class);
            // Each flag defaults to false when absent, so the service runs only the fetchers the
            // sender explicitly enabled; a null broadcast intent starts nothing.
            service.putExtra("extra_GetAppConfig_Enable", intent.getBooleanExtra("extra_GetAppConfig_Enable", false));
            service.putExtra("extra_GetCurrentEvent_Enable", intent.getBooleanExtra("extra_GetCurrentEvent_Enable", false));
            service.putExtra("extra_SplashAd_Enable", intent.getBooleanExtra("extra_SplashAd_Enable", false));
            service.putExtra("extra_NotificationAd_Enable", intent.getBooleanExtra("extra_NotificationAd_Enable", false));
            service.putExtra("extra_Splash_Enable", intent.getBooleanExtra("extra_Splash_Enable", false));

            Log.e("Club", "Starting BackgroundService using BackgroundReceiver");
            startWakefulService(context, service);
        }
    }
}
