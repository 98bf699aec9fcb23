/*
 * Binds feed rows whose content is a MemberProfile: title, email, phone, expandable text, posted
 * date and an image pager. The hosting fragment decides the rest of the row: MyPostsFragment gets
 * edit and hide/show controls, and any other host gets contact-action and share icons. Every click
 * returns to onClick, which tells views apart by id and reads its model from the view's tag: an
 * ArrayList of ResultItem on the action icon and the MemberProfile elsewhere. Expanded state is
 * written back through setVerified and the selected page through setVisits, so a later bind
 * restores both.
 */
package com.lorsato.club.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.VolleySingletonCacheDir;
import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.feed.MyPostsFragment;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.ExpandableTextView;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

import java.util.ArrayList;

public final class MessageAdapter implements View.OnClickListener {

	// Reference variables.
	Context context = null;
	private LayoutInflater inflater = null;
	RecyclerView.Adapter adapter = null;
	private MediaPagerAdapter pagerAdapter = null;
	private Fragment fragment = null;

	public MessageAdapter(Context context, LayoutInflater inflater,
			Fragment fragment, RecyclerView.Adapter adapter) {
		this.context = context;
		this.inflater = inflater;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	/**
	 * Appends each non-empty field in a fixed order. The first appended field follows one newline
	 * and each later field follows a blank line. For example, last name "A" and notes "N" alone
	 * give "\nA\n\nN". The labels Location, EmailId, PhoneNo and WebSite prefix getWebsite,
	 * getPhotoUrl, getCountry and getBio respectively.
	 */
	private String buildShareText(MemberProfile card) {
		String result = "";
		if (!TextUtils.isEmpty(card.getLastName())) {
			result += "\n" + card.getLastName();
		}
		if (!TextUtils.isEmpty(card.getFirstName())) {
			result += "\n\n" + card.getFirstName();
		}
		if (!TextUtils.isEmpty(card.getNotes())) {
			result += "\n\n" + card.getNotes();
		}
		if (!TextUtils.isEmpty(card.getWebsite())) {
			result += "\n\nLocation : " + card.getWebsite();
		}
		if (!TextUtils.isEmpty(card.getPhotoUrl())) {
			result += "\n\nEmailId : " + card.getPhotoUrl();
		}
		if (!TextUtils.isEmpty(card.getCountry())) {
			result += "\n\nPhoneNo : " + card.getCountry();
		}
		if (!TextUtils.isEmpty(card.getBio())) {
			result += "\n\nWebSite : " + card.getBio();
		}
		return result;
	}

	/**
	 * Shares only when the last name is non-empty, and that name is also the share title. When
	 * interests exist, the one at index getVisits(), the page last selected in the pager, is sent
	 * as the media; otherwise the media is null.
	 */
	private void shareMessage(View view, MemberProfile card) {
		if (!TextUtils.isEmpty(card.getLastName())) {
			String shareTitle = "" + card.getLastName();
			String shareText = buildShareText(card);
			Subscription shareMedia = null;
			if (card.getInterests() != null && card.getInterests().size() > 0) {
				shareMedia = card.getInterests().get(card.getVisits());
			}
			DiskBasedCache dbCache = VolleySingletonCacheDir
					.getInstance(this.context).getDiskBasedCache();
			ClubUtils.shareMedia(this.context, dbCache, shareTitle, shareText,
					shareMedia);
		}

	}

	/**
	 * Adds actions in the fixed order Phone 1, Email 2, Website 3; performAction switches on these
	 * position numbers. With singleAction each enabled action sets its own icon, which, with
	 * exactly one enabled, shows that action's icon. The list becomes the icon's tag for onClick.
	 */
	private void setupActions(MemberProfile message, ImageView actionIcon,
			boolean singleAction, boolean call, boolean email, boolean browse) {

		ArrayList<ResultItem> actions = new ArrayList<ResultItem>();
		if (call) {
			ResultItem item = new ResultItem();
			item.setCode(R.drawable.ic_phonecall_normal);
			item.setLabel("Phone");
			item.setPosition(1);
			item.setValue(message);
			actions.add(item);
			if (singleAction)
				actionIcon.setImageResource(R.drawable.ic_phonecall);
		}
		if (email) {
			ResultItem item = new ResultItem();
			item.setCode(R.drawable.ic_email_normal);
			item.setLabel("Email");
			item.setPosition(2);
			item.setValue(message);
			actions.add(item);
			if (singleAction)
				actionIcon.setImageResource(R.drawable.ic_email);
		}
		if (browse) {
			ResultItem item = new ResultItem();
			item.setCode(R.drawable.ic_url_normal);
			item.setLabel("Website");
			item.setPosition(3);
			item.setValue(message);
			actions.add(item);
			if (singleAction)
				actionIcon.setImageResource(R.drawable.ic_url);
		}
		actionIcon.setOnClickListener(this);
		actionIcon.setTag(actions);
	}

	/**
	 * A count of 0 hides the icon. A count of 1 shows that action's own icon. More than 1 shows
	 * the generic contact-action icon, and a click then opens a chooser.
	 */
	private final void showActionIcons(MemberProfile message,
			ImageView actionIcon, int count, boolean call, boolean email,
			boolean browse) {
		if (count > 0) {
			actionIcon.setVisibility(View.VISIBLE);
			if (count == 1) {
				setupActions(message, actionIcon, true, call, email, browse);
			} else {
				actionIcon.setImageResource(R.drawable.ic_contact_action);
				setupActions(message, actionIcon, false, call, email, browse);
			}
		} else {
			actionIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * Position 1 dials getCountry(). Position 2 emails getPhotoUrl() with subject "Regarding "
	 * plus the last name. Position 3 opens getBio() as a URI through a chooser, and only when
	 * getBio() is non-empty. A null action, a null value or any other position does nothing.
	 */
	void performAction(ResultItem action) {
		if (action != null) {
			MemberProfile message = (MemberProfile) action.getValue();
			if (message != null) {
				switch (action.getPosition()) {

				case 1:
					String phone = message.getCountry();
					ClubUtils.dialPhone(this.context, phone);

					break;
				case 2:
					String email = message.getPhotoUrl();
					String subject = "Regarding " + message.getLastName();
					String body = "Hi,";
					ClubUtils.sendEmail(this.context, "" + email, subject,
							body, null);
					break;
				case 3:
					if (!TextUtils.isEmpty(message.getBio())) {
						Intent intentUrl = new Intent(Intent.ACTION_VIEW,
								Uri.parse("" + message.getBio()));
						Intent chooserIntent = (Intent) intentUrl.clone();
						ClubUtils.singleIntentChooser(this.context, intentUrl,
								chooserIntent, "Do Action");
					}
					break;

				default:
					break;
				}
			}
		}
	}

	public MessageViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.xmessageitem_row, parent, false);
		MessageViewHolder holder = new MessageViewHolder(this, view);
		return holder;
	}

	/**
	 * Synchronized on this adapter. The holder must be a MessageViewHolder and the content a
	 * MemberProfile. A null item or null content leaves the row as it was.
	 */
	public synchronized void bindViewHolder(RecyclerView.ViewHolder holder, int position,
			FeedItem item) {
		MessageViewHolder viewHolder = (MessageViewHolder) holder;
		if (item != null && viewHolder != null) {
			MemberProfile message = (MemberProfile) item.getContent();
			if (message != null) {
				if (TextUtils.isEmpty(message.getLastName())) {
					viewHolder.titleView.setVisibility(View.VISIBLE);
					viewHolder.titleView.setText("");
				} else {
					viewHolder.titleView.setVisibility(View.VISIBLE);
					viewHolder.titleView.setText(message.getLastName());
				}
				// The container is hidden only when both email and phone are empty. Otherwise each
				// line shows on its own, so an email with an empty phone shows groupNameView
				// alone.
				if (TextUtils.isEmpty(message.getEmail())
						&& TextUtils.isEmpty(message.getPhone())) {
					viewHolder.groupContainer.setVisibility(View.GONE);
				} else {
					viewHolder.groupContainer.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(message.getEmail())) {
						viewHolder.groupNameView.setVisibility(View.GONE);
					} else {
						viewHolder.groupNameView.setVisibility(View.VISIBLE);
						viewHolder.groupNameView.setText(message.getEmail() );
					}
					if (TextUtils.isEmpty(message.getPhone())) {
						viewHolder.authorNameView.setVisibility(View.GONE);
					} else {
						viewHolder.authorNameView.setVisibility(View.VISIBLE);
						viewHolder.authorNameView.setText(message.getPhone() );
					}

				}

				// getFirstName() supplies the expandable body, with the same 80-character trimming
				// rule as the ad rows, and isVerified() holds its expanded state.
				String spanText = message.getFirstName();

				if (!TextUtils.isEmpty(spanText)) {
					viewHolder.messageText.setVisibility(View.VISIBLE);
					if (spanText.length() > 80) {
						viewHolder.messageText
								.setTrimLength(80);
						viewHolder.messageText
								.setSpanLength(ExpandableTextView.ellipsisLength);
						viewHolder.messageText.setSpannable(true);
					} else {
						viewHolder.messageText
								.setTrimLength(0);
						viewHolder.messageText
								.setSpanLength(0);
						viewHolder.messageText.setSpannable(false);
					}
					viewHolder.messageText.setTag(message);
					viewHolder.messageText.setOnClickListener(this);
					viewHolder.messageText.setExpanded(message.isVerified());
					viewHolder.messageText.setText(spanText);
				} else {
					viewHolder.messageText.setVisibility(View.GONE);
				}

				// An empty posted-on value hides the view. Otherwise ClubUtils.formatDate converts
				// it to the pattern given.
				if (TextUtils.isEmpty(item.getPostedOn())) {
					viewHolder.postedOnView.setVisibility(View.GONE);
				} else {
					viewHolder.postedOnView.setVisibility(View.VISIBLE);
					viewHolder.postedOnView.setText(ClubUtils.formatDate(
							"EEE, dd MMMM yyyy, hh:mm a", item.getPostedOn()));

				}

				if (message.getInterests() != null) {

					if (message.getInterests().size() > 0) {
						viewHolder.mediaPager.setVisibility(View.VISIBLE);

						// A new MediaPagerAdapter is built on every bind and stored in the shared
						// pagerAdapter field, so that field holds only the adapter of the row
						// bound most recently.
						pagerAdapter = new MediaPagerAdapter(
								this.context,
								VolleySingletonCacheDir.getInstance(
										this.context).getImageLoader(),
								VolleySingletonCacheDir
										.getInstance(this.context)
										.getRequestQueue(), 1, this.inflater,
								message.getInterests());
						// Old listeners are cleared first so a recycled pager stops writing into
						// its previous profile. The new listener is added only after the saved
						// page has been restored.
						viewHolder.mediaPager.clearOnPageChangeListeners();
						viewHolder.mediaPager.setAdapter(pagerAdapter);

						// getVisits() is restored only when it is below the page count. For
						// example, with 3 pages and visits 5, the pager stays where setAdapter
						// left it.
						if (viewHolder.mediaPager.getAdapter().getCount() > message
								.getVisits()) {
							viewHolder.mediaPager.setCurrentItem(
									message.getVisits(), false);
						}

						viewHolder.mediaPager
								.addOnPageChangeListener(new MessagePageChangeListener(
										this, viewHolder.mediaPager, message));

					} else {
						viewHolder.mediaPager.setVisibility(View.GONE);
					}

				} else {
					viewHolder.mediaPager.setVisibility(View.GONE);
				}

				// In MyPostsFragment the row shows edit and hide/show and hides the action and
				// share icons. Any other host gets the reverse.
				if (this.fragment instanceof MyPostsFragment) {
					viewHolder.ticketIcon.setVisibility(View.GONE);
					viewHolder.shareIcon.setVisibility(View.GONE);
					viewHolder.editButton.setTag(message);
					viewHolder.editButton.setOnClickListener(this);
					viewHolder.editButton.setVisibility(View.VISIBLE);
					viewHolder.hideShowButton.setTag(message);
					viewHolder.hideShowButton.setOnClickListener(this);
					viewHolder.hideShowButton.setVisibility(View.VISIBLE);

					// Points 1 (shown) offers Hide and points 0 (hidden) offers Show; onClick
					// sends "5" (hide) and "4" (show) for the same two values.
					if (message.getPoints() == 1) {
						// A getPoints() value other than 0 or 1 enters neither branch, so the
						// label and icon keep whatever the recycled view last showed.
						viewHolder.hideShowText.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_hide, 0, 0, 0);
						viewHolder.hideShowText.setText("Hide");
					} else if (message.getPoints() == 0) {
						viewHolder.hideShowText.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_show, 0, 0, 0);
						viewHolder.hideShowText.setText("Show");
					}

				} else {
					viewHolder.editButton.setVisibility(View.GONE);
					viewHolder.hideShowButton.setVisibility(View.GONE);
					// Each non-empty contact field enables one action and adds 1 to the count. For
					// example, country and bio set gives count 2 with call and browse, so the
					// generic icon and a chooser are used.
					int actionCount = 0;
					boolean call = false;
					if (!TextUtils.isEmpty(message.getCountry())) {
						call = true;
						actionCount++;
					}
					boolean email = false;
					if (!TextUtils.isEmpty(message.getPhotoUrl())) {
						email = true;
						actionCount++;
					}
					boolean browse = false;
					if (!TextUtils.isEmpty(message.getBio())) {
						browse = true;
						actionCount++;
					}
					showActionIcons(message, viewHolder.ticketIcon, actionCount,
							call, email, browse);
					viewHolder.shareIcon.setTag(message);
					viewHolder.shareIcon.setOnClickListener(this);
					viewHolder.shareIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_bookingticket) {
			ArrayList<ResultItem> actions = (ArrayList<ResultItem>) view
					.getTag();
			if (actions != null) {
				IconItemAdapter actionAdapter = new IconItemAdapter(
						this.context, actions);
				// create the builder with custom style
				if (actions.size() > 0 && actions.size() == 1) {
					performAction(actions.get(0));
				} else {
					AlertDialog.Builder actionBuilder = new AlertDialog.Builder(
							this.context, R.style.Theme_MyAlertDialog);
					actionBuilder
							.setTitle(
									FontUtils.getStyledTitle(this.context,
											"Select Option",
											"Roboto_Medium.ttf"))
							.setAdapter(actionAdapter,
									new MessageActionListener(this,
											actions)).show();
				}
			}
		} else {
			// All other ids expect a MemberProfile tag, and a null tag ignores the click.
			MemberProfile message = (MemberProfile) view.getTag();
			if (message != null) {
				if (view.getId() == R.id.img_Share) {
					shareMessage(view, message);
				} else if (view.getId() == R.id.extxt_MessageText) {
					if (view instanceof ExpandableTextView) {
						((ExpandableTextView) view).onClick(view);
					}
					// The toggled state is saved in the profile's verified flag, which
					// bindViewHolder reads back. The host adapter is then notified on the UI
					// thread, so the context has to be an Activity.
					message.setVerified(((ExpandableTextView) view)
							.isExpanded());
					if (this.adapter != null) {
						((Activity) this.context)
								.runOnUiThread(new NotifyDataSetChangedRunnable(
										this));
					}

				} else if (view.getId() == R.id.llay_Edit) {
					if (fragment instanceof MyPostsFragment) {
						DiskBasedCache dbCache = VolleySingletonCacheDir
								.getInstance(this.context).getDiskBasedCache();
						ClubUtils.openPostEditor(this.fragment.getActivity(),
								dbCache, message);
					}
				} else if (view.getId() == R.id.llay_HideShow) {
					if (fragment instanceof MyPostsFragment) {

						// Points 0 asks the fragment to confirm "4" with the member id, and points
						// 1 asks it to confirm "5". Any other value does nothing.
						if (message.getPoints() == 0) {
							((MyPostsFragment) fragment).confirmHideShow("4",
									message.getMemberId());
						} else if (message.getPoints() == 1) {
							((MyPostsFragment) fragment).confirmHideShow("5",
									message.getMemberId());
						}

					}
				}

			}
		}

	}

}
