/*
 * Robolectric tests of the app's start: SplashScreen registering the device against the test API,
 * the connectivity dialogs, the background refresh service and what it stores, the cached splash
 * image and its expiry, the splash ad's timing and actions, and HomeScreen's version check, push
 * registration and tab titles. Splash timings are driven by idling the main looper for set
 * durations, and started activities and services are only recorded, so the helpers read them back
 * and the refresh service is run by hand. The test server, the application and its shared
 * preferences are set up before each test.
 */
package com.lorsato.jito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.lorsato.club.analytics.Analytics;
import com.lorsato.club.model.Banner;
import com.lorsato.club.model.CurrentEvent;
import com.lorsato.club.service.BackgroundService;
import com.lorsato.club.service.CurrentEventFetcher;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;

import clubapi.ClubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	ClubApiServer api;
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		api = TestSupport.api();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	/** Starts the launcher screen as the host does. */
	private SplashScreen start() {
		// The launcher intent starts the splash screen as a tap on the app icon would.
		return Robolectric.buildActivity(SplashScreen.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/** Runs the main looper through the given seconds of the splash timings; the screen started next, if any. */
	private static String after(Activity screen, int seconds) {
		// getNextStartedActivity consumes the recorded intent, so each call sees only screens
		// started since the last one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** A start on a device registered before: the splash waits 2 s, then goes on (and starts the refresh). */
	private SplashScreen registeredStart() {
		// Storing the current version code marks the device as already registered.
		prefs.edit().putString("sp_device_register_appversion", ClubUtils.getVersionCode(app)).commit();
		return start();
	}

	/** Runs the service the app started, as the system would (Robolectric only records it). */
	private Intent runStartedService() {
		// Robolectric only records the start, so the service is built from the recorded intent and
		// its start command run here.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), intent.getComponent().getClassName());
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, intent).create()
				.startCommand(0, 1);
		// Done once the service has stopped itself after its fetches.
		TestSupport.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		return intent;
	}

	private static String texts(View v) {
		// isShown also requires every ancestor to be visible; texts are joined with a newline
		// after each.
		if (v == null || !v.isShown())
			return "";
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** The shown dialog that shows this text, or null. */
	private static Dialog dialogWith(String text) {
		// Looks only at dialogs still showing, matching on text anywhere in their window.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text))
				return d;
		return null;
	}

	private static Bitmap bitmap(ImageView image) {
		// Null while the image has no bitmap yet or shows another kind of drawable.
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	private File external(String name) {
		return new File(ClubUtils.getExternalFilePath(app, name));
	}

	@Test
	public void firstRunRegistersTheDeviceOnceAndOpensHome() {
		SplashScreen splash = start();
		// peek waits for the start without consuming it, so after(splash, 0) can still read it.
		TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(HomeScreen.class.getName(), after(splash, 0));
		// Registration stores the version code and the app configuration the server sent.
		assertEquals(ClubUtils.getVersionCode(app), prefs.getString("sp_device_register_appversion", ""));
		assertEquals(1, prefs.getInt("sp_AppConfig_ShowGroups", 0));
		assertEquals(9, prefs.getInt("sp_AppConfig_AppId", 0));
		assertTrue(prefs.contains("sp_AppConfig_ServerDateTime"));
		assertEquals("Android", api.knownDevice(ClubUtils.getAndroidId(app)).get("OSName").getAsString());
		// The next start does not register again: with the API gone it still opens Home after 2 s.
		api.stop();
		SplashScreen next = start();
		// One second shows nothing and the next shows Home, so the wait of a registered start is 2
		// s.
		assertNull(after(next, 1));
		assertEquals(HomeScreen.class.getName(), after(next, 1));
		assertNull(dialogWith("Connectivity issue."));
	}

	@Test
	public void firstRunWithoutNetworkOrApiShowsConnectivityIssue() {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkInfo up = connectivity.getActiveNetworkInfo();
		// A disconnected Wi-Fi network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		SplashScreen offline = start();
		AlertDialog dialog = (AlertDialog) dialogWith("Connectivity issue.");
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("Internet connectivity not available"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's positive button finishes the splash screen.
		assertTrue(offline.isFinishing());
		// Network up, but the API cannot be reached.
		shadowOf(connectivity).setActiveNetworkInfo(up);
		api.stop();
		SplashScreen unreachable = start();
		TestSupport.idleUntil(() -> dialogWith("Server connectivity not possible") != null);
		((AlertDialog) dialogWith("Connectivity issue.")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(unreachable.isFinishing());
		// A start that could not reach the server opens no screen and registers nothing.
		assertNull(shadowOf(unreachable).getNextStartedActivity());
		assertFalse(prefs.contains("sp_device_register_appversion"));
	}

	@Test
	public void backgroundRefreshStoresWhatItsFiveFetchersFetch() {
		// After 2 s Home opens and the refresh service is started.
		assertEquals(HomeScreen.class.getName(), after(registeredStart(), 2));
		Intent started = runStartedService();
		// Each job is switched on by an extra named "extra_" + job + "_Enable", as in
		// "extra_Splash_Enable".
		for (String job : new String[] { "GetAppConfig", "GetCurrentEvent", "SplashAd", "NotificationAd", "Splash" })
			assertTrue(job, started.getBooleanExtra("extra_" + job + "_Enable", false));
		assertEquals(1, prefs.getInt("sp_AppConfig_ShowGroups", 0));
		// The current event list is held in a static field of the fetcher.
		assertEquals("Open day", ((CurrentEvent) CurrentEventFetcher.currentEvents.get(0)).getLabel());
		assertEquals("7", prefs.getString("sp_splashadid", ""));
		// Each ad is stored both as a flag and a file in external storage.
		assertTrue(prefs.getBoolean("sp_hassplashad", false) && external("splashad.ser").exists());
		assertEquals("8", prefs.getString("sp_notificationadid", ""));
		assertTrue(prefs.getBoolean("sp_hasnotificationad", false) && external("notificationad.ser").exists());
		assertTrue(prefs.getBoolean("sp_hassplash", false) && external("splash.ser").exists());
	}

	@Test
	public void splashImageIsShownFromTheCacheUntilItExpires() {
		after(registeredStart(), 2);
		runStartedService();
		api.stop(); // the next start shows the image from the cache
		NetworkImageView image = start().findViewById(R.id.img_splashscreen);
		// Volley hands the image over 100 ms after it is read; the splash stays for 2 s.
		TestSupport.idleUntil(() -> {
			// Each poll advances the looper 10 ms so Volley's delayed delivery can run well within
			// the splash's 2 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return bitmap(image) != null;
		});
		assertEquals(48, bitmap(image).getWidth());
		// Once it has expired the splash is dropped and the plain background shows.
		SerializableFileStore store = new SerializableFileStore();
		Banner banner = (Banner) store.readObject(external("splash.ser").getPath());
		// Setting the end date in the past makes the stored splash expired.
		banner.setEndDate("2000-01-01T00:00:00");
		store.writeObject(external("splash.ser").getPath(), banner);
		NetworkImageView plain = start().findViewById(R.id.img_splashscreen);
		// The start drops the expired splash: its flag and file are removed and no image is shown.
		assertFalse(prefs.getBoolean("sp_hassplash", true));
		assertFalse(external("splash.ser").exists());
		assertNull(bitmap(plain));
	}

	/** A start with the splash ad the refresh fetched, once the ad screen shows. */
	private SplashScreen adStart() {
		// The refresh runs only when no ad is stored yet, so a second call in the same test reuses
		// the first one's ad.
		if (!prefs.getBoolean("sp_hassplashad", false)) {
			after(registeredStart(), 2);
			runStartedService();
		}
		SplashScreen splash = start();
		// The splash waits 2 s before the ad screen shows its single page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, ((ViewPager) splash.findViewById(R.id.viewpager_media)).getAdapter().getCount());
		return splash;
	}

	@Test
	public void splashAdSkipsItselfAfterFiveSecondsOrStopsThenSkips() {
		SplashScreen splash = adStart();
		assertEquals("Stop", ((TextView) splash.findViewById(R.id.txt_stop_skip)).getText().toString());
		// Nothing opens within 4 s and Home opens within the next 2, so the ad skips itself
		// between 4 and 6 s.
		assertNull(after(splash, 4));
		assertEquals(HomeScreen.class.getName(), after(splash, 2));
		SplashScreen stopped = adStart();
		// Stop halts the countdown and turns the label to Skip; 10 s later nothing has opened, and
		// Skip goes on at once.
		stopped.findViewById(R.id.rlay_stop_skip).performClick();
		assertEquals("Skip", ((TextView) stopped.findViewById(R.id.txt_stop_skip)).getText().toString());
		assertNull(after(stopped, 10));
		stopped.findViewById(R.id.rlay_stop_skip).performClick();
		assertEquals(HomeScreen.class.getName(), after(stopped, 0));
	}

	@Test
	public void splashAdContactShareAndMapActions() throws Exception {
		// Other apps that view links and maps and take shared images (none is installed under Robolectric).
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("http");
		view.addDataScheme("geo");
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("image/*");
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
		ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Send");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, view);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, send);

		SplashScreen splash = adStart();
		// The action icon expands the row of icons, including the booking one.
		splash.findViewById(R.id.img_Action).performClick();
		splash.findViewById(R.id.img_bookingticket).performClick();
		AlertDialog options = (AlertDialog) dialogWith("Select Option");
		// The booking options are dial, mail and web, in that order.
		assertEquals(3, options.getListView().getAdapter().getCount());
		options.getListView().performItemClick(null, 0, 0);
		Intent dial = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550199", dial.getDataString());
		options.getListView().performItemClick(null, 1, 1);
		// Mail and web open through choosers that wrap the target intent in EXTRA_INTENT.
		Intent mail = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("office@lakeside.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		options.getListView().performItemClick(null, 2, 2);
		Intent web = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://example.com/offer", web.getDataString());

		splash.findViewById(R.id.img_Share).performClick();
		Intent share = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(sharer, share.getComponent());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Join before June and save 20%."));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		splash.findViewById(R.id.img_Location).performClick();
		Intent map = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(map.getDataString().startsWith("geo:0,0?q=51.5007,-0.1246(Summer membership offer"));
		// Collapsing hides the icons once the animation is over.
		splash.findViewById(R.id.img_Action).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.img_Share).getVisibility());
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.img_Location).getVisibility());
	}

	@Test
	public void versionCheckForcesTheUpdateWhenCompulsoryAtMostEvery12Hours() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The time stamp is stored once the check has run.
		TestSupport.idleUntil(() -> prefs.contains("sp_checkversiontime_stamp"));
		assertFalse(prefs.getBoolean("sp_iscompulsory", true));
		assertNull(dialogWith("Google Play"));
		// Within 12 h the next home screen does not ask again.
		api.minVersionNo(2);
		Robolectric.buildActivity(HomeScreen.class).setup();
		assertFalse(prefs.getBoolean("sp_iscompulsory", true));
		// A stamp exactly 12 h old makes the check due again.
		prefs.edit().putLong("sp_checkversiontime_stamp", System.currentTimeMillis() - Duration.ofHours(12).toMillis()).commit();
		HomeScreen later = Robolectric.buildActivity(HomeScreen.class).setup().get();
		TestSupport.idleUntil(() -> dialogWith("Google Play") != null);
		AlertDialog update = (AlertDialog) dialogWith("Google Play");
		assertTrue(prefs.getBoolean("sp_iscompulsory", false));
		// The update dialog cannot be dismissed without a choice.
		assertFalse(shadowOf(update).isCancelable());
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Finish"
		shadowOf(Looper.getMainLooper()).idle();
		// Finishing closes only the screen that showed the dialog.
		assertTrue(later.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void trackingOptOutStoredEarlierHoldsFromTheStart() throws Exception {
		// The opt-out as a stored preference from an earlier run.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", true).commit();
		// A new process: nothing is initialized or opted out yet.
		GoogleAnalytics.getInstance(app).setAppOptOut(false);
		// Clears the static instance through reflection so initialize starts fresh.
		Field analytics = Analytics.class.getDeclaredField("analyticsInstance");
		analytics.setAccessible(true);
		analytics.set(null, null);
		Analytics.initialize(app);
		assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
		// Clears the opt-out again so it does not leak into other tests.
		GoogleAnalytics.getInstance(app).setAppOptOut(false);
	}

	@Test
	public void homeRegistersForPushMessages() {
		Robolectric.buildActivity(HomeScreen.class).setup();
		TestSupport.idleUntil(() -> prefs.contains("sp_gcm_register_appversion"));
		assertEquals(ClubUtils.getVersionCode(app), prefs.getString("sp_gcm_register_appversion", ""));
		// Home sends a push token to the server with the device.
		assertFalse(api.knownDevice(ClubUtils.getAndroidId(app)).get("GCMToken").getAsString().isEmpty());
	}

	@Test
	public void homeTitlesItsFiveTabs() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		String[] titles = { "Posts", "Events", "Facilities", "Messages", "Information" };
		assertEquals(5, home.getTabLayout().getTabCount());
		// Tab 0 is already selected at start, so it is visited last after another tab was
		// selected.
		for (int i : new int[] { 1, 2, 3, 4, 0 }) { // the first tab is titled once another was selected
			home.getTabLayout().getTabAt(i).select();
			assertEquals(titles[i], ((TextView) home.findViewById(R.id.txt_toolbartitle)).getText().toString());
		}
	}
}
