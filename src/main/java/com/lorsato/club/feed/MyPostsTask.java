package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.parser.StubParserTwo;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

/**
 * Loads the user's own posts. Direction "0" replaces the list, "1" inserts the page at the front,
 * and "2" appends it for paging. The owner's posts list is changed here on the background thread;
 * the adapter is refreshed later in onPostExecute.
 */
class MyPostsTask extends AsyncTask {
    final MyPostsFragment owner;
    private String feedId = null;
    private String direction = null;

    public MyPostsTask(MyPostsFragment ownerInstance, String str, String str2) {
        owner = ownerInstance;
        feedId = str;
        direction = str2;
    }

    
    /**
     * Returns the parsed ApiResponse whether or not it carries data. Returns null when there is no
     * response, the activity is finishing, or the parse gives no ApiResponse.
     */
    protected synchronized Object requestMyPosts(String... strArr) {
        Object parseFeeds;
        Object obj = null;
        ArrayList arrayList;
        RequestBody build = new FormEncodingBuilder().add("AppId", "9").add("Token", owner.prefs.getString("sp_token", "0")).add("DeviceId", ClubUtils.getAndroidId(owner.getActivity().getApplicationContext())).add("FeedId", "" + feedId).add("Direction", "" + direction).build();
        ClubUtils clubUtils = new ClubUtils();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("group/");
        stringBuilder.append("GetMyPost");
        stringBuilder.append(".ashx");
        String postRequest = clubUtils.postRequest(StubParserTwo.buildUrl(stringBuilder.toString()), build);
        if (!(postRequest == null || owner.getActivity().isFinishing())) {
            // Created on first use so directions "1" and "2" always have a list to add to.
            if (owner.posts == null) {
                owner.posts = new ArrayList();
            }
            parseFeeds = FeedParser.parseFeeds(postRequest);
            if (parseFeeds != null && (parseFeeds instanceof ApiResponse)) {
                ApiResponse apiResponse = (ApiResponse) parseFeeds;
                if (apiResponse.getData() != null) {
                    arrayList = new ArrayList();
                    arrayList = (ArrayList) apiResponse.getData();
                    if (arrayList != null) {
                        // On direction "2", an empty or missing page turns paging off. On other
                        // directions the current list is left as it is.
                        if (arrayList.size() <= 0) {
                            obj = parseFeeds;
                            if (direction.equalsIgnoreCase("2")) {
                                owner.canLoadMore = false;
                            }
                        } else if (direction.equalsIgnoreCase("0")) {
                            owner.posts = arrayList;
                            obj = parseFeeds;
                        } else if (direction.equalsIgnoreCase("1")) {
                            owner.posts.addAll(0, arrayList);
                            obj = parseFeeds;
                        } else {
                            // A non-empty page on "2" turns paging back on. An unknown direction
                            // returns the response without touching the list.
                            if (direction.equalsIgnoreCase("2")) {
                                owner.canLoadMore = true;
                                owner.posts.addAll(owner.posts.size(), arrayList);
                            }
                            obj = parseFeeds;
                        }
                    } else {
                        obj = parseFeeds;
                        if (direction.equalsIgnoreCase("2")) {
                            owner.canLoadMore = false;
                        }
                    }
                } else {
                    obj = parseFeeds;
                    if (direction.equalsIgnoreCase("2")) {
                        owner.canLoadMore = false;
                    }
                }
            }
        }
        return obj;
    }

    
    protected Object doInBackground(Object... objArr) {
        return requestMyPosts((String[]) objArr);
    }

    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // The empty state is refreshed before any outcome is handled, including failures.
        owner.showEmptyState(true);
        try {
            if (!owner.getActivity().isFinishing()) {
                if (obj != null) {
                    if (obj instanceof ApiResponse) {
                        ApiResponse apiResponse = (ApiResponse) obj;
                        if (apiResponse.isSuccess()) {
                            owner.updatePosts(direction);
                            Log.d("Club", "My Posts Parsing Successfully.");
                        } else {
                            ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "" + apiResponse.getMessage(), 10000);
                        }
                    }
                } else {
                    ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try so the indicator for this direction is hidden and the slot
        // cleared even after an exception.
        owner.handleRefreshAction(direction);
        owner.loadTask = null;
    }

    
    protected void onPreExecute() {
        super.onPreExecute();
        // Each direction shows its own indicator: the full progress view for "0", the refresh
        // spinner for "1", and the list footer for "2". If the needed view is missing, it falls
        // back to the full progress view.
        if (direction.equalsIgnoreCase("0")) {
            owner.progressHolder.switchAnimated(false, owner.getActivity());
        } else if (direction.equalsIgnoreCase("1") && owner.swipeRefresh != null) {
            owner.swipeRefresh.setRefreshing(true);
        } else if (direction.equalsIgnoreCase("2") && owner.footerView != null) {
            owner.footerView.setVisibility(0);
        } else {
            owner.progressHolder.switchAnimated(false, owner.getActivity());
        }
    }
}
