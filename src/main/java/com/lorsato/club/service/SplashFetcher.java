/*
 * Fetches the splash banner suited to this screen from GetSplash, prefetches its single media URL
 * through the shared Volley queue, and stores the Banner in the external file "splash.ser" with
 * the "sp_hassplash" flag. The constructor runs fetchSplash straight away on the calling thread.
 * After a successful prefetch, the old splash is evicted only if its URL differs, and then the new
 * banner is saved. A successful reply without data removes the old splash, and an unsuccessful one
 * only records the fetch time.
 */
package com.lorsato.club.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.VolleySingletonFilesDir;
import com.lorsato.club.model.Banner;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.BannerResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class SplashFetcher {

    private Context context = null;
    private SharedPreferences prefs = null;

    public SplashFetcher(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
        // Construction therefore blocks the calling thread for the request plus up to 90 seconds
        // of media download.
        fetchSplash();
    }

    /**
     * Waits up to 90 seconds for the queued ObjectRequest, with the future acting as both
     * listeners; returns null on timeout, interruption or error.
     */
    private synchronized Object sendRequest(RequestQueue requestQueue, String resourceUrl) {
        try {
            RequestFuture future = RequestFuture.newFuture();
            ObjectRequest request = new ObjectRequest(resourceUrl, future, future);
            requestQueue.add(request);
            return future.get(90L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "sp_hassplash" and the timestamp are set only after the file write succeeded, and no write
     * is tried when external storage is unmounted.
     */
    private synchronized void saveSplash(Banner banner) {
        boolean isSuccess = false;
        if (ClubUtils.isExternalStorageMounted()) {
            SerializableFileStore serializableFileStore = new SerializableFileStore();
            isSuccess = serializableFileStore.writeObject(ClubUtils.getExternalFilePath(context, "splash.ser"), banner);
        }

        if (isSuccess) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sp_hassplash", true);
            editor.commit();
            recordSplashTime();
        }
    }

    /**
     * The flag is always cleared first; the cache entry and file are removed only when the stored
     * URL is non-empty and differs from the given one. Passing null therefore removes any stored
     * splash that has a URL. If the stored and new URLs are both "a", the file and cache entry
     * stay, and saveSplash then overwrites the file and sets the flag again.
     */
    private synchronized void removeStaleSplash(String staleBannerUrl) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sp_hassplash", false);
            editor.commit();

            SerializableFileStore serializableFileStore = new SerializableFileStore();
            Banner staleObject = (Banner) serializableFileStore.readObject(ClubUtils.getExternalFilePath(context, "splash.ser"));
            if (staleObject != null) {
                if (!TextUtils.isEmpty(staleObject.getMediaUrl())) {
                    if (!staleObject.getMediaUrl().equals(staleBannerUrl)) {
                        // Stored Splash Url differs from the given one, hence evict it from DiskCache
                        RequestQueue requestQueue = VolleySingletonFilesDir.getInstance(context).getRequestQueue();
                        // The cache key is the stored media URL, the same string prefetchSplash
                        // requested for that banner.
                        requestQueue.getCache().remove(staleObject.getMediaUrl());

                        // Delete StaleObject
                        if (ClubUtils.isExternalStorageMounted()) {
                            ClubUtils.deleteExternalFile(context, "splash.ser");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No media type is checked here; the banner's media URL is requested as is.
     */
    private synchronized boolean prefetchSplash(Banner banner, RequestQueue requestQueue) {
        boolean result = false;
        if (banner != null && requestQueue != null) {
            if (sendRequest(requestQueue, banner.getMediaUrl()) != null) {
                result = true;
            }
        }

        return result;
    }

    private Object requestSplash() {
        // Unlike the ad requests, no token, device id or previous id is sent; the server gets the
        // app id, OS id "1", the display height and width in pixels, and the density dpi.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("OSId", "1")
                .add("Height", "" + (context.getResources().getDisplayMetrics().heightPixels))
                .add("Width", "" + (context.getResources().getDisplayMetrics().widthPixels))
                .add("Density", "" + (context.getResources().getDisplayMetrics().densityDpi))
                .build();

        ClubUtils clubUtils = new ClubUtils();

        String GetSplashUrl = BannerResponseParser.buildUrl("GetSplash.ashx");
        String response = clubUtils.postRequest(GetSplashUrl, requestBody);

        if (response != null) {
            Object parsed = BannerResponseParser.parse(response);
            if (parsed != null) {
                ApiResponse apiResponse = null;
                Banner splashBanner = null;

                if (parsed instanceof ApiResponse) {
                    apiResponse = (ApiResponse) parsed;

                    if (apiResponse.isSuccess()) {
                        // Success in fetching Splash
                        if (apiResponse.getData() != null) {
                            // Splash is available
                            if (apiResponse.getData() instanceof Banner) {
                                splashBanner = (Banner) apiResponse.getData();
                                if (splashBanner != null) {
                                    // A banner with an empty media URL skips prefetch, eviction
                                    // and saving, and the parsed reply is still returned as a
                                    // success.
                                    if (!TextUtils.isEmpty(splashBanner.getMediaUrl())) {
                                        // Get RequestQueue instance from VolleySingleton
                                        RequestQueue requestQueue = VolleySingletonFilesDir.getInstance(this.context).getRequestQueue();
                                        // Pre-fetch Splash Media
                                        if (prefetchSplash(splashBanner, requestQueue)) {
                                            // Clears Stale Splash's Media from DiskCache if not removed
                                            removeStaleSplash(splashBanner.getMediaUrl());
                                            // If success, Save this Splash
                                            saveSplash(splashBanner);
                                        } else {
                                            // A failed prefetch returns null, which fetchSplash
                                            // reports as a connectivity failure even though the
                                            // server replied; the stored splash stays as it was.
                                            return null;
                                        }
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                // A payload that is not a Banner likewise returns null with
                                // nothing changed.
                                return null;
                            }
                        } else {
                            // No Splash from server now, remove stale splash
                            removeStaleSplash(null);// Removes any stale splash
                        }
                    } else {
                        // No Splash from server now, record current time as last time of fetching
                        recordSplashTime();
                    }
                }
            }

            // Returned even when it is not an ApiResponse, which fetchSplash then ignores.
            return parsed;

        } else {
            return null;
        }
    }

    /**
     * Wall-clock milliseconds; set after a save or an unsuccessful reply, never when the splash is
     * only removed.
     */
    private synchronized void recordSplashTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("sp_splashtime_stamp", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Exceptions from the request or from the file and cache work are caught here, and only a null
     * result is logged as a connectivity failure.
     */
    protected synchronized void fetchSplash() {

        Log.e("Club", "Service Started! " + SplashFetcher.class.getSimpleName());

        try {
            Object result = requestSplash();
            if (result != null) {
                if (result instanceof ApiResponse) {
                    ApiResponse apiResponse = (ApiResponse) result;
                    if (apiResponse.isSuccess()) {
                        Log.d("Club", "GetSplash Parsing Successfully.");
                    } else {
                        Log.d("Club", "Error = " + apiResponse.getMessage());
                    }
                }
            } else {
                Log.d("Club", "Server connectivity not possible,\nPlease try again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("Club", "Service Stopping!! " + SplashFetcher.class.getSimpleName());
    }

}
