/*
 * Fetches the current notification ad, downloads its media through the shared Volley request queue
 * and keeps the ad descriptor in the external file "notificationad.ser" together with preference
 * flags. The constructor runs the whole flow on the calling thread. requestNotificationAd posts
 * the last saved ad id, clears the old ad, downloads the first media item and saves the ad only if
 * that download worked, then prefetches the rest. A successful reply without data removes the
 * stored ad, while an unsuccessful one only records the fetch time. Every attempt ends with a
 * local "com.action.NewAd" broadcast.
 */
package com.lorsato.club.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.VolleySingletonFilesDir;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.model.VenueInfo;
import com.lorsato.club.parser.AdParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class NotificationAdFetcher {

    private Context context = null;
    private SharedPreferences prefs = null;

    public NotificationAdFetcher(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
        // Each media download can block for up to 90 seconds, so construction can hold the calling
        // thread for several such waits.
        fetchNotificationAd();
    }

    /**
     * Queues an ObjectRequest that reports both success and error to the same future, then blocks
     * for up to 90 seconds; returns the delivered object, or null on timeout, interruption or
     * request error. The instance lock stays held while waiting.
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

    private synchronized void fetchNotificationAd() {

        Log.e("Club", "Service Started! " + NotificationAdFetcher.class.getSimpleName());

        try {
            Object result = requestNotificationAd();
            if (result != null) {
                if (result instanceof ApiResponse) {
                    ApiResponse apiResponse = (ApiResponse) result;
                    if (apiResponse.isSuccess()) {
                        Log.d("Club", "GetNotificationAd Parsing Successfully.");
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

        // Sent whatever happened, even after an exception or when no ad exists, so receivers have
        // to read "sp_hasnotificationad" to learn the outcome.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.action.NewAd"));

        Log.e("Club", "Service Stopping!! " + NotificationAdFetcher.class.getSimpleName());
    }

    /**
     * The ad id, flag and fetch time are written only after the descriptor was written to external
     * storage, so a true "sp_hasnotificationad" means the file was stored; with storage unmounted
     * nothing is saved.
     */
    private synchronized void saveNotificationAd(VenueInfo venueInfo) {
        boolean isSuccess = false;
        if (ClubUtils.isExternalStorageMounted()) {
            SerializableFileStore serializableFileStore = new SerializableFileStore();
            isSuccess = serializableFileStore.writeObject(ClubUtils.getExternalFilePath(context, "notificationad.ser"), venueInfo);
        }

        if (isSuccess) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("sp_notificationadid", "" + venueInfo.getId());
            editor.putBoolean("sp_hasnotificationad", true);
            editor.commit();
            recordFetchTime();
        }
    }

    /**
     * Media types 1 and 5 load the media URL, types 2 to 4 load the thumbnail URL, and any other
     * type returns false without a request; evictCacheEntry uses the same mapping to find the
     * cache key.
     */
    private synchronized boolean fetchAdResource(Subscription subscription, RequestQueue requestQueue) {
        boolean result = false;
        if (subscription != null && requestQueue != null) {
            if (subscription.getMediaType() == 1 || subscription.getMediaType() == 5) {
                if (sendRequest(requestQueue, subscription.getMediaUrl()) != null) {
                    result = true;
                }
            } else if (subscription.getMediaType() == 2 || subscription.getMediaType() == 3 || subscription.getMediaType() == 4) {
                if (sendRequest(requestQueue, subscription.getThumbnailUrl()) != null) {
                    result = true;
                }
            }
        }

        return result;
    }

    private Object requestNotificationAd() {
        // AdId is "0" when no ad was saved or after clearNotificationAd reset it.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(context.getApplicationContext()))
                .add("AdId", prefs.getString("sp_notificationadid", "0"))
                .build();

        ClubUtils clubUtils = new ClubUtils();

        String notificationAdUrl = AdParser.buildUrl("GetNotificationAd.ashx");
        String response = clubUtils.postRequest(notificationAdUrl, requestBody);

        if (response != null) {
            Object parsed = AdParser.parseAd(response);
            if (parsed != null) {
                ApiResponse apiResponse = null;
                VenueInfo adDetail = null;

                if (parsed instanceof ApiResponse) {
                    apiResponse = (ApiResponse) parsed;

                    if (apiResponse.isSuccess()) {
                        // Success in fetching AdDetail
                        if (apiResponse.getData() != null) {
                            // Ad is available
                            if (apiResponse.getData() instanceof VenueInfo) {
                                adDetail = (VenueInfo) apiResponse.getData();
                                if (adDetail.getMediaList() != null) {
                                    ArrayList<Subscription> adSubscriptions = adDetail.getMediaList();
                                    if (adSubscriptions.size() > 0) {
                                        // Shared singleton queue, whose cache is also where
                                        // evictCacheEntry removes old entries.
                                        RequestQueue requestQueue = VolleySingletonFilesDir.getInstance(this.context).getRequestQueue();

                                        for (int i = 0; i < adSubscriptions.size(); i++) {
                                            // The old ad is cleared before the first download, so
                                            // if that download fails the loop stops and no ad is
                                            // left stored. For three items where the first loads,
                                            // the ad is saved and items two and three are fetched
                                            // with their results ignored.
                                            if (i == 0) {
                                                // Clear Cache (evict cache entries) & Set Fetched False
                                                clearNotificationAd(); // Clears Prefs & Evicts all Cache Entries

                                                if (fetchAdResource(adSubscriptions.get(i), requestQueue)) {
                                                    saveNotificationAd(adDetail);
                                                } else {
                                                    break;
                                                }
                                            } else {
                                                fetchAdResource(adSubscriptions.get(i), requestQueue);
                                            }
                                        }
                                    } else {
                                        // An empty media list, like a missing list or a
                                        // non-VenueInfo payload below, returns null, so
                                        // fetchNotificationAd logs it as a connectivity failure
                                        // and the stored ad is left as it was.
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        } else {
                            // No New Ad, Hence Clear Cache (evict cache entries) & Set Fetched False
                            clearNotificationAd(); // Clears Prefs & Evicts all Cache Entries
                        }
                    } else {
                        // No Ad as per criteria, record current time as last time of fetching Ad
                        recordFetchTime();
                    }
                }

            }


            // The parsed object is returned unchanged whatever side effects ran, including when it
            // is not an ApiResponse.
            return parsed;

        } else {
            return null;
        }
    }

    /**
     * Returns true whenever a cache key was chosen, whether or not an entry existed under it.
     */
    private synchronized boolean evictCacheEntry(Subscription subscription, RequestQueue requestQueue) {
        boolean result = false;
        if (subscription != null && requestQueue != null) {
            if (subscription.getMediaType() == 1 || subscription.getMediaType() == 5) {
                Cache cache = requestQueue.getCache();
                cache.remove(subscription.getMediaUrl());
                result = true;
            } else if (subscription.getMediaType() == 2 || subscription.getMediaType() == 3 || subscription.getMediaType() == 4) {
                Cache cache = requestQueue.getCache();
                cache.remove(subscription.getThumbnailUrl());
                result = true;
            }
        }
        return result;
    }

    /**
     * Preferences are reset first, then the old descriptor is read back, because its media list is
     * the only record of which cache keys belong to the previous ad; the file is deleted last. Any
     * exception stops the rest and leaves the preferences already reset.
     */
    private synchronized void clearNotificationAd() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sp_hasnotificationad", false);
            editor.putString("sp_notificationadid", "0");
            editor.commit();

            SerializableFileStore serializableFileStore = new SerializableFileStore();
            VenueInfo adDetail = (VenueInfo) serializableFileStore.readObject(ClubUtils.getExternalFilePath(context, "notificationad.ser"));

            if (adDetail != null) {
                if (adDetail.getMediaList() != null) {
                    RequestQueue requestQueue = VolleySingletonFilesDir.getInstance(context).getRequestQueue();

                    for (int i = 0; i < adDetail.getMediaList().size(); i++) {
                        evictCacheEntry(adDetail.getMediaList().get(i), requestQueue);
                    }
                }
            }

            if (ClubUtils.isExternalStorageMounted()) {
                ClubUtils.deleteExternalFile(context, "notificationad.ser");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores wall-clock milliseconds; called after a successful save and on an unsuccessful reply,
     * but not when the ad is cleared.
     */
    private synchronized void recordFetchTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("sp_notificationadtime_stamp", System.currentTimeMillis());
        editor.commit();
    }

}
