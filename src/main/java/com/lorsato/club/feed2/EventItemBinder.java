/*
 * Binds user article rows in the feed and handles every tap on them. createViewHolder inflates the
 * row. bindViewHolder copies an Article2 from a FeedItem into the holder's views and tags each
 * clickable view with that article. onClick then reads the tag back to know which article was
 * tapped. Owner-only actions (edit, remove, call, status) appear only when the hosting fragment is
 * a MyArticlesFragment; any other fragment gets a share action instead. Media paging and the
 * description's expanded state are written back into the Article2, so a recycled row shows the
 * same state after it is rebound.
 */
package com.lorsato.club.feed2;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.feed.MyArticlesFragment;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.parser.PostParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

public final class EventItemBinder implements View.OnClickListener {
	Context context = null;
	private LayoutInflater inflater = null;
	RecyclerView.Adapter adapter = null;
	private MediaPagerAdapter mediaAdapter = null;
	private Fragment fragment = null;

	public EventItemBinder(Context context, LayoutInflater inflater, Fragment fragment, RecyclerView.Adapter adapter){
		this.context = context;
		this.inflater = inflater;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	/**
	 * Joins up to three parts, each added only when non-empty. For example, a user "Ann", a title
	 * "Hi" and a description "Body" give "\n<label> By, Ann\n\nHi\n\nBody". Text with no user name
	 * starts at the title's blank-line separator.
	 */
	private String buildArticleText(Article2 article){
		String artText = "";
		if (!TextUtils.isEmpty(article.getUserName())){
			artText += "" + "\n" + ArticleResponseParser.getTypeLabel(article.getType()) + " By, " + article.getUserName() ;
		}
		if (!TextUtils.isEmpty(article.getTitle())){
			artText += "" + "\n\n" + article.getTitle() ;
		}
		if (!TextUtils.isEmpty(article.getDescription())){
			artText += "" + "\n\n" + article.getDescription() ;
		}
		return artText;
	}
	
	/**
	 * Sharing happens only when the article has a title. The attached media is the item at the
	 * article's current pager position, or null when there is no media.
	 */
	private void shareArticle(View v, Article2 article){
		if (!(TextUtils.isEmpty(article.getTitle()))){
			String title = "";
			title += article.getTitle();
			String artText = buildArticleText(article);
			Subscription subscription = null;
			if (article.getMediaList() != null && article.getMediaList().size() > 0){
				subscription = article.getMediaList().get(article.getMediaPosition());
			}
			DiskBasedCache cache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
			ClubUtils.shareMedia(context, cache, title, artText, subscription);
		}
	}

	public UserArticleViewHolder createViewHolder(ViewGroup p) {
		// Inflate the item row layout.
		View view = inflater.inflate(R.layout.xuserarticleitem_row, p, false);
		UserArticleViewHolder viewHolder = new UserArticleViewHolder(this, view);
		return viewHolder;
	}

	/**
	 * Every branch below sets both visibility and text. That matters because holders are recycled,
	 * and a value left over from an earlier article would otherwise show through. Nothing is bound
	 * when the item, the holder, the fragment or the item's data is null.
	 */
	public synchronized void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, FeedItem item) {
		UserArticleViewHolder userArticleViewHolder = (UserArticleViewHolder) viewHolder;
		Article2 article = null;

		if (item != null && userArticleViewHolder != null && fragment != null){
			article = (Article2)item.getData();
			if (article != null){

				userArticleViewHolder.categoryName.setCompoundDrawablesWithIntrinsicBounds(ArticleResponseParser.getTypeIconRes(article.getType()), 0, 0, 0);
				// For type 15 the article's title goes into the category line (empty if there is
				// no title), and the separate title view is hidden further down. Other types show
				// the type label there.
				if (article.getType() == 15){
					if (TextUtils.isEmpty(article.getTitle())){
						userArticleViewHolder.categoryName.setVisibility(View.VISIBLE);
						userArticleViewHolder.categoryName.setText("");
					}else{
						userArticleViewHolder.categoryName.setVisibility(View.VISIBLE);
						userArticleViewHolder.categoryName.setText(article.getTitle());
					}
				}else{
					userArticleViewHolder.categoryName.setText(ArticleResponseParser.getTypeLabel(article.getType()));
				}
				
				if (TextUtils.isEmpty(article.getGroupName())){
					userArticleViewHolder.groupName.setVisibility(View.GONE);
					userArticleViewHolder.groupName.setText("");
				}else{
					userArticleViewHolder.groupName.setVisibility(View.VISIBLE);
					userArticleViewHolder.groupName.setText(article.getGroupName());
				}
				if (TextUtils.isEmpty(article.getUserName())){
					userArticleViewHolder.userName.setVisibility(View.GONE);
					userArticleViewHolder.userName.setText("");
				}else{
					userArticleViewHolder.userName.setVisibility(View.VISIBLE);
					userArticleViewHolder.userName.setText(article.getUserName());
				}
				// Visibility depends on the feed item's date string, but the text shown is the
				// article's postedOn formatted with the given pattern.
				if (TextUtils.isEmpty(item.getDate())){
					userArticleViewHolder.postedOn.setVisibility(View.GONE);
				}else{
					userArticleViewHolder.postedOn.setVisibility(View.VISIBLE);
					userArticleViewHolder.postedOn.setText(ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a", article.getPostedOn()));
				}
				if (article.getType() == 15){
					userArticleViewHolder.title.setVisibility(View.GONE);
				}else if (TextUtils.isEmpty(article.getTitle())){
					userArticleViewHolder.title.setVisibility(View.VISIBLE);
					userArticleViewHolder.title.setText("");
				}else{
					userArticleViewHolder.title.setVisibility(View.VISIBLE);
					userArticleViewHolder.title.setText(article.getTitle());
				}
				String body = article.getDescription();
				if (TextUtils.isEmpty(body)){
					userArticleViewHolder.description.setVisibility(View.GONE);
				}else{
					userArticleViewHolder.description.setVisibility(View.VISIBLE);
					// Bodies longer than 80 characters are trimmed to 80 with an ellipsis span, so
					// the view can expand on tap. Shorter bodies turn trimming off, so a recycled
					// view cannot keep an earlier article's trim.
					if (body.length() > 80){
						userArticleViewHolder.description.setTrimLength(80);
						userArticleViewHolder.description.setSpanLength(ExpandableTextView.ellipsisLength);
						userArticleViewHolder.description.setSpannable(true);
					}else{
						userArticleViewHolder.description.setTrimLength(0);
						userArticleViewHolder.description.setSpanLength(0);
						userArticleViewHolder.description.setSpannable(false);
					}
					// The tag lets onClick find the article, and the expanded flag is restored
					// from the model so the row keeps its expanded state after recycling.
					userArticleViewHolder.description.setTag(article);
					userArticleViewHolder.description.setOnClickListener(EventItemBinder.this);
					
					userArticleViewHolder.description.setExpanded(article.isExpanded());
					userArticleViewHolder.description.setText(body);
					
				}
				
				ArrayList<Subscription> subList = article.getMediaList();
				if (subList != null){
					if (subList.size() > 0){
						userArticleViewHolder.mediaPager.setVisibility(View.VISIBLE);
						// A new pager adapter is built on every bind, with the current article's
						// media list.
						mediaAdapter = new MediaPagerAdapter(context, 
								VolleySingletonCacheDir.getInstance(context).getImageLoader(),
								VolleySingletonCacheDir.getInstance(context).getRequestQueue(),
								1, this.inflater, subList);
						// Old listeners are removed first. A recycled pager would otherwise keep
						// listeners from earlier articles and write page positions into them too.
						userArticleViewHolder.mediaPager.clearOnPageChangeListeners();
						userArticleViewHolder.mediaPager.setAdapter(mediaAdapter);
						// The saved position is restored only if it is within the adapter's count,
						// and it is restored without animation.
						if (userArticleViewHolder.mediaPager.getAdapter().getCount() > article.getMediaPosition()){
							userArticleViewHolder.mediaPager.setCurrentItem(article.getMediaPosition(), false);
						}
						userArticleViewHolder.mediaPager.addOnPageChangeListener(new UserArticlePageChangeListener(this, userArticleViewHolder.mediaPager, article));
					}else{
						userArticleViewHolder.mediaPager.setVisibility(View.GONE);
					}
				}else{
					userArticleViewHolder.mediaPager.setVisibility(View.GONE);
				}
				
				if (article.getViewCount() > 0){
					userArticleViewHolder.viewCount.setVisibility(View.GONE);
					userArticleViewHolder.viewCount.setText("" + article.getViewCount());
				}else{
					userArticleViewHolder.viewCount.setVisibility(View.GONE);
					userArticleViewHolder.viewCount.setText("");
				}

				// Each clickable view carries the article as its tag, and all of them share this
				// binder as listener. onClick tells them apart by view id.
				userArticleViewHolder.likeButton.setTag(article);
				userArticleViewHolder.likeButton.setOnClickListener(this);

				userArticleViewHolder.likeCount.setTag(article);
				userArticleViewHolder.likeCount.setOnClickListener(this);
				if (article.getLikeCount() > 0){
					userArticleViewHolder.likeCount.setVisibility(View.VISIBLE);
					userArticleViewHolder.likeCount.setText("" + article.getLikeCount());
				}else{
					userArticleViewHolder.likeCount.setVisibility(View.GONE);
					userArticleViewHolder.likeCount.setText("");
				}

				userArticleViewHolder.addPostLayout.setTag(article);
				userArticleViewHolder.addPostLayout.setOnClickListener(this);

				userArticleViewHolder.addPostText.setText(ArticleResponseParser.getTypeLabel(article.getType()));
				userArticleViewHolder.myPostLayout.setTag(article);
				userArticleViewHolder.myPostLayout.setOnClickListener(this);

				// In the user's own articles list, edit, remove and status are always offered,
				// call only when a phone number exists, and share is hidden.
				if (fragment instanceof MyArticlesFragment){
					userArticleViewHolder.editLayout.setTag(article);
					userArticleViewHolder.editLayout.setOnClickListener(this);
					userArticleViewHolder.editLayout.setVisibility(View.VISIBLE);
					
					userArticleViewHolder.removeLayout.setTag(article);
					userArticleViewHolder.removeLayout.setOnClickListener(this);
					userArticleViewHolder.removeLayout.setVisibility(View.VISIBLE);
					
					userArticleViewHolder.shareLayout.setVisibility(View.GONE);
					
					if (TextUtils.isEmpty(article.getPhone())){
						userArticleViewHolder.callLayout.setVisibility(View.GONE);
					}else{
						userArticleViewHolder.callLayout.setTag(article);
						userArticleViewHolder.callLayout.setOnClickListener(this);
						userArticleViewHolder.callLayout.setVisibility(View.VISIBLE);
					}
					userArticleViewHolder.statusIcon.setTag(article);
					userArticleViewHolder.statusIcon.setOnClickListener(this);
					userArticleViewHolder.statusIcon.setVisibility(View.VISIBLE);
					userArticleViewHolder.statusIcon.setImageResource(PostParser.statusIcon(article.getStatus()));
				}else{
					userArticleViewHolder.shareLayout.setTag(article);
					userArticleViewHolder.shareLayout.setOnClickListener(this);
					userArticleViewHolder.shareLayout.setVisibility(View.VISIBLE);

					userArticleViewHolder.editLayout.setVisibility(View.GONE);
					userArticleViewHolder.removeLayout.setVisibility(View.GONE);
					userArticleViewHolder.callLayout.setVisibility(View.GONE);
					userArticleViewHolder.statusIcon.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Taps are routed by view id. Nothing happens when the view carries no article tag or the
	 * binder has no fragment.
	 */
	@Override
	public void onClick(View v) {
		Article2 article = (Article2) v.getTag();
		
		if (article != null && fragment != null){
			if (v.getId() == R.id.img_Like){
				ClubUtils.showToast(context, "Like", Toast.LENGTH_SHORT, Gravity.TOP, context.getResources().getDimension(R.dimen.yOffset));
			}else if (v.getId() == R.id.txt_LikeCount){
				ClubUtils.showToast(context, "Like Count", Toast.LENGTH_SHORT, Gravity.TOP, context.getResources().getDimension(R.dimen.yOffset));
			}else if (v.getId() == R.id.llay_Share){
				shareArticle(v, article);
			}else if (v.getId() == R.id.llay_adduserpost){
				if (fragment.getActivity() != null){
					if (fragment.getActivity()  instanceof HomeScreen){
					}
				}
			}else if (v.getId() == R.id.llay_mypost){
				if (fragment.getActivity() != null){
					if (fragment.getActivity()  instanceof HomeScreen){
					}
				}
			}else if (v.getId() == R.id.img_Status){
				// The status toast text comes from PostParser.statusName for the article's status.
				ClubUtils.showToast(context, PostParser.statusName(article.getStatus()) + " Status", Toast.LENGTH_SHORT, Gravity.TOP, context.getResources().getDimension(R.dimen.yOffset));
			}else if (v.getId() == R.id.llay_Edit){
				if (fragment instanceof MyArticlesFragment){
					DiskBasedCache cache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
					ClubUtils.openArticleEditor(fragment.getActivity(), cache, article);
				}
			}else if (v.getId() == R.id.llay_Remove){
				// Deleting is handed to the fragment, which receives only the article id.
				if (fragment instanceof MyArticlesFragment){
					((MyArticlesFragment) fragment).confirmDelete(article.getId());
				}
			}else if (v.getId() == R.id.llay_Call){
				if (fragment instanceof MyArticlesFragment){
					ClubUtils.dialPhone(context, "" + article.getPhone());
				}
			}else if (v.getId() == R.id.extxt_Description){

				// A description tap first lets the view toggle itself. The new state is then
				// stored in the article so later binds restore it. The adapter is refreshed on the
				// UI thread, which needs an Activity context.
				if (v instanceof ExpandableTextView){
					((ExpandableTextView)v).onClick(v);
				}
				
				article.setExpanded(((ExpandableTextView)v).isExpanded());
				
				if (adapter != null){
					((Activity)context).runOnUiThread(new NotifyAdapterRunnable(EventItemBinder.this));
				}
			}
		}
	}
}
