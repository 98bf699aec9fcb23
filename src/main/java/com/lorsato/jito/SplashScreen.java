/*
 * Runs the launch screen. It shows a cached splash image or the bundled default, then either
 * registers the device or, after two seconds, runs a setup runnable that may show a splash ad
 * before moving on. State shared across these steps lives in fields: the loaded splashAd, the ad
 * views, the stop/skip widgets and the registration task. Cached banners and ads come from
 * serialized files on external storage and their images from a Volley disk cache, with preference
 * flags marking what is cached. The clear methods reset those flags, evict the images and delete
 * the files together. Ad actions are dispatched through onClick, and the normal exits go through
 * openNextScreen, which finishes the activity.
 */
package com.lorsato.jito;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.VolleySingletonFilesDir;
import com.google.android.gms.analytics.HitBuilders;
import com.lorsato.club.adapters.IconItemAdapter;
import com.lorsato.club.adapters.MediaPagerAdapter;
import com.lorsato.club.analytics.Analytics;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.model.Banner;
import com.lorsato.club.model.ResultItem;
import com.lorsato.club.model.SplashAd;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.model.VenueInfo;
import com.lorsato.club.receiver.BackgroundReceiver;
import com.lorsato.club.service.BackgroundService;
import com.lorsato.club.utility.CirclePageIndicator;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.lorsato.club.utility.ViewPagerIntercept;

import java.util.ArrayList;

public class SplashScreen extends Activity implements View.OnClickListener,
		DialogCallback {

	/**
	 * Opened in onCreate with the "ClubSharedpreferences" file; every method that reads or writes
	 * the sp_ flags assumes onCreate has already set it.
	 */
	SharedPreferences prefs = null;
	ViewPagerIntercept adPager = null;
	/**
	 * Ad read from splashad.ser by loadSplashAd; updateAdViews, shareSplashAd, openMap and the
	 * onClick handlers all skip their work while it is null.
	 */
	SplashAd splashAd = null;
	CirclePageIndicator pageIndicator = null;
	/**
	 * The tag of this view, not its visible text, holds the current stop or skip state string that
	 * onClick compares against.
	 */
	TextView stopSkipText = null;
	RelativeLayout stopSkipLayout = null;
	ImageView shareButton = null, bookingButton = null, locationButton = null,
			actionButton = null;
	ProgressBar skipProgress = null;
	private boolean fromPushNotification = false,
			fromTabNotification = false;
	private NetworkImageView splashImage = null;
	private ImageButton poweredByButton = null;
	/**
	 * Set by the powered-by button and read in openPoweredByWebsite, so the link opens only when
	 * the activity is leaving, not at the moment of the tap.
	 */
	private volatile boolean poweredByClicked = false;
	View adLayout = null;
	/**
	 * Non-null while a registration is pending; registerDevice uses this to start at most one
	 * task, and cancelRegistration clears it.
	 */
	RegisterDeviceTask registerTask = null;
	/**
	 * Tracks whether the action icons are fanned out; each tap on the action arrow flips it and
	 * runs the opposite animation.
	 */
	private boolean actionExpanded = false;
	/**
	 * One handler is kept so that removeCallbacks on expand can cancel a timeoutRunnable still
	 * pending from an earlier collapse.
	 */
	private Handler handler = new Handler();

	private Runnable timeoutRunnable = new SplashTimeoutRunnable(this);

	/**
	 * Builds the task that onCreate posts after the two-second splash delay; the flag tells it
	 * whether preferences say a splash ad is cached.
	 */
	private Runnable buildLaunchRunnable(boolean splashAdEnabled) {
		return new SplashAdSetupRunnable(this, splashAdEnabled);
	}

	/**
	 * Picks the Volley cache key for a media item by its member count: 1 or 5 use the plan name, 2
	 * to 4 use the plan description, and anything else or a null item gives null. For example, a
	 * count of 3 yields getPlanDescription(). removeCachedAd follows the same rule, so both must
	 * change together.
	 */
	private synchronized String getCacheKey(Subscription mediaSubscription) {
		if (mediaSubscription != null) {
			if (mediaSubscription.getMaxMembers() == 1
					|| mediaSubscription.getMaxMembers() == 5) {
				return mediaSubscription.getPlanName();
			} else if (mediaSubscription.getMaxMembers() == 2
					|| mediaSubscription.getMaxMembers() == 3
					|| mediaSubscription.getMaxMembers() == 4) {
				return mediaSubscription.getPlanDescription();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Inflates the splash layout, then tries to show the cached banner image; every path that does
	 * not return early falls back to the bundled background.
	 */
	private synchronized void showSplashImage() {
		setContentView(R.layout.activity_splash_screen);
		splashImage = (NetworkImageView) findViewById(R.id.img_splashscreen);
		poweredByButton = (ImageButton) findViewById(R.id.imgbtn_poweredby);
		poweredByButton.setOnClickListener(this);

		// load a image from cache or just leave the previously set background
		// image
		if (prefs.getBoolean("sp_hassplash", false)) {
			// Any failure while reading or parsing the cached banner is only logged, and control
			// still reaches the default background below.
			try {
				if (ClubUtils.isExternalStorageMounted()) {
					Banner cachedBanner = (Banner) new SerializableFileStore().readObject((ClubUtils.getExternalFilePath(this, "splash.ser")));
					if(cachedBanner != null){
						if(!TextUtils.isEmpty(cachedBanner.getExpiry())){
							// The expiry string is parsed as an ISO-like local timestamp without
							// zone, for example 2020-01-31T18:00:00, and compared with the current
							// date.
							if(DateUtils.isNotExpired(DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", cachedBanner.getExpiry()), DateUtils.getCurrentDate())){
								if(loadCachedSplashImage(cachedBanner)){
									return;
								}
							}
							else{
								// clear splash information
								clearSplashInfo(cachedBanner);
							}
						}
						else{
							// A banner with no expiry never lapses, so it is shown whenever its
							// image can be loaded.
							if(loadCachedSplashImage(cachedBanner)){
								return;
							}
						}
					}
					else{
						// need to initialize fresh
						clearStaleCache();
						// A flag that says a splash exists with no readable file means the cache
						// is out of step, so flags are reset and background fetching restarts with
						// app config enabled but without leaving this screen.
						startBackgroundServices(false, true);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		setDefaultBackground();
	}

	/**
	 * Each call posts one AutoSkipProgressRunnable a second later, carrying the progress value to
	 * continue from; loadSplashAd starts it at 1 and showStopState resumes from the bar's current
	 * value.
	 */
	final synchronized void startCountdown(int currentProgress) {
		new Handler().postDelayed(new AutoSkipProgressRunnable(this,
				currentProgress), 1000l);
	}

	/**
	 * Applies one interpolator to all ad buttons and sets share, booking and location alpha;
	 * collapse passes 0, expand passes 1. The action button gets only the interpolator, so it
	 * stays visible.
	 */
	private synchronized void animateButtons(TimeInterpolator interpolator,
			float alpha, float alphaDelta) {
		actionButton.animate().setInterpolator(interpolator);
		shareButton.animate().setInterpolator(interpolator);
		shareButton.animate().alpha(alpha);
		shareButton.animate().alphaBy(alphaDelta);
		bookingButton.animate().setInterpolator(interpolator);
		bookingButton.animate().alpha(alpha);
		bookingButton.animate().alphaBy(alphaDelta);
		locationButton.animate().setInterpolator(interpolator);
		locationButton.animate().alpha(alpha);
		locationButton.animate().alphaBy(alphaDelta);
	}

	/**
	 * Resets the splash ad flags, evicts each media image from the Volley cache and deletes
	 * splashad.ser. A null ad still resets the flags and deletes the file; errors are only logged.
	 */
	private synchronized void clearSplashAd(
			final SplashAd storedSplashAd) {
		try {
			SharedPreferences.Editor preferenceEditor = prefs.edit();
			preferenceEditor.putBoolean("sp_hassplashad", false);
			// The stored id is reset to the string "0" rather than removed.
			preferenceEditor.putString("sp_splashadid", "0");
			preferenceEditor.commit();
			if (storedSplashAd != null
					&& storedSplashAd.getSubscriptions() != null) {
				RequestQueue requestQueue = VolleySingletonFilesDir.getInstance(this).getRequestQueue();
				for (int i = 0; i < storedSplashAd.getSubscriptions().size(); i++) {
					removeCachedAd(
							storedSplashAd
									.getSubscriptions().get(i), requestQueue);
				}
			}
			if(ClubUtils.isExternalStorageMounted()){
				ClubUtils.deleteExternalFile(this, "splashad.ser");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The booking icon is shown only when the ad has at least one contact item and the icons are
	 * being expanded; otherwise it is hidden but keeps its layout space.
	 */
	private final void setupAdIcon(SplashAd storedSplashAd,
			ImageView iconView, int itemCount, boolean hasPhone,
			boolean hasEmail, boolean hasWebSite, boolean tryExpand) {
		boolean useItem = false;
		if (itemCount > 0) {
			if (tryExpand) {
				useItem = true;
			}
		}
		if (useItem) {
			iconView.setVisibility(View.VISIBLE);
			// With exactly one contact item the icon takes that item's own drawable; with two or
			// three it shows a generic contact icon and a chooser is offered on tap.
			if (itemCount == 1) {
				populateActionButtons(storedSplashAd,
						iconView, true, hasPhone, hasEmail, hasWebSite);
			} else {
				iconView.setImageResource(R.drawable.ic_contact_action_selected);
				populateActionButtons(storedSplashAd,
						iconView, false, hasPhone, hasEmail, hasWebSite);
			}
		} else {
			iconView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds the contact choices for the booking icon and stores them as the view's tag, which
	 * onClick reads back. Positions 1, 2 and 3 must match the cases in handleActionClick. When
	 * useItemIcon is set, each matching item overwrites the icon, but only one item is present in
	 * that case.
	 */
	private void populateActionButtons(SplashAd storedSplashAd,
			ImageView actionView, boolean useItemIcon, boolean hasPhone,
			boolean hasEmail, boolean hasWebSite) {
		ArrayList<ResultItem> actionItems = new ArrayList<ResultItem>();
		if (hasPhone) {
			ResultItem resItem = new ResultItem();
			resItem.setCode(R.drawable.ic_phonecall_normal);
			resItem.setLabel("Phone");
			resItem.setPosition(1);
			resItem.setValue(storedSplashAd);
			actionItems.add(resItem);
			if (useItemIcon) {
				actionView
						.setImageResource(R.drawable.ic_phonecall_selected);
			}
		}
		if (hasEmail) {
			ResultItem resItem = new ResultItem();
			resItem.setCode(R.drawable.ic_email_normal);
			resItem.setLabel("Email");
			resItem.setPosition(2);
			resItem.setValue(storedSplashAd);
			actionItems.add(resItem);
			if (useItemIcon) {
				actionView.setImageResource(R.drawable.ic_email_selected);
			}
		}
		if (hasWebSite) {
			ResultItem resItem = new ResultItem();
			resItem.setCode(R.drawable.ic_url_normal);
			resItem.setLabel("Website");
			resItem.setPosition(3);
			resItem.setValue(storedSplashAd);
			actionItems.add(resItem);
			if (useItemIcon) {
				actionView.setImageResource(R.drawable.ic_url_selected);
			}
		}
		actionView.setOnClickListener(this);
		actionView.setTag(actionItems);
	}

	/**
	 * Resets the splash flag, evicts the banner image from the Volley cache when its key is known,
	 * and deletes splash.ser. A null banner only resets the flag and deletes the file.
	 */
	private void clearSplashInfo(Banner banner) {
		SharedPreferences.Editor preferenceEditor = prefs.edit();
		preferenceEditor.putBoolean("sp_hassplash", false);
		preferenceEditor.commit();
		if(banner != null){
			RequestQueue requestQueue = VolleySingletonFilesDir.getInstance(this).getRequestQueue();
			if(!TextUtils.isEmpty(banner.getImageKey())){
				requestQueue.getCache().remove(banner.getImageKey());
			}
		}
		if(ClubUtils.isExternalStorageMounted()){
			ClubUtils.deleteExternalFile(this, "splash.ser");
		}
	}

	/**
	 * Same cleanup as clearSplashAd for the notification ad: flags, cached media images and
	 * notificationad.ser. Each facility is cast to Subscription so removeCachedAd can derive its
	 * cache key.
	 */
	private synchronized void clearNotificationAd(
			final VenueInfo storedNotificationAd) {
		try {
			SharedPreferences.Editor preferenceEditor = prefs.edit();
			preferenceEditor.putBoolean(
					"sp_hasnotificationad", false);
			preferenceEditor.putString(
					"sp_notificationadid", "0");
			preferenceEditor.commit();
			if (storedNotificationAd != null
					&& storedNotificationAd.getFacilities() != null) {
				RequestQueue requestQueue = VolleySingletonFilesDir.getInstance(this).getRequestQueue();
				for (int j = 0; j < storedNotificationAd.getFacilities().size(); j++) {
					removeCachedAd(
							(Subscription) storedNotificationAd.getFacilities().get(j),
							requestQueue);
				}
			}
			if(ClubUtils.isExternalStorageMounted()){
				ClubUtils.deleteExternalFile(this, "notificationad.ser");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs the contact action chosen from the booking list; the ad is carried in the item's value,
	 * and the position set in populateActionButtons selects the branch. Unknown positions do
	 * nothing.
	 */
	void handleActionClick(ResultItem dispResult) {
		if (dispResult != null) {
			SplashAd mySplashAd = (SplashAd) dispResult.getValue();
			if (mySplashAd != null) {
				switch (dispResult.getPosition()) {
				// Phone call
				case 1:
					Analytics.sendHit(new HitBuilders.EventBuilder()
							.setCategory("Splash Ad")
							.setAction("Splash Phone").setLabel("Splash Click")
							.build());
					ClubUtils.dialPhone(this, mySplashAd.getPhone());
					break;
				// Email
				case 2:
					Analytics.sendHit(new HitBuilders.EventBuilder()
							.setCategory("Splash Ad")
							.setAction("Splash Email").setLabel("Splash Click")
							.build());
					// Prefixing with an empty string turns a null email into the text "null"
					// instead of passing null on.
					ClubUtils.sendEmail(
							this,
							("" + mySplashAd.getEmail()),
							("Regarding " + mySplashAd.getTitle()),
							"Hi,", null);
					break;

				// Website
				case 3:
					Analytics.sendHit(new HitBuilders.EventBuilder()
							.setCategory("Splash Ad")
							.setAction("Splash Website").setLabel("Splash Click")
							.build());
					// An empty website sends the analytics hit but opens nothing.
					if (!TextUtils.isEmpty(mySplashAd.getWebsite())) {
						Intent webIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("" + mySplashAd.getWebsite()));
						ClubUtils.singleIntentChooser(this, webIntent,
								(Intent) webIntent.clone(), "Do Action");
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Asks BackgroundReceiver to start fetching config, current event, splash, splash ad and
	 * notification ad, but only when BackgroundService is not already running. doAppConfig
	 * controls only the app config request. openHomeScreen then leaves the screen regardless of
	 * whether a broadcast was sent.
	 */
	synchronized void startBackgroundServices(boolean openHomeScreen, boolean doAppConfig) {
		if(!ClubUtils.isServiceRunning(
				getApplicationContext(),
				BackgroundService.class.getName())){
			Intent backgroundIntent = new Intent(this, BackgroundReceiver.class);
			backgroundIntent.putExtra("extra_GetAppConfig_Enable", doAppConfig);
			backgroundIntent.putExtra("extra_GetCurrentEvent_Enable", true);
			backgroundIntent.putExtra("extra_SplashAd_Enable", true);
			backgroundIntent.putExtra("extra_NotificationAd_Enable", true);
			backgroundIntent.putExtra("extra_Splash_Enable", true);
			sendBroadcast(backgroundIntent);
		}
		if(openHomeScreen){
			openNextScreen();
		}
	}
	
	/**
	 * Evicts one media image from the Volley cache using the same member-count rule as
	 * getCacheKey; returns false for a null item, a null queue or a count outside 1 to 5.
	 */
	private synchronized boolean removeCachedAd(
			Subscription mediaSubscription, RequestQueue requestQueue) {
		boolean result = false;
		if (mediaSubscription != null && requestQueue != null) {
			if (mediaSubscription.getMaxMembers() == 1
					|| mediaSubscription.getMaxMembers() == 5) {
				requestQueue.getCache().remove(
						mediaSubscription.getPlanName());
				result = true;
			} else if (mediaSubscription.getMaxMembers() == 2
					|| mediaSubscription.getMaxMembers() == 3
					|| mediaSubscription.getMaxMembers() == 4) {
				requestQueue.getCache().remove(
						mediaSubscription.getPlanDescription());
				result = true;
			}
		}
		return result;

	}

	/**
	 * Builds the share text one field at a time, skipping empty ones. The text begins with a
	 * newline before the title, and blank lines separate later fields.
	 */
	private String buildDetailsText(SplashAd storedSplashAd) {
		String detailsText = "";
		if (!TextUtils.isEmpty(storedSplashAd.getTitle())) {
			detailsText = "" + detailsText + "\n"
					+ storedSplashAd.getTitle();
		}
		if (!TextUtils.isEmpty(storedSplashAd.getSubtitle())) {
			detailsText = "" + detailsText + "\n\n"
					+ storedSplashAd.getSubtitle();
		}
		if (!TextUtils.isEmpty(storedSplashAd.getDescription())) {
			detailsText = "" + detailsText + "\n\n"
					+ storedSplashAd.getDescription();
		}
		if (!TextUtils.isEmpty(storedSplashAd.getLocation())) {
			detailsText = "" + detailsText + "\n\nLocation : "
					+ storedSplashAd.getLocation();
		}
		// -1 in both coordinates marks an ad without a location; only then is the maps link left
		// out.
		if ((storedSplashAd.getLatitude() != -1)
				&& (storedSplashAd.getLongitude() != -1)) {
			detailsText = "" + detailsText
					+ String.format("\n\nhttp://maps.google.com/?q=%s,%s",
							storedSplashAd.getLatitude(),
							storedSplashAd.getLongitude());
		}
		if (!TextUtils.isEmpty(storedSplashAd.getEmail())) {
			detailsText = "" + detailsText + "\n\nEmailId : "
					+ storedSplashAd.getEmail();
		}
		if (!TextUtils.isEmpty(storedSplashAd.getPhone())) {
			detailsText = "" + detailsText + "\n\nPhoneNo : "
					+ storedSplashAd.getPhone();
		}
		if (!TextUtils.isEmpty(storedSplashAd.getWebsite())) {
			detailsText = "" + detailsText + "\n\nWebSite : "
					+ storedSplashAd.getWebsite();
		}
		return detailsText;
	}

	private synchronized void setDefaultBackground() {
		splashImage.setBackgroundResource(R.drawable.img_splashscreen);
	}

	/**
	 * Sets the visibility of the ad buttons from the fields the ad actually has. itemCount counts
	 * phone, email and website, so an ad with phone and website gives 2 and the booking icon opens
	 * a chooser. tryExpand false hides the fanned icons while keeping the action arrow. With no
	 * contact item and no location, the arrow is removed and share is shown directly.
	 */
	void updateAdViews(boolean tryExpand) {
		if (splashAd != null) {
			boolean hasPhone = false, hasEmail = false, hasWebSite = false;
			int itemCount = 0;
			if (!TextUtils.isEmpty(splashAd.getPhone())) {
				hasPhone = true;
				itemCount = 1;
			}
			if (!TextUtils.isEmpty(splashAd.getEmail())) {
				hasEmail = true;
				++itemCount;
			}
			if (!TextUtils.isEmpty(splashAd.getWebsite())) {
				hasWebSite = true;
				++itemCount;
			}
			if (tryExpand) {
				shareButton.setVisibility(View.VISIBLE);
			} else {
				shareButton.setVisibility(View.INVISIBLE);
			}

			if ((splashAd.getLatitude() != -1)
					&& (splashAd.getLongitude() != -1)) {
				if (tryExpand) {
					locationButton.setVisibility(View.VISIBLE);
				} else {
					locationButton.setVisibility(View.INVISIBLE);
				}
			} else {
				locationButton.setVisibility(View.INVISIBLE);
			}
			setupAdIcon(splashAd, bookingButton, itemCount,
					hasPhone, hasEmail, hasWebSite, tryExpand);
			if (itemCount > 0
					|| ((splashAd.getLatitude() != -1) && (splashAd
							.getLongitude() != -1))) {
				actionButton.setVisibility(View.VISIBLE);
			} else {
				actionButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns true when the banner has an image key and the image is either already in the disk
	 * cache or the network is up to fetch it. A false result makes showSplashImage fall back to
	 * the default background.
	 */
	private synchronized boolean loadCachedSplashImage(Banner banner) {
		boolean result = true;
		if (!TextUtils.isEmpty(banner.getImageKey())) {
			// check if image is available in cache. If not available, initiate fresh request
			if (VolleySingletonFilesDir.getInstance(this).getDiskBasedCache().getFileForKey(banner.getImageKey()).exists()){
				splashImage.setImageUrl(banner.getImageKey(), VolleySingletonFilesDir.getInstance(this).getImageLoader());
			}
			else{
				if(ClubUtils.isNetworkConnected(getApplicationContext())){
					splashImage.setImageUrl(banner.getImageKey(), VolleySingletonFilesDir.getInstance(this).getImageLoader());
				}
				else{
					return false;
				}
			}
		}
		else{
			result = false;
		}
		return result;
	}

	/**
	 * Shows the cached splash ad in a pager and starts the auto-skip countdown, or goes to the
	 * next screen when nothing usable is found. The return statements inside are the only paths
	 * that stay on this screen.
	 */
	final synchronized void loadSplashAd() {
		try {
			if (ClubUtils.isExternalStorageMounted()) {
				splashAd = (SplashAd) new SerializableFileStore().readObject(ClubUtils.getExternalFilePath(this, "splashad.ser"));
				if (splashAd != null) {
					if (splashAd.getSubscriptions() != null
							&& splashAd.getSubscriptions().size() > 0) {
						DiskBasedCache cache = VolleySingletonFilesDir.getInstance(this).getDiskBasedCache();
						// Offline, only media whose image file is already in the disk cache are
						// kept, so the pager never shows a page that cannot load.
						if (!ClubUtils.isNetworkConnected(getApplicationContext())) {
							ArrayList<Subscription> mediaList = new ArrayList<Subscription>();
							for (Subscription mediaSubscription : splashAd
									.getSubscriptions()) {
								if (cache.getFileForKey(getCacheKey(mediaSubscription)).exists()) {
									mediaList.add(mediaSubscription);
								}
							}
							splashAd.setSubscriptions(mediaList);
						}
						// If filtering removed every item, or the ad had none, control falls
						// through to openNextScreen.
						if(splashAd.getSubscriptions().size() > 0){
							updateAdViews(false);
							MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(
									this, VolleySingletonFilesDir.getInstance(this)
											.getImageLoader(), VolleySingletonFilesDir
											.getInstance(this).getRequestQueue(), 3,
											LayoutInflater.from(this), splashAd
											.getSubscriptions());
							adPager.setAdapter(pagerAdapter);
							// if more than one image then only show indicator
							if (splashAd.getSubscriptions().size() > 1) {
								pageIndicator.setViewPager(adPager);
							}
							adPager.setCurrentItem(0, false);
							adPager.addOnPageChangeListener(new PagePickerChangeListener(this));
							// The ad layout is shown only when adLayout has been set; otherwise
							// the method falls through and leaves the screen.
							if (adLayout != null) {
								if (!TextUtils.isEmpty(splashAd.getExpiry())) {
									if (DateUtils
											.isNotExpired(DateUtils.parseDate(
													"yyyy-MM-dd'T'HH:mm:ss",
													splashAd.getExpiry()),
													DateUtils.getCurrentDate())) {
										// set content view to skip-stop layout only after an ad image is fully downloaded
										setContentView(adLayout);
										startCountdown(1);
										return;
									} else {
										// An expired ad is cleared from preferences, cache and
										// disk, then the method falls through to openNextScreen.
										clearSplashAd(splashAd);
									}
								} else {
									setContentView(adLayout);
									startCountdown(1);
									return;
								}
							}
						}
					}
				}
				else{
					// here mean failure to load cached splash ad mean there could be corrupted data
					// hence call to clear stale cache and initialize fresh.
					clearStaleCache();
					startBackgroundServices(false, true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// if no subscriptions found against splashAd, move to home screen.
		openNextScreen();
	}

	/**
	 * Opens a map app at the ad's coordinates with a labelled marker through a single-app chooser.
	 * For latitude 12.5, longitude 77.1, title A and location B, the URI is geo:0,0?q=12.5,77.1(A
	 * newline B). Ads with the -1 marker do nothing.
	 */
	private void openMap(SplashAd storedSplashAd) {
		if (!((storedSplashAd.getLatitude() != -1) && (storedSplashAd
				.getLongitude() != -1))) {
			return;
		}
		String targetLatLng = "" + storedSplashAd.getLatitude() + ","
				+ storedSplashAd.getLongitude();
		// Open map and show marker
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(String.format("geo:0,0?q=%s(%s)", targetLatLng, ""
						+ buildMapLabel(storedSplashAd))));
		ClubUtils.singleIntentChooser(this, intent,
				(Intent) intent.clone(), "Do Action");
	}

	/**
	 * Title and location joined by a newline; either part is left out when empty, giving an empty
	 * label when both are.
	 */
	private String buildMapLabel(SplashAd storedSplashAd) {
		String label = "";
		if (!TextUtils.isEmpty(storedSplashAd.getTitle())) {
			label = "" + storedSplashAd.getTitle() + "\n";
		}
		if (!TextUtils.isEmpty(storedSplashAd.getLocation())) {
			label = "" + label + storedSplashAd.getLocation();
		}
		return label;
	}

	/**
	 * Routes by how the app was launched: push notifications go to the notification detail screen,
	 * tab notifications and plain launches go to HomeScreen. The launch intent's extras are
	 * forwarded, and this activity always finishes afterwards.
	 */
	final synchronized void openNextScreen() {
		if(fromPushNotification){
			Intent intent = new Intent(this, NotificationDetailScreen.class);
			intent.setAction("PushNotification");
			intent.putExtras(getIntent());
			startActivity(intent);
			// Called after the next screen starts, so a pending powered-by link opens on top of
			// it.
			openPoweredByWebsite();
			finish();
		}else if(fromTabNotification){
			Intent intent = new Intent(this, HomeScreen.class);
			intent.setAction("TabNotification");
			intent.putExtras(getIntent());
			startActivity(intent);
			openPoweredByWebsite();
			finish();
		}else{
			startActivity(new Intent(this, HomeScreen.class));
			openPoweredByWebsite();
			finish();
		}
	}

	/**
	 * Opens the powered-by website through a chooser only if the button was tapped during the
	 * splash; it uses the application context because the activity is finishing.
	 */
	private void openPoweredByWebsite() {
		synchronized (this) {
			if (poweredByClicked) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(""
								+ getString(R.string.poweredby_website)));
				ClubUtils.singleIntentChooser(getApplicationContext(),
						intent, (Intent) intent.clone(), "Do Action");
			}
		}
	}

	/**
	 * Reads each cached file and, when the read gives null, runs the matching clear method, which
	 * resets that flag set and deletes the file even without the stored object.
	 */
	private synchronized void clearStaleCache(){
		Banner banner = (Banner) new SerializableFileStore().readObject((ClubUtils.getExternalFilePath(this, "splash.ser")));
		if(banner == null){
			clearSplashInfo(banner);
		}
		SplashAd splashAd = (SplashAd) new SerializableFileStore().readObject((ClubUtils.getExternalFilePath(this, "splashad.ser")));
		if(splashAd == null){
			clearSplashAd(splashAd);
		}
		VenueInfo venueInfo = (VenueInfo) new SerializableFileStore().readObject((ClubUtils.getExternalFilePath(this, "notificationad.ser")));
		if(venueInfo == null){
			clearNotificationAd(venueInfo);
		}
	}
	
	/**
	 * With no task yet and a network, clears stale state, starts background fetching without app
	 * config and runs the registration task. On API 11 and above it is put on the thread pool so
	 * it does not wait behind serial AsyncTasks. Offline, an alert is shown whose callbacks finish
	 * the activity.
	 */
	private synchronized void registerDevice(){
		if(registerTask == null && ClubUtils.isNetworkConnected(this)){
			clearStaleCache();
			startBackgroundServices(false, false);
			registerTask = new RegisterDeviceTask(this);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "RegisterDevice");
			}
			else{
				registerTask.execute("RegisterDevice");
			}
		}
		else if(registerTask == null && !ClubUtils.isNetworkConnected(this)){
			CustomAlertDialog alertDialog = new CustomAlertDialog(this);
			alertDialog.configure(R.drawable.ic_error, "Connectivity issue.", "Internet connectivity not available,\nPlease turn on!", 
					true, "OK", false, "Cancel", true, null, this);
			alertDialog.show();
		}
	}
	
	/**
	 * Called from onDestroy so a registration still running is interrupted and the field is
	 * cleared.
	 */
	private synchronized void cancelRegistration(){
		if(registerTask != null && !registerTask.isCancelled()){
			registerTask.cancel(true);
			registerTask = null;
		}
	}
	
	/**
	 * Stop state means auto-skip is active: the progress bar is shown and the countdown resumes
	 * from the bar's current progress rather than restarting.
	 */
	private synchronized void showStopState(){
		stopSkipText.setText(getResources().getString(R.string.stoptext));
		stopSkipText.setTag(getResources().getString(R.string.stoptext));
		stopSkipText.setTextColor(getResources().getColor(R.color.black));
		stopSkipLayout
			.setBackgroundResource(R.drawable.button_border_trans_bg_skip_stop);
		skipProgress.setVisibility(View.VISIBLE);
		startCountdown(skipProgress.getProgress());
	}
	
	/**
	 * Skip state means the countdown is paused and the next tap leaves the screen. The progress
	 * bar is hidden, and the null check allows calls before the ad layout exists.
	 */
	private void showSkipState(){
		stopSkipText.setText(getResources().getString(R.string.skiptext));
		stopSkipText.setTag(getResources().getString(R.string.skiptext));
		stopSkipText
				.setTextColor(getResources()
						.getColorStateList(
								R.drawable.button_white_and_black_text_color));
		stopSkipLayout
				.setBackgroundResource(R.drawable.button_border_trans_bg_skip_stop_selected);
		if(skipProgress != null){
			skipProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shares the media on the pager's current page with the ad's details text; any failure, such
	 * as an index outside the list, is only logged.
	 */
	private void shareSplashAd(){
		try {
			if (splashAd != null && splashAd.getSubscriptions() != null
					&& adPager != null
					&& splashAd.getSubscriptions().size() > 0) {
				String subject = (!TextUtils.isEmpty(splashAd.getTitle())) ? splashAd
						.getTitle() : null;
				String extraText = buildDetailsText(splashAd);
				DiskBasedCache cache = VolleySingletonFilesDir.getInstance(this).getDiskBasedCache();
				Subscription currentMedia = splashAd.getSubscriptions()
						.get(adPager.getCurrentItem());
				ClubUtils.shareMedia(this, cache, subject, extraText,
						currentMedia);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onNegativeClick(Object data) {
		// Currently no implementation
	}

	/**
	 * Only the connectivity alert shown by registerDevice ends the screen; other dialogs and an
	 * already finishing activity are ignored.
	 */
	@Override
	public void onPositiveClick(boolean connectivityAlert, Object data) {
		if (!isFinishing()) {
			if(connectivityAlert){
				openPoweredByWebsite();
				finish();
			}
		}
	}

	/**
	 * Dismissing the connectivity alert with back closes the app the same way as pressing OK.
	 */
	@Override
	public void onBackDismissed(boolean connectivityAlert, Object data) {
		if (!isFinishing()) {
			if(connectivityAlert){
				openPoweredByWebsite();
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping in stop state pauses the countdown by switching to skip state; tapping in skip
		// state starts background services with app config and leaves the screen.
		if (v.getId() == R.id.rlay_stop_skip) { // stop skip layout
			if (stopSkipText.getTag().equals(
					getResources().getString(R.string.stoptext))) {// Stop state
				showSkipState();
				Analytics
						.sendHit(new HitBuilders.EventBuilder()
						.setCategory("Splash Ad").setAction("Splash Stop")
						.setLabel("Splash Click").build());
			} else if (stopSkipText.getTag().equals(
					getResources().getString(R.string.skiptext))) { // Skip state
				Analytics
						.sendHit(new HitBuilders.EventBuilder()
						.setCategory("Splash Ad").setAction("Splash Skip")
						.setLabel("Splash Click").build());
				startBackgroundServices(true, true);
			}
		} else if(v.getId() == R.id.img_Action){ // Clicked on arrow button
			Analytics
					.sendHit(new HitBuilders.EventBuilder()
					.setCategory("Splash Ad").setAction("Splash Info")
					.setLabel("Splash Click").build());
			// Every ad interaction switches to skip state, so the countdown stops while the user
			// looks at the ad.
			showSkipState();
			if (splashAd != null) {
				if (actionExpanded) {
					//collapse and hide icons
					actionExpanded = false;
					animateButtons(new AnticipateInterpolator(), 0f, 0.5f);
					shareButton.animate().x(actionButton.getX()).y(actionButton.getY());
					bookingButton.animate().x(actionButton.getX()).y(actionButton.getY());
					locationButton.animate().x(actionButton.getX()).y(actionButton.getY());
					// The delay is 600 * 95 / 100 = 570 ms, just under the collapse animation.
					handler.postDelayed(timeoutRunnable,600*95/100);// postDelayed to do after animation completes and clear the icons.
					
					// Collapsing also switches back to stop state, which restarts the countdown
					// from the current progress.
					showStopState();
				} else {
					// expand and show icons
					actionExpanded = true;
					// remove any pending callback so the expanded icons stay visible
					handler.removeCallbacks(timeoutRunnable);
					updateAdViews(true);
					animateButtons(new OvershootInterpolator(), 1f, 0.5f);
					// Icons fan out two button widths from the action arrow: share above it,
					// booking diagonally up-left and location to its left. The arrow's width is
					// used for both axes.
					shareButton.animate().x(actionButton.getX()).y(actionButton.getY()-(actionButton.getWidth()*2));
					bookingButton.animate().x(actionButton.getX()-(actionButton.getWidth()*2)).y(actionButton.getY()-(actionButton.getWidth()*2));
					locationButton.animate().x(actionButton.getX()-(actionButton.getWidth()*2)).y(actionButton.getY());
				}
			}
		} else if(v.getId() == R.id.img_Share){ // Share button clicked
			Analytics
					.sendHit(new HitBuilders.EventBuilder()
					.setCategory("Splash Ad").setAction("Splash Share")
					.setLabel("Splash Click").build());
			showSkipState();
			if (splashAd != null) {
				shareSplashAd();
			}
		}  else if(v.getId() == R.id.img_bookingticket){ // Booking (contact actions) button clicked
			Analytics
					.sendHit(new HitBuilders.EventBuilder()
					.setCategory("Splash Ad").setAction("Splash Booking")
					.setLabel("Splash Click").build());
			showSkipState();
			if (splashAd != null) {
				@SuppressWarnings("unchecked")
				ArrayList<ResultItem> dispItems = (ArrayList<ResultItem>) v
						.getTag();
				if (dispItems != null) {
					IconItemAdapter actionAdapter = new IconItemAdapter(this,
							dispItems);
					// With exactly one contact item the action runs directly, and the adapter
					// built above is not used; otherwise a titled dialog lists the items.
					if (dispItems.size() > 0 && dispItems.size() == 1) {
						handleActionClick(dispItems.get(0));
					} else {
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
								this,
								R.style.Theme_MyAlertDialog)
								.setTitle(
										FontUtils
												.applyFont(
														this,
														"Select Option",
														"Roboto_Medium.ttf"));
						dialogBuilder.setAdapter(actionAdapter,
								new ItemSelectListener(this, dispItems))
								.show();
					}
				}
			}
		} else if(v.getId() == R.id.img_Location){ // Location button clicked
			Analytics
					.sendHit(new HitBuilders.EventBuilder()
					.setCategory("Splash Ad").setAction("Splash Location")
					.setLabel("Splash Click").build());
			showSkipState();
			if (splashAd != null) {
				openMap(splashAd);
			}
		} else if(v.getId() == R.id.imgbtn_poweredby){
			synchronized (this) {
				poweredByClicked = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenTracker.trackScreen("Splash Screen");
		prefs = getSharedPreferences("ClubSharedpreferences", MODE_PRIVATE);
		// Initialize
		fromTabNotification = fromPushNotification = false;
		try{
			String action = getIntent().getAction();
			if(!TextUtils.isEmpty(action)){
				// A prefix match is used, so any action beginning with PushNotification or
				// TabNotification counts.
				if(action.startsWith("PushNotification")){
					fromPushNotification = true;
					Log.e("Club", "FROM PUSHNOTIFICATION");
				}else if(action.startsWith("TabNotification")){
					fromTabNotification = true;
					Log.e("Club", "FROM TAB NOTIFICATION");
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		showSplashImage();
		if(prefs.getString("sp_device_register_appversion", "").equals(ClubUtils.getVersionCode(getApplicationContext()))){
			boolean hasSplashAd = prefs.getBoolean("sp_hassplashad", false);
			boolean hasCachedSplashImage = prefs.getBoolean("sp_hassplash", false);
			// Both branches wait the same 2000 ms before the setup runnable runs.
			if (hasCachedSplashImage) { // has previous Splash Image. So keep it for 2 secs before proceeding
				new Handler().postDelayed(buildLaunchRunnable(hasSplashAd), 2000l);
			} else { // needs to wait for a minimum duration
				new Handler().postDelayed(buildLaunchRunnable(hasSplashAd), 2000l);
			}
		}
		else{
			/**
			 * Device not yet registered
			 */
			registerDevice();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRegistration();
	}
}
