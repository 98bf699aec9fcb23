/*
 * Runs, on its worker thread, the fetchers chosen by the boolean extras of each intent, always in
 * the order app config, current event, splash ad, notification ad, splash. All fetchers except
 * AppConfigFetcher do their whole job inside their constructors, so creating the object is the
 * call. When the intent is done, the wake lock taken by BackgroundReceiver is released.
 */
package com.lorsato.club.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lorsato.club.receiver.BackgroundReceiver;

public class BackgroundService extends IntentService {

    public BackgroundService() {
        super(BackgroundService.class.getName());
        // With redelivery on, an intent whose handling is cut short by the process dying is
        // delivered again when the service restarts.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Club", "BackgroundService onCreate!! ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Club", "BackgroundService onDestroy!! ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("Club", "BackgroundService Started!");

        if (intent != null) {
            // An exception escaping one fetcher skips all the fetchers after it.
            try {

                if (intent.getBooleanExtra("extra_GetAppConfig_Enable", false)) {
                    AppConfigFetcher appConfigFetcher = new AppConfigFetcher(this);
                    appConfigFetcher.fetch();
                }

                if (intent.getBooleanExtra("extra_GetCurrentEvent_Enable", false)) {
                    CurrentEventFetcher currentEventFetcher = new CurrentEventFetcher(this);
                }

                if (intent.getBooleanExtra("extra_SplashAd_Enable", false)) {
                    SplashAdFetcher splashAdFetcher = new SplashAdFetcher(this);
                }

                if (intent.getBooleanExtra("extra_NotificationAd_Enable", false)) {
                    NotificationAdFetcher notificationAdFetcher = new NotificationAdFetcher(this);
                }

                if (intent.getBooleanExtra("extra_Splash_Enable", false)) {
                    SplashFetcher splashFetcher = new SplashFetcher(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e("Club", "BackgroundService Stopping!! ");
        BackgroundReceiver.completeWakefulIntent(intent);
    }

}
