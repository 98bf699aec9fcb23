/*
 * Binds user-article rows, where each FeedItem carries an ArticleGroup and the position argument
 * selects one Article2 from it, and handles their clicks. getView inflates or recycles a row
 * tagged with a SubUserArticleViewHolder and fills category, group, author, date, title,
 * description, media pager and like count. It then shows one action set chosen by the fragment:
 * edit, remove, call and status for MyArticlesFragment, see-all and share for any other. Clickable
 * views carry the Article2 as tag, except see-all, which carries the whole ArticleGroup, and
 * onClick dispatches on the view id.
 */
package com.lorsato.club.feed2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.feed.MyArticlesFragment;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.parser.PostParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

import java.util.ArrayList;

public final class SubUserArticleView implements View.OnClickListener
{
	private Context context = null;
	private RecyclerView.Adapter adapter = null;
	/**
	 * Decides which action set each row shows; onClick acts only when it is non-null, and a
	 * MyArticlesFragment receives delete confirmations.
	 */
	private Fragment fragment = null;
	
	public SubUserArticleView(Context context, Fragment fragment, RecyclerView.Adapter adapter)
	{
		this.context = context;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	// Type of the group's first article, or 0 when the group is empty
	private int firstArticleType(ArticleGroup articleGroup)
	{
		int type = 0;
		if(0 < articleGroup.getArticles().size())
		{
			type = articleGroup.getArticles().get(0).getType();
		}
		
		return type;
	}
	
	/**
	 * Builds the share body from non-empty fields: a "<type label> By, <user>" line after one
	 * newline, then the title and the description, each after a blank line. Example: user "ann",
	 * title "Bike", no description, gives "\n" + label + " By, ann\n\nBike".
	 */
	private String buildArticleText(Article2 article)
	{
		String articleText = "";
		
		if(!TextUtils.isEmpty(article.getUserName()))
		{
			articleText += "\n" + ArticleResponseParser.getTypeLabel(article.getType()) + " By, " + article.getUserName();
		}
		
		if(!TextUtils.isEmpty(article.getTitle()))
		{
			articleText += "\n\n" + article.getTitle();
		}
		
		if(!TextUtils.isEmpty(article.getDescription()))
		{
			articleText += "\n\n" + article.getDescription();
		}

		return articleText;
	}

	/**
	 * As with advertisements, nothing is shared without a title; otherwise the title is the
	 * subject, and the media item at the article's current page is attached when media exist.
	 */
	private void shareArticle(View view, Article2 article)
	{
		if(!TextUtils.isEmpty(article.getTitle()))
		{
			String subject = "" + article.getTitle();
			String shareText = buildArticleText(article);

			Subscription subscription = (article.getMedia()!=null && article.getMedia().size() > 0 ? article.getMedia().get(article.getMediaIndex()) : null);
			DiskBasedCache dcache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
			ClubUtils.shareMedia(context, dcache, subject, shareText, subscription);
		}
	}
	
	/**
	 * Wraps each article of the group, in order, in its own FeedItem with the article's date,
	 * layout type 10 and the article as data, so list index i holds article i. An empty group
	 * yields an empty list.
	 */
	private ArrayList buildItemList(ArticleGroup articleGroup)
	{
		ArrayList itemList = new ArrayList();
		for(int pos=0; pos<articleGroup.getArticles().size(); pos++)
		{
			Article2 article = articleGroup.getArticles().get(pos);
			
			FeedItem item = new FeedItem();
			item.setDate(article.getDate());
			item.setLayoutType(10);
			item.setData(article);
			itemList.add(item);
		}
		
		return itemList;
	}

	/**
	 * position indexes the group's article list directly and is not checked against its size. A
	 * non-null recycleView must be a row inflated here; the inflate branch finds the views and
	 * sets their typefaces once, and everything after it rebinds per item.
	 */
	public synchronized View getView(LayoutInflater inflater, View recycleView, ViewGroup groupRoot, int position, FeedItem item)
	{
		SubUserArticleViewHolder subUserArticleViewHolder = null;
		View view = recycleView;

		if (view == null)
		{
			view = inflater.inflate(R.layout.xsubuserarticleitem_row, groupRoot, false); 
			subUserArticleViewHolder = new SubUserArticleViewHolder(this);
			subUserArticleViewHolder.categoryView = (TextView) view.findViewById(R.id.txt_CategoryName);
			subUserArticleViewHolder.categoryView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			subUserArticleViewHolder.groupView = (TextView) view.findViewById(R.id.txt_GroupName);
			subUserArticleViewHolder.groupView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			subUserArticleViewHolder.userView = (TextView) view.findViewById(R.id.txt_UserName);
			subUserArticleViewHolder.userView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			subUserArticleViewHolder.postedOnView = (TextView) view.findViewById(R.id.txt_PostedOn);
			subUserArticleViewHolder.postedOnView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			subUserArticleViewHolder.spaceView = view.findViewById(R.id.view_space);
			subUserArticleViewHolder.titleView = (TextView) view.findViewById(R.id.txt_Title);
			subUserArticleViewHolder.titleView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			subUserArticleViewHolder.descriptionView = (TextView) view.findViewById(R.id.txt_Description);
			subUserArticleViewHolder.descriptionView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));

			subUserArticleViewHolder.mediaPager = (ViewPagerIntercept) view.findViewById(R.id.viewpager_media);
			subUserArticleViewHolder.mediaPager.setOffscreenPageLimit(2);
			subUserArticleViewHolder.mediaPager.setClipChildren(false);
			
			subUserArticleViewHolder.viewCountView = (TextView) view.findViewById(R.id.txt_ViewCount);
			subUserArticleViewHolder.viewCountView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			subUserArticleViewHolder.likeContainer = (LinearLayout) view.findViewById(R.id.llay_likecontainer);

			subUserArticleViewHolder.likeIcon = (ImageView) view.findViewById(R.id.img_Like);
			subUserArticleViewHolder.likeCountView = (TextView) view.findViewById(R.id.txt_LikeCount);
			subUserArticleViewHolder.likeCountView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));

			subUserArticleViewHolder.editContainer = (LinearLayout) view.findViewById(R.id.llay_Edit);
			subUserArticleViewHolder.removeContainer = (LinearLayout) view.findViewById(R.id.llay_Remove);
			subUserArticleViewHolder.seeAllContainer = (LinearLayout) view.findViewById(R.id.llay_SeeAll);
			subUserArticleViewHolder.shareContainer = (LinearLayout) view.findViewById(R.id.llay_Share);
			subUserArticleViewHolder.callContainer = (LinearLayout) view.findViewById(R.id.llay_Call);
			
			subUserArticleViewHolder.editView = (TextView) view.findViewById(R.id.txt_Edit);
			subUserArticleViewHolder.editView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));

			subUserArticleViewHolder.removeView = (TextView) view.findViewById(R.id.txt_Remove);
			subUserArticleViewHolder.removeView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));

			subUserArticleViewHolder.seeAllView = (TextView) view.findViewById(R.id.txt_SeeAll);
			subUserArticleViewHolder.seeAllView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));

			subUserArticleViewHolder.shareView = (TextView) view.findViewById(R.id.txt_Share);
			subUserArticleViewHolder.shareView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));

			subUserArticleViewHolder.callView = (TextView) view.findViewById(R.id.txt_Call);
			subUserArticleViewHolder.callView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));

			subUserArticleViewHolder.statusIcon = (ImageView) view.findViewById(R.id.img_Status);


			view.setTag(subUserArticleViewHolder);
		}
		else
		{
			subUserArticleViewHolder = (SubUserArticleViewHolder) view.getTag();
		}
		
		if(item != null && subUserArticleViewHolder != null)
		{
			ArticleGroup articleGroup = (ArticleGroup) item.getData();
			// A null group or a null article list leaves data null, and the row is returned
			// without rebinding.
			Article2 data = (articleGroup!=null && articleGroup.getArticles()!=null) ? articleGroup.getArticles().get(position) : null;

			if(data != null)
			{
				subUserArticleViewHolder.categoryView.setCompoundDrawablesWithIntrinsicBounds(ArticleResponseParser.getTypeIconRes(data.getType()), 0, 0, 0);
				// Type 15 shows the article title on the category line instead of the type label;
				// both branches use the type's icon.
				if(data.getType() == 15)
				{
					if(TextUtils.isEmpty(data.getTitle()))
					{
						subUserArticleViewHolder.categoryView.setVisibility(View.VISIBLE);
						subUserArticleViewHolder.categoryView.setText("");
					}
					else
					{
						subUserArticleViewHolder.categoryView.setVisibility(View.VISIBLE);
						subUserArticleViewHolder.categoryView.setText(data.getTitle());
					}
				}
				else
				{
					subUserArticleViewHolder.categoryView.setText(ArticleResponseParser.getTypeLabel(data.getType()));
				}

				// An empty group or user name makes the view GONE, so the line collapses, and
				// clears its text for recycled rows.
				if(TextUtils.isEmpty(data.getGroupName()))
				{
					subUserArticleViewHolder.groupView.setVisibility(View.GONE);
					subUserArticleViewHolder.groupView.setText("");
				}
				else
				{
					subUserArticleViewHolder.groupView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.groupView.setText(data.getGroupName());
				}
				
				if(TextUtils.isEmpty(data.getUserName()))
				{
					subUserArticleViewHolder.userView.setVisibility(View.GONE);
					subUserArticleViewHolder.userView.setText("");
				}
				else
				{
					subUserArticleViewHolder.userView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.userView.setText(data.getUserName());
				}

				// Visibility follows the group FeedItem's date, while the shown text formats the
				// Article2's own date with the given pattern.
				if(TextUtils.isEmpty(item.getDate()))
				{
					subUserArticleViewHolder.postedOnView.setVisibility(View.INVISIBLE);
				}
				else
				{
					subUserArticleViewHolder.postedOnView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.postedOnView.setText(ClubUtils.formatDate("EEE, dd MMMM yyyy, hh:mm a", data.getDate()));
				}

				// Type 15 hides the title, shows the spacer and fixes the description at exactly
				// three lines; other types hide the spacer and show the title, blank when it is
				// empty.
				if(data.getType() == 15)
				{
					subUserArticleViewHolder.spaceView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.titleView.setVisibility(View.GONE);
					subUserArticleViewHolder.descriptionView.setMaxLines(3);
					subUserArticleViewHolder.descriptionView.setMinLines(3);
				}
				else if(TextUtils.isEmpty(data.getTitle()))
				{
					subUserArticleViewHolder.spaceView.setVisibility(View.GONE);
					subUserArticleViewHolder.titleView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.titleView.setText("");
				}
				else
				{
					subUserArticleViewHolder.spaceView.setVisibility(View.GONE);
					subUserArticleViewHolder.titleView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.titleView.setText(data.getTitle());
				}

				// INVISIBLE keeps the description's space when it is empty; the tag and listener
				// let onClick open a non-empty description in a dialog.
				if(!TextUtils.isEmpty(data.getDescription()))
				{
					subUserArticleViewHolder.descriptionView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.descriptionView.setText(data.getDescription());
					subUserArticleViewHolder.descriptionView.setTag(data);
					subUserArticleViewHolder.descriptionView.setOnClickListener(this);
				}
				else
				{
					subUserArticleViewHolder.descriptionView.setVisibility(View.INVISIBLE);
				}

				if(data.getMedia() != null)
				{
					if(data.getMedia().size() > 0)
					{
						subUserArticleViewHolder.mediaPager.setVisibility(View.VISIBLE);

						MediaPagerAdapter mediaAdapter  = new MediaPagerAdapter(	context, 
																					VolleySingletonCacheDir.getInstance(context).getImageLoader(),
																					VolleySingletonCacheDir.getInstance(context).getRequestQueue(), 
																					6, inflater, data.getMedia());
						// As in SubArticleView, old listeners are removed before the new adapter
						// is set and the saved page is restored, so page events reach only this
						// article's listener. A saved index at or beyond the media count leaves
						// the default page.
						subUserArticleViewHolder.mediaPager.clearOnPageChangeListeners();
						subUserArticleViewHolder.mediaPager.setAdapter(mediaAdapter);

						if(subUserArticleViewHolder.mediaPager.getAdapter().getCount() > data.getMediaIndex())
						{
							subUserArticleViewHolder.mediaPager.setCurrentItem(data.getMediaIndex(), false);
						}
						
						subUserArticleViewHolder.mediaPager.addOnPageChangeListener(	new SubUserPageChangeListener(this, subUserArticleViewHolder.mediaPager, data));
					}
					else
					{
						subUserArticleViewHolder.mediaPager.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					subUserArticleViewHolder.mediaPager.setVisibility(View.INVISIBLE);
				}

				// Both branches set the view count to GONE; only the text differs, holding the
				// count when positive and blank otherwise.
				if(data.getViewCount() > 0)
				{
					subUserArticleViewHolder.viewCountView.setVisibility(View.GONE);
					subUserArticleViewHolder.viewCountView.setText("" + data.getViewCount());
				}
				else
				{
					subUserArticleViewHolder.viewCountView.setVisibility(View.GONE);
					subUserArticleViewHolder.viewCountView.setText("");
				}

				// The like icon and count are tagged and clickable on every row; the count is
				// shown only when above zero.
				subUserArticleViewHolder.likeIcon.setTag(data);
				subUserArticleViewHolder.likeIcon.setOnClickListener(this);
				subUserArticleViewHolder.likeCountView.setTag(data);
				subUserArticleViewHolder.likeCountView.setOnClickListener(this);
				if(data.getLikeCount() > 0)
				{
					subUserArticleViewHolder.likeCountView.setVisibility(View.VISIBLE);
					subUserArticleViewHolder.likeCountView.setText("" + data.getLikeCount());
				}
				else
				{
					subUserArticleViewHolder.likeCountView.setVisibility(View.GONE);
					subUserArticleViewHolder.likeCountView.setText("");
				}

				// With a null fragment, no action container is touched. A MyArticlesFragment row
				// offers edit, remove, call (only when a phone is set) and a status icon from
				// PostParser.statusIcon. Any other fragment offers see-all and share, and the
				// other set is hidden.
				if(fragment != null)
				{
					if(fragment instanceof MyArticlesFragment)
					{
						subUserArticleViewHolder.editContainer.setTag(data);
						subUserArticleViewHolder.editContainer.setOnClickListener(this);
						subUserArticleViewHolder.editContainer.setVisibility(View.VISIBLE);

						subUserArticleViewHolder.removeContainer.setTag(data);
						subUserArticleViewHolder.removeContainer.setOnClickListener(this);
						subUserArticleViewHolder.removeContainer.setVisibility(View.VISIBLE);

						subUserArticleViewHolder.seeAllContainer.setVisibility(View.GONE);
						subUserArticleViewHolder.shareContainer.setVisibility(View.GONE);

						if(TextUtils.isEmpty(data.getPhone()))
						{
							subUserArticleViewHolder.callContainer.setVisibility(View.GONE);
						}
						else
						{
							subUserArticleViewHolder.callContainer.setTag(data);
							subUserArticleViewHolder.callContainer.setOnClickListener(this);
							subUserArticleViewHolder.callContainer.setVisibility(View.VISIBLE);
						}

						subUserArticleViewHolder.statusIcon.setTag(data);
						subUserArticleViewHolder.statusIcon.setOnClickListener(this);
						subUserArticleViewHolder.statusIcon.setVisibility(View.VISIBLE);
						subUserArticleViewHolder.statusIcon.setImageResource(PostParser.statusIcon(data.getStatus()));
						
					}
					else
					{
						// See-all is tagged with the ArticleGroup, not an Article2, which is why
						// onClick handles its id before casting tags to Article2.
						subUserArticleViewHolder.seeAllContainer.setTag(articleGroup);
						subUserArticleViewHolder.seeAllContainer.setOnClickListener(this);
						subUserArticleViewHolder.seeAllContainer.setVisibility(View.VISIBLE);
						
						subUserArticleViewHolder.shareContainer.setTag(data);
						subUserArticleViewHolder.shareContainer.setOnClickListener(this);
						subUserArticleViewHolder.shareContainer.setVisibility(View.VISIBLE);

						subUserArticleViewHolder.editContainer.setVisibility(View.GONE);
						subUserArticleViewHolder.removeContainer.setVisibility(View.GONE);
						subUserArticleViewHolder.callContainer.setVisibility(View.GONE);
						subUserArticleViewHolder.statusIcon.setVisibility(View.GONE);
					}
				}
			}
		}

		return view;
	}


	@Override
	public void onClick(View v)
	{
		// See-all is checked first because its tag is an ArticleGroup, and the Article2 cast below
		// would fail for it; it also needs a fragment attached to an activity.
		if (v.getId() == R.id.llay_SeeAll)
		{
			ArticleGroup articleGroup = (ArticleGroup) v.getTag();
			
			if(articleGroup != null && fragment!=null && fragment.getActivity() !=null )
			{
				int articleType = firstArticleType(articleGroup);
				// Opens the see-all screen at the group's current page, with one FeedItem per
				// article and the first article's type, which is 0 for an empty group.
				int position = articleGroup.getCurrentPage();

				ArrayList itemList = buildItemList(articleGroup);
				
				ClubUtils.openSeeAllPostScreen(fragment.getActivity(), position, itemList, articleType);
			}
		}
		else
		{
			Article2 data = (Article2) v.getTag();
			// Every other action needs the tagged article and a non-null fragment.
			if(data != null && fragment!=null)
			{
				// Like and like count only show a toast at the top, offset by the yOffset
				// dimension.
				if (v.getId() == R.id.img_Like)
				{
					ClubUtils.showToast(context, "Like", Toast.LENGTH_SHORT, Gravity.TOP, context.getResources().getDimension(R.dimen.yOffset));
				}
				else if (v.getId() == R.id.txt_LikeCount)
				{
					ClubUtils.showToast(context, "Like Count", Toast.LENGTH_SHORT, Gravity.TOP, context.getResources().getDimension(R.dimen.yOffset));
				}
				else if (v.getId() == R.id.llay_Share)
				{
					shareArticle(v, data);
				}
				else if (v.getId() == R.id.llay_Edit)
				{
					// Edit, remove and call act only for MyArticlesFragment, matching the
					// containers getView shows for it; edit passes the disk cache along with the
					// article.
					if(fragment instanceof MyArticlesFragment)
					{
						DiskBasedCache dcache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
						ClubUtils.openArticleEditor(fragment.getActivity(), dcache, data);
					}
				}
				else if (v.getId() == R.id.llay_Remove)
				{
					// Removal goes through the fragment's confirmDelete with the article id.
					if(fragment instanceof MyArticlesFragment)
					{
						((MyArticlesFragment)fragment).confirmDelete(data.getId());
					}
				}
				else if (v.getId() == R.id.llay_Call)
				{
					if(fragment instanceof MyArticlesFragment)
					{
						ClubUtils.dialPhone(context, "" + data.getPhone());
					}
				}
				else if (v.getId() == R.id.img_Status)
				{
					// Status only toasts the status name from PostParser.
					ClubUtils.showToast(context, "" + PostParser.statusName(data.getStatus()) + " Status", Toast.LENGTH_SHORT, Gravity.TOP, context.getResources().getDimension(R.dimen.yOffset));
				}
				else if (v.getId() == R.id.txt_Description)
				{
					// Shows the description in a dialog with the type's icon; unlike
					// SubArticleView, nothing is marked read and no refresh follows.
					if(!TextUtils.isEmpty(data.getDescription()))
					{
						CustomAlertDialog alertDialog = new CustomAlertDialog(context);
						alertDialog.configure(	ArticleResponseParser.getTypeIconRes(data.getType()),
												"" + data.getTitle(),
												"" + data.getDescription(),
												true,
												"OK",
												false,
												"Cancel",
												false,
												null,
												null);
						alertDialog.show();
					}
				}
			}
		}
	}
}
