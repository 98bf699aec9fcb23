/*
 * Posts the app id, saved token and device id to the GetCurrentEvent endpoint, parses the reply
 * with FeedParser.parseFeeds and keeps the event entries in the static currentEvents list for
 * other code to read. The constructor calls fetchEvents at once, so creating an instance performs
 * the blocking request on the calling thread. Only feed items of type 1 whose payload is an
 * EventItem are kept, each wrapped in a CurrentEvent with view type 15 and the event's data.
 */
package com.lorsato.club.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.CurrentEvent;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

public class CurrentEventFetcher {

    private Context context = null;
    private SharedPreferences prefs = null;
    /**
     * Shared across all instances: null after a failed or empty fetch, otherwise a list that can
     * still be empty when no feed item qualified.
     */
    public static ArrayList currentEvents = null;

    public CurrentEventFetcher(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
        fetchEvents();
    }

    private Object requestEvents() {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(context.getApplicationContext()))
                .build();

        ClubUtils clubUtils = new ClubUtils();

        String currentEventsUrl = FeedParser.buildUrl("GetCurrentEvent.ashx");
        String response = clubUtils.postRequest(currentEventsUrl, requestBody);

        if (response != null) {
            return FeedParser.parseFeeds(response);
        } else {
            return null;
        }
    }

    /**
     * The lock is on the instance, so two instances can still write currentEvents at the same
     * time.
     */
    protected synchronized void fetchEvents() {

        Log.e("Club", "Service Started! " + CurrentEventFetcher.class.getSimpleName());

        try {
            Object result = requestEvents();
            // Cleared only after the request returns; if requestEvents throws, the previous list
            // survives, while a missing reply or an unsuccessful response leaves null.
            currentEvents = null;
            if (result != null) {
                if (result instanceof ApiResponse) {
                    ApiResponse apiResponse = (ApiResponse) result;
                    if (apiResponse.isSuccess()) {
                        if (apiResponse.getData() != null) {
                            ArrayList<FeedItem> feedItems = (ArrayList<FeedItem>) apiResponse.getData();
                            if (feedItems != null) {
                                if (feedItems.size() > 0) {
                                    // Built only when the feed has items; for example, items of
                                    // type 1, 2 and 1, with both type 1 items carrying an
                                    // EventItem, give a list of two entries.
                                    currentEvents = new ArrayList<>();
                                    for (int i = 0; i < feedItems.size(); i++) {
                                        Object item = feedItems.get(i);
                                        // Elements are rechecked here because the cast above does
                                        // not inspect the list contents.
                                        if (item instanceof FeedItem) {
                                            FeedItem feedItem = (FeedItem) item;
                                            if (feedItem != null) {
                                                if (feedItem.getType() == 1) {
                                                    if (feedItem.getItem() != null) {
                                                        if (feedItem.getItem() instanceof EventItem) {
                                                            CurrentEvent currentEvent = new CurrentEvent();
                                                            currentEvent.setViewType(15);
                                                            currentEvent.setData((((EventItem) feedItem.getItem()).getData()));
                                                            currentEvents.add(currentEvent);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Logged on every successful response, including one with no data where
                        // currentEvents stays null.
                        Log.d("Club", "GetCurrentEventService Parsing Successfully.");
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

        Log.e("Club", "Service Stopping!! " + CurrentEventFetcher.class.getSimpleName());
    }

}
