/*
 * Fetches a page of articles from the GetArticleFeed endpoint in the background and merges them
 * into the owning SeeAllListFragment's item list. onPreExecute shows a loading indicator chosen by
 * the direction string. doInBackground posts a form and turns the reply into FeedItem rows.
 * onPostExecute refreshes the fragment's views and clears its loadTask reference. Direction "0"
 * replaces fragment.items, "1" puts new rows at the front and "2" appends them and sets
 * loadMoreEnabled; the task shares items, loadMoreEnabled and loadTask with the fragment through
 * its fields, and hasParsedArticles carries the background result over to the UI callback.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.parser.PlaceholderParser;
import com.lorsato.club.utility.ClubUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class ArticleFeedTask extends AsyncTask<Object, Void, Object> {
    /**
     * direction is compared with "0", "1" and "2" through equalsIgnoreCase in every callback, so
     * it must not be null.
     */
    private String articleId = null, direction = null;
    /**
     * Set on the background thread only when at least one article row was built; onPostExecute
     * reads it to decide whether to hand fragment.items to updateItems.
     */
    private boolean hasParsedArticles = false;
    final SeeAllListFragment fragment;

    public ArticleFeedTask(SeeAllListFragment fragment, String articleId, String direction) {
        this.fragment = fragment;
        this.articleId = articleId;
        this.direction = direction;
    }

    /**
     * Wraps each Article2 of the group, in order, in a FeedItem keyed by the article id with type
     * 10; any entry that is not an Article2 throws ClassCastException at the cast.
     */
    private ArrayList toListItems(ArticleGroup group) {
        Article2 article = null;
        FeedItem item = null;
        ArrayList list = new ArrayList();

        for(int i = 0; i < group.getArticles().size(); ++i) {
            article = (Article2)group.getArticles().get(i);
            item = new FeedItem();
            item.setItemId(article.getArticleId());
            item.setType(10);
            item.setData(article);
            list.add(item);
        }

        return list;
    }

    /**
     * Scans the entries in order and returns the rows of the first type-11 FeedItem whose group
     * has a non-null article list, ignoring any later groups; for example [type 5, type 11 with 3
     * articles, type 11 with 2] gives 3 rows. A null or empty input, or no match, gives a new
     * empty list, so the caller never gets null.
     */
    private synchronized ArrayList parseFeedItems(ArrayList feedItems) {
        ArrayList result = new ArrayList();
        if(feedItems != null && feedItems.size() > 0) {
            for(int i = 0; i < feedItems.size(); ++i) {
                Object entry = feedItems.get(i);
                if(entry instanceof FeedItem) {
                    FeedItem item = (FeedItem) entry;
                    // Type 11 holds a group of articles.
                    if(item != null && item.getType() == 11) {
                        ArticleGroup group = (ArticleGroup) item.getData();
                        if(group != null && group.getArticles() != null) {
                            return this.toListItems(group);
                        }
                    }
                }
            }
            return result;
        }

        return result;
    }

    protected synchronized Object fetchArticles(String ... params) {
        // When the sp_token preference is absent the token field is sent as "0"; the "" +
        // concatenations turn a null field into the text "null".
        RequestBody body = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", fragment.prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(fragment.getActivity().getApplicationContext()))
                .add("ArticleId", "" + articleId)
                .add("CategoryId", "" + fragment.categoryId)
                .add("Direction", "" + direction)
                .build();
        String data = null;
        Object object = null;
        ApiResponse response = null;
        ArrayList listItems = null;

        data = new ClubUtils().postRequest(PlaceholderParser.buildUrl("GetArticleFeed.ashx"), body);
        // A null reply or a finishing activity skips parsing and the method returns null, which
        // onPostExecute reports as a connectivity failure.
        if (data != null && !fragment.getActivity().isFinishing()) {
            // Created here so the "1" and "2" branches always have a list to addAll into.
            if (fragment.items == null) fragment.items = new ArrayList();

            object = FeedParser.parseFeeds(data);
            if (object != null && object instanceof ApiResponse) {
                response = (ApiResponse) object;

                if (response.getData() != null) {
                    listItems = parseFeedItems((ArrayList) response.getData());
                    if (listItems != null) {
                        if (listItems.size() > 0) {
                            hasParsedArticles = true;
                            // Example: 5 existing rows and 3 new ones give 3 rows for "0", 8 rows
                            // with the new ones first for "1", and 8 rows with the new ones last
                            // for "2".
                            if (direction.equalsIgnoreCase("0")) {
                                fragment.items = listItems;
                            } else if (direction.equalsIgnoreCase("1")) {
                                fragment.items.addAll(0, listItems);
                            } else if (direction.equalsIgnoreCase("2")) {
                                fragment.loadMoreEnabled = true;
                                fragment.items.addAll(fragment.items.size(), listItems);
                            }

                        } else {
                            // An empty page under "2" turns load-more off; under "0" or "1" the
                            // items stay as they were and hasParsedArticles stays false.
                            if (direction.equalsIgnoreCase("2"))
                                fragment.loadMoreEnabled = false;
                        }
                    } else {
                        if (direction.equalsIgnoreCase("2"))
                            fragment.loadMoreEnabled = false;
                    }
                } else {
                    if (direction.equalsIgnoreCase("2"))
                        fragment.loadMoreEnabled = false;
                }
                // The response is returned even when no rows were found, so onPostExecute can
                // still check isSuccess and show the server message.
                return object;
            } // Object instance of ApiResponse
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object ... params) {
        return fetchArticles((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        ApiResponse response = null;
        super.onPostExecute(result);
        // Runs before any check, including when the activity is finishing.
        fragment.updateEmptyState(true);

        try {
            if(!fragment.getActivity().isFinishing())  {
                if(result != null) {
                    if(result instanceof ApiResponse) {
                        response = (ApiResponse) result;
                        if (response.isSuccess()) {
                            // A successful response with no article rows skips updateItems,
                            // leaving the list as it was.
                            if(hasParsedArticles) fragment.updateItems(false, fragment.items, direction);
                            Log.d("Club", "GetArticleFeed Parsing Successfully.");
                        } else {
                            // A failed response shows the server's own message for 10000.
                            ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText,
                                    "" + response.getMessage(), 10000);
                        }
                    }
                } else {
                    ClubUtils.showTextDelayed(fragment.getActivity(), fragment.popupText,
                            "Server connectivity not possible,\nPlease try again.",
                            10000);
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch(Exception e) {
            // Exceptions from the UI work are only printed, so handleStatus and the loadTask reset
            // below still run.
            e.printStackTrace();
        }

        fragment.handleStatus(direction);
        // Clearing the reference lets the fragment start another task.
        fragment.loadTask = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Example: direction "1" with a null swipeRefresh falls to the final else and uses
        // progressSwitcher, as does any unknown direction.
        if(direction.equalsIgnoreCase("0")) {
            fragment.progressSwitcher.switchAnimated(false, fragment.getActivity());
        }
        else if(direction.equalsIgnoreCase("1") && fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(true);
        } else if(direction.equalsIgnoreCase("2") && fragment.footerView != null) {
            fragment.footerView.setVisibility(View.VISIBLE);
        } else {
            fragment.progressSwitcher.switchAnimated(false, fragment.getActivity());
        }
    }
}
