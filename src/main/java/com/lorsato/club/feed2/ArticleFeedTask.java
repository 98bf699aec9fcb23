/*
 * Background request that fetches one page of a user article group and merges it into the shared
 * ArticleGroup. The section starts it, and onPreExecute shows a cancelable spinner. requestFeed
 * then posts the form and parses the reply off the UI thread. After that, onPostExecute merges the
 * new articles and asks the section to refresh the pager. Direction "0" replaces the list, "1"
 * prepends newer articles and "2" appends older ones. Clearing section.feedTask at the end lets
 * the next load start.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lorsato.club.adapters.CardPagerAdapter2;
import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.parser.PlaceholderParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class ArticleFeedTask extends AsyncTask {
	final UserArticleSectionAdapter section;
	private String articleId = null;
	private String categoryId = null;
	private String direction  = null;
	private CardPagerAdapter2 adapter = null;
	private UserArticleViewHolder holder = null;
	private ArticleGroup feedData = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Set to false just before the spinner is dismissed on completion, so FeedDismissListener
	 * cancels the feed only when the user dismisses the spinner.
	 */
	boolean cancelOnDismiss = true;
	private boolean hasNewItems = false;
	private ArrayList newArticles = null;

	public ArticleFeedTask(UserArticleSectionAdapter section, String articleId, String categoryId, String direction,
						   CardPagerAdapter2 adapter, UserArticleViewHolder holder, ArticleGroup feedData) {
		this.section = section;
		this.articleId = articleId;
		this.categoryId = categoryId;
		this.direction = direction;
		this.adapter = adapter;
		this.holder = holder;
		this.feedData = feedData;
	}

	/**
	 * Returns the article list of the first type 11 item that has one, or null. Example: a list
	 * holding a type 3 item and then a type 11 item with 4 articles gives those 4 articles;
	 * entries that are not FeedItem are skipped.
	 */
	private synchronized ArrayList extractArticles(ArrayList pFeedList) {
		ArticleGroup feed = null;
		if(pFeedList != null && pFeedList.size() > 0) {
			for(int i = 0; i < pFeedList.size(); i++) {
				Object obj = pFeedList.get(i);
				if(obj instanceof FeedItem) {
					FeedItem feedItem = (FeedItem)obj;
					// Feed type 11 holds the user article group
					if(feedItem != null && feedItem.getType() == 11) {
						feed = (ArticleGroup)feedItem.getContent();
						if(feed != null && feed.getArticles() != null) {
							return feed.getArticles();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the worker thread. Returns null when there is no response, when the activity is
	 * finishing or when the reply can't be parsed. Otherwise it returns the ApiResponse, even when
	 * that response holds no articles.
	 */
	protected synchronized Object requestFeed(String... params) {
		SharedPreferences sp = section.context.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		// The token falls back to "0" when none is stored; ArticleId, CategoryId and Direction
		// come from the cursor article the section picked.
		RequestBody reqBody = new FormEncodingBuilder().add("AppId", "9")
				.add("Token", sp.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(section.context.getApplicationContext()))
				.add("ArticleId", ""+articleId).add("CategoryId", ""+categoryId)
				.add("Direction", ""+direction)
				.build();

		String urlStr = "GetArticleFeed.ashx";
		String response = new ClubUtils().postRequest(PlaceholderParser.buildUrl(urlStr),
				reqBody);

		if (response == null || ((Activity) section.context).isFinishing()) {
			return null;
		}

		Object oResult = FeedParser.parseFeeds(response);
		if(oResult == null || !(oResult instanceof ApiResponse)) {
			return null;
		}
		ApiResponse resp = (ApiResponse)oResult;

		// An empty reply turns off further loads in that direction, so the page listener stops
		// asking; direction "0" changes no flag.
		if(resp.getData() == null) {
			if(direction.equalsIgnoreCase("1")) {
				feedData.setCanLoadNewer(false);
			} else if (direction.equalsIgnoreCase("2")) {
				feedData.setCanLoadOlder(false);
			}
			return oResult;
		}

		ArrayList list = (ArrayList)resp.getData();
		if(list == null) {
			if(direction.equalsIgnoreCase("1")) {
				feedData.setCanLoadNewer(false);
			} else if (direction.equalsIgnoreCase("2")) {
				feedData.setCanLoadOlder(false);
			}
			return oResult;
		}

		if(list.size() <= 0) {
			if(direction.equalsIgnoreCase("1")) {
				feedData.setCanLoadNewer(false);
			} else if (direction.equalsIgnoreCase("2")) {
				feedData.setCanLoadOlder(false);
			}
			return oResult;
		}

		// hasNewItems stays false when the reply holds no type 11 group, so onPostExecute then
		// skips the merge.
		ArrayList articles = extractArticles(list);
		if(articles != null && articles.size() > 0) {
			hasNewItems = true;
			newArticles = articles;
		}
		return oResult;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestFeed((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(progressDialog != null) {
			cancelOnDismiss = false;
			progressDialog.dismiss();
		}

		try {
			if (((Activity) section.context).isFinishing()) {
				return;
			}

			boolean responseOK = false;
			if (result != null) {
				if (result instanceof ApiResponse) {
					ApiResponse resp = (ApiResponse) result;
					if (resp.isSuccess() == true) {
						responseOK = true;
					} else {
						ClubUtils.showToast(section.context, "" + resp.getMessage(), Toast.LENGTH_LONG,
								Gravity.TOP | Gravity.CENTER_HORIZONTAL, section.context.getResources().getDimension(R.dimen.yOffset));
					}
				}
			} else {
				// A null result covers every early exit of requestFeed, so a parse failure also
				// shows this connectivity message.
				ClubUtils.showToast(section.context, "Server connectivity not possible,\nPlease try again.", Toast.LENGTH_LONG,
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, section.context.getResources().getDimension(R.dimen.yOffset));
				Log.d("Club", "Server connectivity not possible,\nPlease try again.");
			}

			if (responseOK) {
				if(hasNewItems) {
					// The card pager counts feedData's articles, so they change here on the UI
					// thread, right before the pager is told.
					if (direction.equalsIgnoreCase("0")) {
						feedData.setArticles(newArticles);
					} else if (direction.equalsIgnoreCase("1")) {
						// Example: 5 articles plus 2 newer ones give 7, with the new ones at
						// indexes 0 and 1.
						feedData.getArticles().addAll(0, newArticles);
					} else if (direction.equalsIgnoreCase("2")) {
						feedData.getArticles().addAll(feedData.getArticles().size(), newArticles);
					}
					section.updateAdapter(adapter, holder, feedData, direction);
				}
				Log.d("Club", "ArticleFeed Parsing Successfully.");
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		// Reached on every completed run, whether it succeeded or not, so the next load can start.
		// A cancelled task never gets here, so cancelFeed clears the field itself.
		this.section.feedTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Back press can cancel the spinner but an outside touch can't; dismissing it cancels the
		// feed through FeedDismissListener.
		progressDialog = new ProgressDialog(section.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(FontUtils.styleMessage(section.context, "Please wait...", "Roboto_Regular.ttf"));
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new FeedDismissListener(this));
		progressDialog.show();
	}
}
