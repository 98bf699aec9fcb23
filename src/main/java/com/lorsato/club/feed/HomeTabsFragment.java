/*
 * Shows two pagers: one over the messages passed in the arguments, and one over the media of a
 * stored ad, with fading share, contact and location icons. onCreate registers a local receiver
 * for new ads and onDestroy removes it. onCreateView binds the views, marks the opening message
 * read and calls showNewAd, which loads the ad from file and resets the icons. showNewAd replaces
 * notificationAd, pageSource and actionExpanded together, and the click handlers read them without
 * reloading. A delayed runnable on the main handler completes the hiding of the icons.
 */
package com.lorsato.club.feed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.VolleySingletonFilesDir;
import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.adapters.NotificationPagerAdapter;
import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.model.VenueInfo;
import com.lorsato.club.utility.CirclePageIndicator;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.lorsato.jito.ClubApp;
import com.lorsato.jito.R;

import java.util.ArrayList;

/**
 * Message detail pager of NotificationDetailScreen. Pages through the messages in "extra_Data",
 * starting at "extra_Position", and marks each message read when its page is shown. Below the
 * messages it shows the notification ad that NotificationAdFetcher stores in notificationad.ser,
 * again whenever "com.action.NewAd" is broadcast.
 *
 * The ad is a VenueInfo as AdParser fills it: Title in name, Description in address, PhoneNo in
 * city, EmailId in postcode, Url in phone, Location in imageUrl, EndDate in website and the media
 * in facilities.
 */
public class HomeTabsFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Opened in onCreate; loadNotificationAd reads the ad flag from it.
	 */
	private SharedPreferences prefs = null;
	/**
	 * Never null after onCreateView; positions from the message pager index into it directly.
	 */
	private ArrayList messages = new ArrayList();
	private ViewPager messagePager = null;
	private View adContainer = null;
	private ViewPager adPager = null;
	/**
	 * The ad's media adapter; PageChangeListener keeps the indicator in step only while it holds
	 * more than one item.
	 */
	MediaPagerAdapter pageSource = null;
	/**
	 * The ad's page indicator.
	 */
	CirclePageIndicator pageIndicator = null;
	private ImageView actionButton = null, contactButton = null, shareButton = null,
			locationButton = null;
	/**
	 * The ad shown now, or null; onClick does nothing while it is null.
	 */
	private VenueInfo notificationAd = null;
	private AdShowReceiver adReceiver = null;
	/**
	 * True while the action icons are shown or fading in; cleared when they start fading out and
	 * whenever an ad is loaded.
	 */
	private boolean actionExpanded = false;
	private Handler handler = new Handler();
	/**
	 * Posted 300 ms after a fade-out starts. Every place that shows the icons again, or loads a
	 * new ad, removes it first so a pending hide cannot cut short a fresh show.
	 */
	private Runnable dismissRunnable = new DismissRunnable(this);

	public static HomeTabsFragment newInstance(Bundle arguments) {
		HomeTabsFragment fragment = new HomeTabsFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Marks the message at the position read in the database and in the list, then refreshes the
	 * launcher badge and the Messages tab. Messages already read are left alone.
	 */
	private synchronized void markAsRead(int position) {
		// Out-of-range positions, a detached fragment and a missing list are ignored, and nothing
		// is written.
		if (getActivity() == null || messages == null || position < 0 || position >= messages.size())
			return;
		ProgrammeInfo message = (ProgrammeInfo) messages.get(position);
		// A getDurationMinutes() of 1 is what this method writes after marking, so a message
		// already at 1 is not written, counted or broadcast again.
		if (message != null && message.getDurationMinutes() != 1) {
			ClubApp app = (ClubApp) getActivity().getApplicationContext();
			app.getDbHelper(app).markAsRead(app.getDatabase(app), message);
			// Also set on the in-memory item, so paging back to the same message does not repeat
			// the database write.
			message.setDurationMinutes(1);
			ClubUtils.refreshBadge(app);
			getActivity().sendBroadcast(new Intent("Notification_TabRefresh"));
		}
	}

	/**
	 * The stored ad while the flag says one is kept, its file reads back, it has media and its end
	 * date has not passed; otherwise null.
	 */
	private VenueInfo loadNotificationAd() {
		try {
			// The flag is checked before the file is read, and storage must be mounted; any
			// exception while reading or parsing is caught, and the method then returns null.
			if (prefs.getBoolean("sp_hasnotificationad", false) && ClubUtils.isExternalStorageMounted()) {
				VenueInfo storedAd = (VenueInfo) new SerializableFileStore().readObject(
						ClubUtils.getExternalFilePath(getActivity(), "notificationad.ser"));
				if (storedAd != null && storedAd.getMediaList() != null && storedAd.getMediaList().size() > 0) {
					// An ad with no end date never expires; otherwise getWebsite is parsed with
					// the pattern shown and compared with the current date.
					if (TextUtils.isEmpty(storedAd.getWebsite())
							|| DateUtils.isNotExpired(DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", storedAd.getWebsite()),
									DateUtils.getCurrentDate())) {
						return storedAd;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows the stored notification ad, or hides the ad area when there is none. The media comes
	 * from the persistent cache that NotificationAdFetcher filled.
	 */
	public synchronized void showNewAd() {
		if (getActivity() == null || adContainer == null)
			return;
		notificationAd = loadNotificationAd();
		// Every load puts the icons back in the collapsed state and drops any pending hide, since
		// those belonged to the previous ad.
		actionExpanded = false;
		handler.removeCallbacks(dismissRunnable);
		if (notificationAd == null) {
			// With no ad, the pager and indicator are detached before the area is hidden, so no
			// adapter keeps the old media.
			pageSource = null;
			adPager.setAdapter(null);
			pageIndicator.setViewPager(null);
			adContainer.setVisibility(View.GONE);
			return;
		}
		VolleySingletonFilesDir volley = VolleySingletonFilesDir.getInstance(getActivity());
		pageSource = new MediaPagerAdapter(getActivity(), volley.getImageLoader(),
				volley.getRequestQueue(), 5, LayoutInflater.from(getActivity()),
				notificationAd.getMediaList());
		adPager.setAdapter(pageSource);
		// Jumps to the first media item without animation, since the adapter is new.
		adPager.setCurrentItem(0, false);
		// The dots show only for more than one media item.
		pageIndicator.setViewPager(notificationAd.getMediaList().size() > 1 ? adPager : null);
		// Hides the icons and stores the new ad's contact list on the contact button's tag.
		setActive(false);
		adContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the ad's action icons (share, contact when the ad has a phone, email or website, and
	 * location when it has coordinates), or hides them all.
	 */
	void setActive(boolean active) {
		if (shareButton == null)
			return;
		// Rebuilt on every call, so the contact button's tag matches the current ad even while the
		// icons are hidden.
		ArrayList<ResultItem> contactItems = buildContactItems();
		// A value of -1 for either coordinate counts as no location.
		boolean hasLocation = notificationAd != null && notificationAd.getLatitude() != -1
				&& notificationAd.getLongitude() != -1;
		showAction(shareButton, active && notificationAd != null);
		showAction(contactButton, active && contactItems.size() > 0);
		showAction(locationButton, active && hasLocation);
		contactButton.setTag(contactItems);
	}

	private void showAction(ImageView button, boolean show) {
		if (show) {
			// A shown icon starts fully transparent so that fadeActions can bring it in; a hidden
			// one stays INVISIBLE and keeps its place in the layout.
			button.setAlpha(0f);
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.INVISIBLE);
		}
	}

	private void fadeActions(float alpha) {
		// Each icon animates to the given alpha over 300 ms, the same delay used for the pending
		// hide.
		shareButton.animate().alpha(alpha).setDuration(300L);
		contactButton.animate().alpha(alpha).setDuration(300L);
		locationButton.animate().alpha(alpha).setDuration(300L);
	}

	/**
	 * Positions 1 phone, 2 email and 3 website are the codes onResultItemClicked switches on.
	 */
	private ArrayList<ResultItem> buildContactItems() {
		// Returns an empty list, never null, when there is no ad or no contact field. Example: an
		// ad with a phone number and a website but no email gives two items, with positions 1 and
		// 3.
		ArrayList<ResultItem> items = new ArrayList<ResultItem>();
		if (notificationAd == null)
			return items;
		if (!TextUtils.isEmpty(notificationAd.getCity())) {
			ResultItem item = new ResultItem();
			item.setCode(R.drawable.ic_phonecall_normal);
			item.setLabel("Phone");
			item.setPosition(1);
			item.setValue(notificationAd);
			items.add(item);
		}
		if (!TextUtils.isEmpty(notificationAd.getPostcode())) {
			ResultItem item = new ResultItem();
			item.setCode(R.drawable.ic_email_normal);
			item.setLabel("Email");
			item.setPosition(2);
			item.setValue(notificationAd);
			items.add(item);
		}
		if (!TextUtils.isEmpty(notificationAd.getPhone())) {
			ResultItem item = new ResultItem();
			item.setCode(R.drawable.ic_url_normal);
			item.setLabel("Website");
			item.setPosition(3);
			item.setValue(notificationAd);
			items.add(item);
		}
		return items;
	}

	void onResultItemClicked(ResultItem item) {
		if (item == null || getActivity() == null)
			return;
		// The ad comes from the item itself, not from notificationAd, so an item built before a
		// reload still acts on the ad it was built from.
		VenueInfo ad = (VenueInfo) item.getValue();
		if (ad == null)
			return;
		switch (item.getPosition()) {
		case 1:
			ClubUtils.dialPhone(getActivity(), ad.getCity());
			break;
		case 2:
			ClubUtils.sendEmail(getActivity(), "" + ad.getPostcode(), "Regarding " + ad.getName(), "Hi,", null);
			break;
		case 3:
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + ad.getPhone()));
			ClubUtils.singleIntentChooser(getActivity(), webIntent, (Intent) webIntent.clone(), "Do Action");
			break;
		default:
			break;
		}
	}

	private String buildDetailsText(VenueInfo ad) {
		// Parts are added in a fixed order and only when present, each after its separator.
		// Example: a name and a phone number only give a newline and the name, then two newlines,
		// "PhoneNo : " and the number.
		String detailsText = "";
		if (!TextUtils.isEmpty(ad.getName()))
			detailsText = detailsText + "\n" + ad.getName();
		if (!TextUtils.isEmpty(ad.getAddress()))
			detailsText = detailsText + "\n\n" + ad.getAddress();
		if (!TextUtils.isEmpty(ad.getImageUrl()))
			detailsText = detailsText + "\n\nLocation : " + ad.getImageUrl();
		if (ad.getLatitude() != -1 && ad.getLongitude() != -1)
			detailsText = detailsText + String.format("\n\nhttp://maps.google.com/?q=%s,%s", ad.getLatitude(), ad.getLongitude());
		if (!TextUtils.isEmpty(ad.getPostcode()))
			detailsText = detailsText + "\n\nEmailId : " + ad.getPostcode();
		if (!TextUtils.isEmpty(ad.getCity()))
			detailsText = detailsText + "\n\nPhoneNo : " + ad.getCity();
		if (!TextUtils.isEmpty(ad.getPhone()))
			detailsText = detailsText + "\n\nWebSite : " + ad.getPhone();
		return detailsText;
	}

	private void shareAd() {
		// Shares the media item the ad pager is showing; showNewAd builds the pager's adapter from
		// this same media list, so the index falls within it.
		Subscription currentMedia = (Subscription) notificationAd.getMediaList().get(adPager.getCurrentItem());
		ClubUtils.shareMedia(getActivity(), VolleySingletonFilesDir.getInstance(getActivity()).getDiskBasedCache(),
				notificationAd.getName(), buildDetailsText(notificationAd), currentMedia);
	}

	private void openMap() {
		String label = "";
		if (!TextUtils.isEmpty(notificationAd.getName()))
			label = notificationAd.getName() + "\n";
		if (!TextUtils.isEmpty(notificationAd.getImageUrl()))
			label = label + notificationAd.getImageUrl();
		// The geo URI carries latitude,longitude as the query, with the name and location text in
		// parentheses as the label.
		String latLng = "" + notificationAd.getLatitude() + "," + notificationAd.getLongitude();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=%s(%s)", latLng, label)));
		ClubUtils.singleIntentChooser(getActivity(), intent, (Intent) intent.clone(), "Do Action");
	}

	@Override
	public void onClick(View v) {
		// Every button acts on the loaded ad, so all clicks are ignored while there is none.
		if (notificationAd == null)
			return;
		if (v.getId() == R.id.img_Action) {
			if (actionExpanded) {
				// The icons fade out first and are hidden once the fade is over.
				actionExpanded = false;
				fadeActions(0f);
				handler.postDelayed(dismissRunnable, 300L);
			} else {
				// setActive makes the icons visible at alpha 0 and they are then faded to 1.
				// Removing the pending hide first keeps a quick second tap from being undone by
				// the earlier fade-out's hide.
				actionExpanded = true;
				handler.removeCallbacks(dismissRunnable);
				setActive(true);
				fadeActions(1f);
			}
		} else if (v.getId() == R.id.img_Share) {
			shareAd();
		} else if (v.getId() == R.id.img_bookingticket) {
			@SuppressWarnings("unchecked")
			ArrayList<ResultItem> contactItems = (ArrayList<ResultItem>) v.getTag();
			if (contactItems == null || contactItems.size() == 0)
				return;
			if (contactItems.size() == 1) {
				onResultItemClicked(contactItems.get(0));
			} else {
				new AlertDialog.Builder(getActivity(), R.style.Theme_MyAlertDialog)
						.setTitle(FontUtils.applyFont(getActivity(), "Select Option", "Roboto_Medium.ttf"))
						.setAdapter(new IconItemAdapter(getActivity(), contactItems),
								new ItemDeleteListener(this, contactItems))
						.show();
			}
		} else if (v.getId() == R.id.img_Location) {
			openMap();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The message pager's listener: the message paged to is marked read.
	 */
	@Override
	public void onPageSelected(int position) {
		markAsRead(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + getClass().getSimpleName());
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		adReceiver = new AdShowReceiver(this);
		// Registered in onCreate rather than with the view, so a broadcast can arrive before
		// onCreateView; showNewAd then returns early because adContainer is still null.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(adReceiver,
				new IntentFilter("com.action.NewAd"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("Club", "onCreateView " + getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_hometabs, container, false);

		adContainer = view.findViewById(R.id.rlay_ad_container);
		adPager = (ViewPager) view.findViewById(R.id.viewpager_media);
		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circlePageIndicator);
		adPager.addOnPageChangeListener(new PageChangeListener(this));
		actionButton = (ImageView) view.findViewById(R.id.img_Action);
		actionButton.setOnClickListener(this);
		shareButton = (ImageView) view.findViewById(R.id.img_Share);
		shareButton.setOnClickListener(this);
		contactButton = (ImageView) view.findViewById(R.id.img_bookingticket);
		contactButton.setOnClickListener(this);
		locationButton = (ImageView) view.findViewById(R.id.img_Location);
		locationButton.setOnClickListener(this);

		// Without arguments, or with no message list in them, the pager shows an empty list
		// starting at position 0.
		int position = 0;
		if (getArguments() != null) {
			messages = (ArrayList) getArguments().getSerializable("extra_Data");
			position = getArguments().getInt("extra_Position", 0);
		}
		if (messages == null)
			messages = new ArrayList();

		messagePager = (ViewPager) view.findViewById(R.id.viewpager_notification);
		messagePager.setAdapter(new NotificationPagerAdapter(getActivity(), inflater, messages));
		// The pager already starts at 0, so only a valid later position is set; an out-of-range
		// position is ignored.
		if (position > 0 && position < messages.size())
			messagePager.setCurrentItem(position, false);
		// The listener is added after the start page is set, so the opening message is marked by
		// the direct call below rather than by a page callback.
		messagePager.addOnPageChangeListener(this);
		markAsRead(messagePager.getCurrentItem());

		// Called only once the views exist, since showNewAd returns early while adContainer is
		// null.
		showNewAd();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Club", "onDestroy " + getClass().getSimpleName());
		// Dropping the pending hide keeps it from running after the fragment is destroyed.
		handler.removeCallbacks(dismissRunnable);
		if (adReceiver != null)
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(adReceiver);
	}
}
