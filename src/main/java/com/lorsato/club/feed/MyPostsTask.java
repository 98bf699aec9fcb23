/*
 * Loads one page of the user's own posts in the background and merges it into
 * MyPostsFragment.posts according to direction. "0" replaces the list, "1" prepends the page, and
 * "2" appends it and updates canLoadMore. onPreExecute shows the loading indicator that fits the
 * direction, the background step posts the form and parses the reply, and onPostExecute reports
 * success or failure. After that, onPostExecute always calls handleRefreshAction and clears the
 * owner's loadTask. The list itself is changed on the background thread, before onPostExecute
 * calls updatePosts.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.parser.StubParserTwo;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class MyPostsTask extends AsyncTask {
    final MyPostsFragment owner;
    private String feedId = null;
    private String direction = null;

    public MyPostsTask(MyPostsFragment ownerInstance, String feedId, String direction) {
        owner = ownerInstance;
        this.feedId = feedId;
        this.direction = direction;
    }

    
    /**
     * The varargs are never read; the request uses the feedId and direction passed to the
     * constructor. Returns the parsed ApiResponse, or null if there was no reply, the activity is
     * finishing, or the parser gave something other than an ApiResponse.
     */
    protected synchronized Object requestMyPosts(String... params) {
        Object parsed;
        Object result = null;
        // String concatenation sends a null feedId or direction as the text "null". The token
        // defaults to "0" when none is stored.
        RequestBody formBody = new FormEncodingBuilder().add("AppId", "9").add("Token", owner.prefs.getString("sp_token", "0")).add("DeviceId", ClubUtils.getAndroidId(owner.getActivity().getApplicationContext())).add("FeedId", "" + feedId).add("Direction", "" + direction).build();
        ClubUtils clubUtils = new ClubUtils();
        String response = clubUtils.postRequest(StubParserTwo.buildUrl("group/GetMyPost.ashx"), formBody);
        if (!(response == null || owner.getActivity().isFinishing())) {
            // Created lazily so the prepend and append branches below always have a list to add
            // to.
            if (owner.posts == null) {
                owner.posts = new ArrayList();
            }
            parsed = FeedParser.parseFeeds(response);
            if (parsed != null && (parsed instanceof ApiResponse)) {
                ApiResponse apiResponse = (ApiResponse) parsed;
                if (apiResponse.getData() != null) {
                    ArrayList page = (ArrayList) apiResponse.getData();
                    if (page != null) {
                        // An empty page with direction "2" means there is nothing further to page
                        // in, so canLoadMore is turned off. Other directions leave the list as it
                        // was.
                        if (page.size() <= 0) {
                            result = parsed;
                            if (direction.equalsIgnoreCase("2")) {
                                owner.canLoadMore = false;
                            }
                        } else if (direction.equalsIgnoreCase("0")) {
                            owner.posts = page;
                            result = parsed;
                        } else if (direction.equalsIgnoreCase("1")) {
                            owner.posts.addAll(0, page);
                            result = parsed;
                        } else {
                            // A direction other than "0", "1" or "2" still returns the response
                            // but leaves the list untouched.
                            if (direction.equalsIgnoreCase("2")) {
                                owner.canLoadMore = true;
                                owner.posts.addAll(owner.posts.size(), page);
                            }
                            result = parsed;
                        }
                    } else {
                        result = parsed;
                        if (direction.equalsIgnoreCase("2")) {
                            owner.canLoadMore = false;
                        }
                    }
                } else {
                    result = parsed;
                    if (direction.equalsIgnoreCase("2")) {
                        owner.canLoadMore = false;
                    }
                }
            }
        }
        return result;
    }

    
    protected Object doInBackground(Object... params) {
        return requestMyPosts((String[]) params);
    }

    /**
     * handleRefreshAction and the clearing of loadTask sit outside the try block. They therefore
     * run after every outcome, including exceptions and a finishing activity.
     */
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The empty state is refreshed before any outcome is handled, including failures.
        owner.showEmptyState(true);
        try {
            if (!owner.getActivity().isFinishing()) {
                if (result != null) {
                    if (result instanceof ApiResponse) {
                        ApiResponse apiResponse = (ApiResponse) result;
                        if (apiResponse.isSuccess()) {
                            owner.updatePosts(direction);
                            Log.d("Club", "My Posts Parsing Successfully.");
                        } else {
                            // A failed response shows the server's message; a null message appears
                            // as the text "null".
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
        owner.handleRefreshAction(direction);
        owner.loadTask = null;
    }

    
    /**
     * Direction "0", and any direction that matches no branch, uses the full progress switch. "1"
     * and "2" also fall back to it when the swipe layout or the footer view is absent.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        if (direction.equalsIgnoreCase("0")) {
            owner.progressHolder.switchAnimated(false, owner.getActivity());
        } else if (direction.equalsIgnoreCase("1") && owner.swipeRefresh != null) {
            owner.swipeRefresh.setRefreshing(true);
        } else if (direction.equalsIgnoreCase("2") && owner.footerView != null) {
            owner.footerView.setVisibility(View.VISIBLE);
        } else {
            owner.progressHolder.switchAnimated(false, owner.getActivity());
        }
    }
}
