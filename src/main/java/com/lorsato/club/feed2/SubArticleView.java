/*
 * Binds advertisement feed rows and handles clicks on them. getView inflates or recycles a row,
 * keeps its views in a SubArticleViewHolder stored as the row's tag, and fills the row from the
 * Advertisement inside the FeedItem. That Advertisement becomes the tag of each clickable view,
 * and this object is their listener. onClick reads the tag back to open the website, share, or
 * show the description. After marking an item read, onClick posts RefreshAfterOpen or
 * RefreshAfterDialog so the adapter redraws the read icon.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.model.Advertisement;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.jito.R;

public final class SubArticleView implements View.OnClickListener
{
	private Context context = null;
	/**
	 * Package-visible so RefreshAfterOpen and RefreshAfterDialog can call notifyDataSetChanged on
	 * it; when null, clicks skip the refresh.
	 */
	RecyclerView.Adapter adapter = null;

	private MediaPagerAdapter mediaAdapter = null;
	private Fragment fragment = null;
	
	public SubArticleView(Context context, Fragment fragment, RecyclerView.Adapter adapter)
	{
		this.context = context;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	/**
	 * Appends each non-empty field; the title follows one newline and every later field a blank
	 * line, so the text starts with a line break whenever a title is set. Example: title "Sale",
	 * website "x.com", others empty, gives "\nSale\n\nWebSite : x.com"; all fields empty gives "".
	 */
	private String buildShareText(Advertisement advertisement)
	{
		String shareText = "";
		
		if(!TextUtils.isEmpty(advertisement.getTitle()))
		{
			shareText += "\n" + advertisement.getTitle();
		}
		
		if(!TextUtils.isEmpty(advertisement.getDescription()))
		{
			shareText += "\n\n" + advertisement.getDescription();
		}

		if(!TextUtils.isEmpty(advertisement.getShareText()))
		{
			shareText += "\n\n" + advertisement.getShareText();
		}
		
		if(!TextUtils.isEmpty(advertisement.getAuthor()))
		{
			shareText += "\n\n" + advertisement.getAuthor();
		}

		if(!TextUtils.isEmpty(advertisement.getWebsite()))
		{
			shareText += "\n\nWebSite : " + advertisement.getWebsite();
		}

		return shareText;
	}
	
	/**
	 * Shares only when the title is non-empty, with the title as subject and buildShareText as the
	 * body.
	 */
	private void shareArticle(View view, Advertisement advertisement) 
	{
		if(!TextUtils.isEmpty(advertisement.getTitle()))
		{
			String subject = "" + advertisement.getTitle();
			String shareText = buildShareText(advertisement);
			// Attaches the media item at getMediaIndex, which is the page last selected in the
			// row's pager; with null or empty media, nothing is attached.
			Subscription subscription = (advertisement.getMedia()!=null && advertisement.getMedia().size() > 0 ? advertisement.getMedia().get(advertisement.getMediaIndex()) : null);
			DiskBasedCache dcache = VolleySingletonCacheDir.getInstance(context).getDiskBasedCache();
			ClubUtils.shareMedia(context, dcache, subject, shareText, subscription);
		}
	}

	/**
	 * A non-null recycledView must be a row inflated here, carrying its SubArticleViewHolder tag;
	 * otherwise a new row is inflated and its views are looked up once. Every shown field is
	 * rewritten on each bind, so a recycled row never keeps the previous item's content.
	 */
	public synchronized View getView(LayoutInflater inflater, View recycledView, ViewGroup viewGroup, FeedItem item)
	{
		SubArticleViewHolder subArticleViewHolder = null;

		View rowView = recycledView;
		if (rowView == null) 
		{

			rowView = inflater.inflate(R.layout.xsubarticleitem_row, viewGroup, false);
			subArticleViewHolder = new SubArticleViewHolder(this);
			subArticleViewHolder.titleView = (TextView) rowView.findViewById(R.id.txt_Title);
			subArticleViewHolder.titleView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Medium.ttf"));
			
			subArticleViewHolder.descriptionView = (TextView) rowView.findViewById(R.id.txt_Description);
			subArticleViewHolder.descriptionView.setTypeface(FontUtils.getTypeface(context.getResources(), "Roboto_Regular.ttf"));
			
			subArticleViewHolder.mediaPager = (ViewPagerIntercept) rowView.findViewById(R.id.viewpager_media);
			subArticleViewHolder.mediaPager.setOffscreenPageLimit(2);
			subArticleViewHolder.mediaPager.setClipChildren(false);
			
			subArticleViewHolder.urlImage = (ImageView) rowView.findViewById(R.id.img_Url);		
			subArticleViewHolder.shareImage = (ImageView) rowView.findViewById(R.id.img_Share);		

			rowView.setTag(subArticleViewHolder);
		}
		else
		{
			subArticleViewHolder = (SubArticleViewHolder) rowView.getTag();
		}

		// A null item, or data that is null after the cast to Advertisement, returns the row
		// without rebinding.
		if(item != null && subArticleViewHolder != null)
		{
			Advertisement data =   (Advertisement) item.getData();

			if(data != null)
			{
				// Both branches make the title visible; an empty title is set to "" so a recycled
				// row drops its old title.
				if(TextUtils.isEmpty(data.getTitle()))
				{
					subArticleViewHolder.titleView.setVisibility(View.VISIBLE);
					subArticleViewHolder.titleView.setText("");
				}
				else
				{
					subArticleViewHolder.titleView.setVisibility(View.VISIBLE);
					subArticleViewHolder.titleView.setText(data.getTitle());
				}

				if(!TextUtils.isEmpty(data.getDescription()))
				{
					subArticleViewHolder.descriptionView.setVisibility(View.VISIBLE);
					subArticleViewHolder.descriptionView.setText(data.getDescription());
					subArticleViewHolder.descriptionView.setTag(data);
					subArticleViewHolder.descriptionView.setOnClickListener(this);
					// The read flag picks the right-hand icon; onClick sets the flag and refreshes
					// the adapter, so this branch runs again and shows ic_read.
					if(data.isRead())
					{
						subArticleViewHolder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_read, 0);
					}
					else
					{
						subArticleViewHolder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unread, 0);
					}
				}
				else
				{
					// INVISIBLE rather than GONE keeps the description's space in the layout.
					subArticleViewHolder.descriptionView.setVisibility(View.INVISIBLE);
				}
				
				if(data.getMedia() != null)
				{
					if(data.getMedia().size() > 0)
					{
						subArticleViewHolder.mediaPager.setVisibility(View.VISIBLE);
						
						mediaAdapter = new MediaPagerAdapter(	context, 
																VolleySingletonCacheDir.getInstance(context).getImageLoader(),
																VolleySingletonCacheDir.getInstance(context).getRequestQueue(), 
																1, inflater, data.getMedia());
						// Listeners are cleared before the new adapter is set, so a listener left
						// from the row's previous advertisement can't write page indexes into that
						// old object. The new listener is added only after the saved page is
						// restored.
						subArticleViewHolder.mediaPager.clearOnPageChangeListeners();
						subArticleViewHolder.mediaPager.setAdapter(mediaAdapter);

						// Restores the saved page only if it exists. With 3 media items, index 2
						// is restored, while index 3 leaves the pager on its default page.
						if(subArticleViewHolder.mediaPager.getAdapter().getCount() > data.getMediaIndex())
						{
							subArticleViewHolder.mediaPager.setCurrentItem(data.getMediaIndex(), false);
						}
						
						subArticleViewHolder.mediaPager.addOnPageChangeListener(new MediaPageChangeListener(this, subArticleViewHolder.mediaPager, data));
					}
					else
					{
						subArticleViewHolder.mediaPager.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					subArticleViewHolder.mediaPager.setVisibility(View.INVISIBLE);
				}

				// The URL icon gets its tag and listener even when it is hidden; GONE removes it
				// from the layout when there is no website.
				subArticleViewHolder.urlImage.setTag(data);
				subArticleViewHolder.urlImage.setOnClickListener(this);
				if(!TextUtils.isEmpty(data.getWebsite()))
				{
					subArticleViewHolder.urlImage.setVisibility(View.VISIBLE);
				}
				else
				{
					subArticleViewHolder.urlImage.setVisibility(View.GONE);
				}

				subArticleViewHolder.shareImage.setTag(data);		
				subArticleViewHolder.shareImage.setOnClickListener(this);
			}
		}


		return rowView;	
	}

	@Override
	public void onClick(View v)
	{
		// getView tags each clickable view with its Advertisement; a click on a view without a tag
		// is ignored.
		Advertisement advertisement = (Advertisement) v.getTag();
		if(advertisement != null)
		{
			if (v.getId() == R.id.img_Url)
			{
				if(!TextUtils.isEmpty(advertisement.getWebsite()))
				{
					Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( "" + advertisement.getWebsite()));
					Intent intent2 = (Intent) openIntent.clone();
					ClubUtils.singleIntentChooser(context, openIntent, intent2, "Do Action");
				}
			}
			else if (v.getId() == R.id.img_Share)
			{
				shareArticle(v, advertisement);
			}
			else if (v.getId() == R.id.txt_Description)
			{
				// When a website exists, tapping the description opens it. Without a website, the
				// description is shown in a dialog, but only if it is non-empty.
				if(!TextUtils.isEmpty(advertisement.getWebsite()))
				{
					Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( "" + advertisement.getWebsite()));
					Intent intent2 = (Intent) openIntent.clone();
					ClubUtils.singleIntentChooser(context, openIntent, intent2, "Do Action");
					// Marking the item read and then refreshing the adapter turns the row's
					// ic_unread icon into ic_read on the next bind.
					advertisement.setRead(true);
					// The refresh is posted with runOnUiThread, so context must be an Activity
					// here or the cast throws ClassCastException.
					if(adapter != null)
					{
						((Activity)context).runOnUiThread(new RefreshAfterOpen(this));
					}
				}
				else
				{
					if(!TextUtils.isEmpty(advertisement.getDescription()))
					{
						CustomAlertDialog alertDialog = new CustomAlertDialog(context);
						alertDialog.configure(	R.drawable.ic_emailid_normal,
												"" + advertisement.getTitle(),
												"" + advertisement.getDescription(),
												true,
												"OK",
												false,
												"Cancel",
												false,
												null,
												null);
						alertDialog.show();
						// Read is set right after show(), without waiting for the dialog to close;
						// the adapter is refreshed the same way as after opening a website.
						advertisement.setRead(true);
						if(adapter != null)
						{
							((Activity)context).runOnUiThread(new RefreshAfterDialog(this));
						}
					}
				}
			}
		}
	}
}
