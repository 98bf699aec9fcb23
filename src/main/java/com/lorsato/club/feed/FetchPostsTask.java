/*
 * Loads one page of the user's own posts in the background and merges it into the fragment's lists
 * according to direction. onPreExecute shows a progress indicator that depends on the direction.
 * The background step posts ArticleId and Direction to GetUserArticle.ashx, parses the feed,
 * updates fragment.items, builds the adapter's next list in newItems, and sets canLoadMore for
 * "2". onPostExecute passes the new list to fragment.updateList, or shows an error popup. It then
 * calls handleStatus and clears fragment.loadTask. direction must not be null, because every step
 * calls equalsIgnoreCase on it.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.parser.PostParser;
import com.lorsato.club.utility.ClubUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.Collection;

class FetchPostsTask extends AsyncTask {
    /**
     * The reference post for the request; its value is sent as text, so a null becomes "null".
     */
    private String articleId = null;
    // "0" replaces the list, "1" prepends newer posts, "2" appends older posts
    private String direction = null;
    final MyArticlesFragment fragment;
    // The list the page gives, handed to the adapter on the main thread by PostListUpdater.
    private ArrayList newItems = null;

    public FetchPostsTask(MyArticlesFragment fragment, String articleId, String direction) {
        this.fragment = fragment;
        this.articleId = articleId;
        this.direction = direction;
    }

    /**
     * Runs on the background thread. Besides parsing, it updates fragment.items and builds the
     * adapter's next list, which onPostExecute hands on.
     */
    protected synchronized Object fetchUserArticles(String... params) {
        // The params are not used; all request values come from the fields and the fragment's
        // prefs.
        RequestBody formBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", this.fragment.prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(this.fragment.getActivity().getApplicationContext()))
                .add("ArticleId", this.articleId+"")
                .add("Direction", this.direction+"")
                .build();
        String result = new ClubUtils().postRequest(PostParser.buildUrl("GetUserArticle.ashx"), formBody);
        // Returns null when there is no response or the activity is closing. onPostExecute shows
        // that null as a connectivity error unless the activity is finishing.
        if (result != null && !this.fragment.getActivity().isFinishing()) {
            // fragment.items is created here when it is missing, so the addAll calls for "1" and
            // "2" below have a list to add to.
            if (this.fragment.items == null) {
                this.fragment.items = new ArrayList();
            }
            Object object = FeedParser.parseFeeds(result);
            // A parse result that is not an ApiResponse falls through to return null. A failed
            // ApiResponse is still returned, so onPostExecute can show its message.
            if (object != null && (object instanceof ApiResponse)) {
                ApiResponse response = (ApiResponse) object;
                if (response.getData() != null) {
                    ArrayList list = (ArrayList) response.getData();
                    if (list != null) {
                        if (list.size() > 0) {
                            // fragment.items and the adapter hold separate lists, and each branch
                            // changes fragment.items and builds the adapter's next list the same
                            // way. With [a, b] shown and [c] received, "1" gives [c, a, b] and "2"
                            // gives [a, b, c].
                            if (this.direction.equalsIgnoreCase("0")) {
                                this.fragment.items = list;
                                newItems = (ArrayList) list.clone();
                            } else if (this.direction.equalsIgnoreCase("1")) {
                                this.fragment.items.addAll(0, list);
                                ArrayList merged = (ArrayList) this.fragment.adapter.getItems().clone();
                                merged.addAll(0, (Collection) list.clone());
                                newItems = merged;
                            } else if (this.direction.equalsIgnoreCase("2")) {
                                // A non-empty page for "2" allows further paging. An empty or
                                // missing page for "2" sets canLoadMore to false, so the list end
                                // stops further loads. Directions "0" and "1" never change the
                                // flag.
                                this.fragment.canLoadMore = true;
                                this.fragment.items.addAll(this.fragment.items.size(), list);
                                ArrayList merged = (ArrayList) this.fragment.adapter.getItems().clone();
                                merged.addAll(merged.size(), (Collection) list.clone());
                                newItems = merged;
                            }
                        } else if (this.direction.equalsIgnoreCase("2")) {
                            this.fragment.canLoadMore = false;
                        }
                    } else if (this.direction.equalsIgnoreCase("2")) {
                        this.fragment.canLoadMore = false;
                    }
                } else if (this.direction.equalsIgnoreCase("2")) {
                    this.fragment.canLoadMore = false;
                }
                return object;
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchUserArticles((String[])params);
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // The list is made visible before the result is checked, so it shows even when the request
        // failed.
        this.fragment.setListVisible(true);
        try {
            if (!this.fragment.getActivity().isFinishing()) {
                if (object != null) {
                    if (object instanceof ApiResponse) {
                        ApiResponse result = (ApiResponse)object;
                        if (result.isSuccess()) {
                            // Hands the page's new list, or else a copy of the adapter list, to the
                            // fragment together with the direction.
                            this.fragment.updateList(newItems != null ? newItems : (ArrayList) this.fragment.adapter.getItems().clone(), this.direction);
                            Log.d("Club", "My Posts Parsing Successfully.");
                        } else {
                            ClubUtils.showTextDelayed(this.fragment.getActivity(), this.fragment.popupText, ""+result.getMessage(), 10000);
                        }
                    }
                } else {
                    ClubUtils.showTextDelayed(this.fragment.getActivity(), this.fragment.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // handleStatus gets the direction whatever the outcome. Clearing loadTask releases the
        // fragment's task handle so another load can start.
        this.fragment.handleStatus(this.direction);
        this.fragment.loadTask = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // "0" uses the progress switcher. "1" uses the pull-to-refresh spinner when refreshLayout
        // exists, and "2" shows the footer when footerView exists. Without those views, and for
        // any other direction, the progress switcher is used as well.
        if (this.direction.equalsIgnoreCase("0")) {
            this.fragment.progressSwitcher.switchAnimated(false, this.fragment.getActivity());
        } else if (this.direction.equalsIgnoreCase("1") && this.fragment.refreshLayout != null) {
            this.fragment.refreshLayout.setRefreshing(true);
        } else if (!this.direction.equalsIgnoreCase("2") || this.fragment.footerView == null) {
            this.fragment.progressSwitcher.switchAnimated(false, this.fragment.getActivity());
        } else {
            this.fragment.footerView.setVisibility(View.VISIBLE);
        }
    }

}
