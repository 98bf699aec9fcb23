/*
 * Binds the row of user-article cards and runs its paging requests. bindViewHolder gives each row
 * a CardPagerAdapter2 and a UserArticlePageListener. That listener calls the load methods, which
 * pick a cursor article and go through fetchFeed to start an ArticleFeedTask. The finished task
 * calls updateAdapter and clears feedTask. At most one task runs at a time, because every load
 * path returns while feedTask is set.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsato.club.adapters.CardPagerAdapter2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.R;

public final class UserArticleSectionAdapter {
	Context context = null;
	private LayoutInflater inflater = null;
	RecyclerView.Adapter adapter = null;
	private Fragment fragment = null;
	/**
	 * Set while a request runs; the task clears it on completion, or cancelFeed clears it.
	 */
	ArticleFeedTask feedTask = null;

	public UserArticleSectionAdapter(Context context, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter) {
		this.context = context;
		this.inflater = inflater;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	public UserArticleViewHolder createViewHolder(ViewGroup parent) {
		final View viewPagerRow = inflater.inflate(R.layout.xmultipleuserarticleitem_row, parent, false);
		return new UserArticleViewHolder(this, viewPagerRow);
	}

	/**
	 * Cancels the task with interruption and forgets it at once, so a new load can start before
	 * the old thread ends.
	 */
	public synchronized void cancelFeed() {
		if(feedTask != null  && feedTask.isCancelled() == false) {
			feedTask.cancel(true);
			feedTask = null;
		}
	}

	/**
	 * Uses the last non-null article as the cursor, with direction 2. Example: articles [A, B,
	 * null] send the id and category of B.
	 */
	void loadOlderArticles(CardPagerAdapter2 mAdapter, UserArticleViewHolder p_articleHolder, ArticleGroup articleData) {
		if (feedTask != null || articleData == null || articleData.getArticles() == null) {
			return;
		}

		Article2 articleObj = null;
		for (int i = (articleData.getArticles().size() - 1); i >= 0; i--) {
			articleObj = articleData.getArticles().get(i);
			if (articleObj != null) {
				//Call load older
				this.fetchFeed("" + articleObj.getId(), "" + articleObj.getCategoryId(), "2", mAdapter, p_articleHolder, articleData);
				break;
			}
		}
	}

	/**
	 * Uses the first non-null article, with direction 1. With no group at all it asks for the
	 * first page using ids and direction 0. An empty list sends nothing.
	 */
	final void loadNewerArticles(CardPagerAdapter2 mAdapter, UserArticleViewHolder p_articleHolder, ArticleGroup articleData) {
		if (feedTask != null) {
			return;
		}

		if (articleData == null) {
			this.fetchFeed("0", "0", "0", mAdapter, p_articleHolder, articleData);
			return;
		}

		if (articleData.getArticles() == null) {
			return;
		}

		Article2 articleObj = null;
		for (int i = 0; i < articleData.getArticles().size(); i++) {
			articleObj = articleData.getArticles().get(i);
			if (articleObj != null) {
				//Call load newer
				this.fetchFeed("" + articleObj.getId(), "" + articleObj.getCategoryId(), "1", mAdapter, p_articleHolder, articleData);
				break;
			}
		}
	}

	private void fetchFeed(String articleId, String categoryId, String direction, CardPagerAdapter2 mAdapter, UserArticleViewHolder p_articleHolder, ArticleGroup articleData) {
		// No task starts while one is running or when the network check fails.
		if(feedTask != null || ClubUtils.checkNetworkWithMessage(context, "Please turn on internet,\nThen try again!") == false) {
			if(feedTask == null) {
				ClubUtils.isNetworkConnected(context);
			}
			return;
		}
		feedTask = new ArticleFeedTask(this, articleId, categoryId, direction, mAdapter, p_articleHolder, articleData);
		// From Honeycomb on, the task runs on the shared thread pool, so it doesn't queue behind
		// other AsyncTasks on the default serial executor.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GetArticleFeed"});
		else
			feedTask.execute(new String[]{"GetArticleFeed"});
	}

	/**
	 * Called from onPostExecute on the UI thread, where runOnUiThread runs the refresher at once.
	 */
	final synchronized void updateAdapter(CardPagerAdapter2 adapter, UserArticleViewHolder articleHolder, ArticleGroup articleData, String direction) {
		((Activity)context).runOnUiThread(new AdapterRefresher(this, adapter, articleHolder, direction));
	}

	public synchronized void bindViewHolder(RecyclerView.ViewHolder holder, int position, FeedItem data) {
		final UserArticleViewHolder articleHolder = (UserArticleViewHolder)holder;
		if(data != null && articleHolder != null) {
			ArticleGroup feedData = (ArticleGroup) data.getContent();
			if(feedData != null && feedData.getArticles() != null) {
				if (feedData.getArticles().size() > 0) {
					articleHolder.viewPager.setVisibility(View.VISIBLE);

					// A new card adapter for each bind ties the pager, the listener and later
					// refreshes to the FeedItem of this row.
					CardPagerAdapter2 mAdapter = new CardPagerAdapter2(context, fragment, adapter, inflater, data);

					articleHolder.viewPager.clearOnPageChangeListeners();
					articleHolder.viewPager.setAdapter(mAdapter);
					// The saved page is restored only if it still exists. The listener is added
					// after that, so the restore can't set off a load.
					if(articleHolder.viewPager.getAdapter().getCount() >  feedData.getCurrentPage())
					{
						articleHolder.viewPager.setCurrentItem(feedData.getCurrentPage(), false);
					}
					articleHolder.viewPager.addOnPageChangeListener(new UserArticlePageListener(UserArticleSectionAdapter.this, mAdapter, articleHolder, feedData));
				} else {
					articleHolder.viewPager.setVisibility(View.GONE);
				}
			}
		}
	}
}
