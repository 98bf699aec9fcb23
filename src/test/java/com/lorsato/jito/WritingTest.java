/*
 * Robolectric tests that drive the home screen's floating menu into the post, event and article
 * write screens and into the user's own lists, then check each result by calling the club API
 * directly. Each test logs in by writing the token into shared preferences, fetches the app
 * config, builds one or more HomeScreen activities, and taps a menu label. It then builds the next
 * screen from the intent the previous screen started, so that screen receives its real extras.
 * Fields `prefs` and `jpeg` are shared: `logIn` writes the token that `call` sends, and `photo`
 * stores the cropped JPEG that `upload` later compares. Dialog and list checks flatten visible
 * texts into "|"-separated strings and poll with `TestSupport.idleUntil`, because server answers
 * arrive from background work.
 */
package com.lorsato.jito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsato.club.service.AppConfigFetcher;
import com.lorsato.club.service.CurrentEventFetcher;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.inputmethod.InputFieldBase;
import com.squareup.okhttp.FormEncodingBuilder;

import clubapi.ClubApiServer;

/** Writing posts, events and articles from the home screen's floating menu, and the "my" lists. */
@RunWith(RobolectricTestRunner.class)
public class WritingTest {
	/**
	 * Server whose `baseUrl()` prefixes every endpoint that `call` posts to.
	 */
	ClubApiServer api;
	Application app;
	SharedPreferences prefs;
	/**
	 * Bytes of the JPEG the latest `photo` call wrote for the crop; null until a test runs
	 * `photo`.
	 */
	byte[] jpeg;
	/**
	 * Every controller `home()` builds, so `tearDown` can close each one; several tests build a
	 * second home screen after logging in.
	 */
	List<ActivityController<HomeScreen>> homes = new ArrayList<>();

	@Before
	public void setUp() {
		api = TestSupport.api();
		app = RuntimeEnvironment.getApplication();
		// `logIn` writes the token into this file and `call` reads it back, falling back to "0"
		// when no login has run.
		prefs = app.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// Pause, then stop, then destroy follows the activity lifecycle order, so each home screen
		// is torn down as the platform would do it.
		for (ActivityController<HomeScreen> home : homes)
			home.pause().stop().destroy();
	}

	@Test
	public void gatesAskForLoginThenForPermission() {
		// The config is fetched while logged out, so the menu's gated entries first ask for a
		// login.
		new AppConfigFetcher(app).fetch();
		HomeScreen home = home();
		fab(home, "Achievement");
		assertTrue(texts(latest()).startsWith("Login Required|"));
		press(Dialog.BUTTON_POSITIVE);
		// The login dialog's positive button starts the registration screen rather than writing
		// anything.
		assertEquals(RegistrationScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		logIn("guest@club.test", "guest123"); // not verified: CheckPermission refuses and gives the office phone
		home = home();
		fab(home, "Obituary");
		// The permission answer comes from background work, so the test polls until the dialog
		// shows its call button.
		TestSupport.idleUntil(() -> texts(latest()).contains("Call Office"));
		assertTrue(texts(latest()).contains("Your account is not active yet."));
		press(Dialog.BUTTON_POSITIVE);
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550199", dial.getDataString());
	}

	@Test
	public void adminWritesAPostToAGroupAndEditsIt() {
		logIn("member@club.test", "club123");
		new AppConfigFetcher(app).fetch();
		HomeScreen home = home();
		fab(home, "Create");
		assertTrue(texts(latest()).contains("Create Post"));
		((AlertDialog) latest()).getListView().performItemClick(null, 0, 0); // Create Post: group/GetUserGroup.ashx
		// `started(home)` waits for the intent the home screen launched after the list pick, and
		// building from it hands the write screen its extras.
		FragmentActivity write = Robolectric.buildActivity(PostWriteScreen.class, started(home)).setup().get();
		// The write screen opens the photo chooser as soon as it is set up, so the photo is chosen
		// before any field is filled.
		photo(write, false);
		field(write, R.id.inputFieldBase_Description).setText("For the final on Sunday.");
		// With no title, the form refuses locally: no new dialog appears and the title field shows
		// its required-field error.
		Dialog before = latest();
		write.findViewById(R.id.llay_submit).performClick(); // no title: refused on the form
		assertEquals(before, latest());
		assertTrue(texts(write.findViewById(R.id.inputFieldBase_Title)).contains("This field is required"));
		field(write, R.id.inputFieldBase_Title).setText("Ball boys wanted");
		submitToGroup(write, "Tennis");
		// The exact match lists the dialog's title, message and button label, each followed by
		// "|", in view-tree order.
		TestSupport.idleUntil(() -> texts(latest()).equals("Ball boys wanted|Your post is published.|OK|"));
		press(Dialog.BUTTON_POSITIVE);
		// Pressing OK on the success dialog closes the write screen.
		assertTrue(write.isFinishing());
		// `mine` returns the newest record first, so index 0 is the post just written; its fields
		// sit under "FeedItem".
		JsonObject post = mine("group/GetMyPost.ashx", "FeedId").get(0).getAsJsonObject().getAsJsonObject("FeedItem");
		assertEquals("Ball boys wanted", post.get("MessageTitle").getAsString());
		// The group id the server stored for the "Tennis" group chosen in `submitToGroup`.
		assertEquals(11, post.get("GroupId").getAsInt());
		// The server's copy of the photo must match, byte for byte, the JPEG handed back from the
		// crop.
		assertArrayEquals(jpeg, upload(post));

		fab(home, "My Posts");
		FragmentActivity mine = Robolectric.buildActivity(MyPostsScreen.class, started(home)).setup().get();
		View row = row(mine, "Ball boys wanted");
		// Edit is tapped repeatedly until the row's photo is cached and the writer has actually
		// been started.
		edit(row, mine);
		FragmentActivity edit = Robolectric.buildActivity(PostWriteScreen.class, started(mine)).setup().get();
		field(edit, R.id.inputFieldBase_Title).setText("Ball girls and boys wanted");
		edit.findViewById(R.id.llay_submit).performClick();
		TestSupport.idleUntil(() -> texts(latest()).equals("Ball girls and boys wanted|Your post is updated.|OK|"));
		press(Dialog.BUTTON_POSITIVE);
		row(mine, "Ball girls and boys wanted");
		// The pager's first fragment is the wall, which implements the refresh listener itself.
		SwipeRefreshLayout.OnRefreshListener wall = (SwipeRefreshLayout.OnRefreshListener) home.getPagerAdapter().getItem(0);
		TestSupport.idleUntil(() -> { // the wall, pulled to refresh (a pull while it loads is ignored)
			wall.onRefresh();
			View rv = ((android.support.v4.app.Fragment) wall).getView().findViewById(R.id.recyclerView);
			// The refresh is repeated on every poll until the wall's list shows the edited title.
			return texts(rv).contains("Ball girls and boys wanted");
		});
	}

	@Test
	public void adminCreatesAnEventWithItsChecksAndEditsIt() {
		logIn("member@club.test", "club123");
		new AppConfigFetcher(app).fetch();
		HomeScreen home = home();
		fab(home, "Create");
		((AlertDialog) latest()).getListView().performItemClick(null, 1, 1); // Create Event
		FragmentActivity write = Robolectric.buildActivity(EventWriteScreen.class, started(home)).setup().get();
		photo(write, true); // from the camera
		field(write, R.id.inputFieldBase_Title).setText("Club barbecue");
		field(write, R.id.inputFieldBase_Description).setText("Bring your own sausages.");
		field(write, R.id.inputFieldBase_PhoneNo).setText("5550123456");
		field(write, R.id.inputFieldBase_Website).setText("http://example.com/bbq");
		Calendar day = Calendar.getInstance();
		// Yesterday is refused: a toast explains why and the from-date field is left empty.
		day.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(write, R.id.edt_fromdate, day);
		assertEquals("Event start date not less then today.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(write, R.id.edt_fromdate));
		// Three days after yesterday lands two days ahead; for example, starting from the 10th,
		// `day` goes to the 9th and then to the 12th.
		day.add(Calendar.DAY_OF_MONTH, 3);
		pickDate(write, R.id.edt_fromdate, day);
		pickDate(write, R.id.edt_todate, day);
		pickTime(write, R.id.edt_fromtime, 18, 0);
		// Both dates are the same day, so an end at 17:00 before a start at 18:00 is refused and
		// the to-time field is cleared.
		pickTime(write, R.id.edt_totime, 17, 0);
		assertEquals("Event end date time not less then event time start date time.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(write, R.id.edt_totime));
		pickTime(write, R.id.edt_totime, 22, 30);
		submitToGroup(write, "Tennis");
		TestSupport.idleUntil(() -> texts(latest()).equals("Club barbecue|Your event is published.|OK|"));
		press(Dialog.BUTTON_POSITIVE);
		JsonObject event = mine("group/GetMyEvent.ashx", "FeedId").get(0).getAsJsonObject().getAsJsonObject("FeedItem");
		// `%tF` formats the day as yyyy-MM-dd, which is the date part of the server's StartTime
		// and EndTime values.
		String date = String.format("%tF", day);
		assertEquals(date + "T18:00:00", event.get("StartTime").getAsString());
		assertEquals(date + "T22:30:00", event.get("EndTime").getAsString());
		assertEquals("5550123456", event.get("PhoneNo").getAsString());
		assertEquals("http://example.com/bbq", event.get("Url").getAsString());
		assertArrayEquals(jpeg, upload(event));

		fab(home, "My Posts");
		FragmentActivity mine = Robolectric.buildActivity(MyPostsScreen.class, started(home)).setup().get();
		// Switches the list from posts to events before the row is looked up.
		shadowOf(mine).clickMenuItem(R.id.menuitem_myevents);
		edit(row(mine, "Club barbecue"), mine);
		FragmentActivity edit = Robolectric.buildActivity(EventWriteScreen.class, started(mine)).setup().get();
		// The edit screen shows the stored end time in 12-hour form: 22:30 becomes "10:30 PM".
		assertEquals("10:30 PM", text(edit, R.id.edt_totime));
		field(edit, R.id.inputFieldBase_Title).setText("Club barbecue and band");
		edit.findViewById(R.id.llay_submit).performClick();
		TestSupport.idleUntil(() -> texts(latest()).equals("Club barbecue and band|Your event is updated.|OK|"));
		press(Dialog.BUTTON_POSITIVE);
		row(mine, "Club barbecue and band");
		assertTrue(wall().contains("Club barbecue and band"));
		// Editing only the title must leave the stored end time unchanged.
		assertEquals(date + "T22:30:00", mine("group/GetMyEvent.ashx", "FeedId").get(0).getAsJsonObject()
				.getAsJsonObject("FeedItem").get("EndTime").getAsString());
	}

	@Test
	public void myPostsAndMyEventsAreHiddenAndShownAgain() {
		logIn("member@club.test", "club123");
		new AppConfigFetcher(app).fetch();
		HomeScreen home = home();
		fab(home, "My Posts");
		FragmentActivity mine = Robolectric.buildActivity(MyPostsScreen.class, started(home)).setup().get();
		// Hiding a post removes it from the wall as the server returns it, and showing it brings
		// it back.
		toggle(mine, "Courts resurfaced", "Hide", "You are about to hide this post", "Your post is hidden.");
		assertFalse(wall().contains("Courts resurfaced"));
		toggle(mine, "Courts resurfaced", "Show", "You are about to show this post", "Your post is shown again.");
		assertTrue(wall().contains("Courts resurfaced"));

		// The events tab has the same Hide/Show flow, with event-specific wording.
		shadowOf(mine).clickMenuItem(R.id.menuitem_myevents);
		toggle(mine, "Open day", "Hide", "You are about to hide this event", "Your event is hidden.");
		assertFalse(wall().contains("Open day"));
		toggle(mine, "Open day", "Show", "You are about to show this event", "Your event is shown again.");
		assertTrue(wall().contains("Open day"));
	}

	@Test
	public void liveEventArticleIsWrittenEditedAndDeleted() {
		logIn("member@club.test", "club123");
		new AppConfigFetcher(app).fetch();
		new CurrentEventFetcher(app); // GetCurrentEvent.ashx: "Open day" runs today
		HomeScreen home = home();
		// The menu offers an entry labelled with the name of the event running today.
		fab(home, "Open day");
		FragmentActivity write = Robolectric.buildActivity(ArticleWriteScreen.class, started(home)).setup().get();
		// The article title comes prefilled with the event's name.
		assertEquals("Open day", field(write, R.id.inputFieldBase_Title).getText().toString());
		photo(write, false);
		submitToGroup(write, "Tennis");
		// `startsWith` is used because only the title and the start of the message are checked.
		TestSupport.idleUntil(() -> texts(latest()).startsWith("Open day|Your post is published"));
		press(Dialog.BUTTON_POSITIVE);
		JsonObject article = mine("GetUserArticle.ashx", "ArticleId").get(0).getAsJsonObject().getAsJsonObject("FeedItem");
		assertEquals(15, article.get("CategoryId").getAsInt());
		assertArrayEquals(jpeg, upload(article));

		fab(home, "My Posts");
		FragmentActivity mine = Robolectric.buildActivity(MyPostsScreen.class, started(home)).setup().get();
		shadowOf(mine).clickMenuItem(R.id.menuitem_myarticle);
		edit(row(mine, "Open day"), mine);
		FragmentActivity edit = Robolectric.buildActivity(ArticleWriteScreen.class, started(mine)).setup().get();
		// Only the optional description changes; the row is then found by that new text.
		field(edit, R.id.inputFieldBase_DescriptionOptional).setText("Tours every hour, cake at four.");
		edit.findViewById(R.id.llay_submit).performClick();
		TestSupport.idleUntil(() -> texts(latest()).startsWith("Open day|Your post is published"));
		press(Dialog.BUTTON_POSITIVE);
		// Delete asks for confirmation first and reports success in a second dialog.
		row(mine, "cake at four").findViewById(R.id.llay_Remove).performClick();
		assertTrue(texts(latest()).contains("You are about to delete this post"));
		press(Dialog.BUTTON_POSITIVE);
		TestSupport.idleUntil(() -> texts(latest()).contains("Your post has been deleted."));
		// The deleted article must be gone both from the list on screen and from the server's
		// list.
		assertFalse(texts(mine.findViewById(R.id.recyclerView)).contains("Open day"));
		assertFalse(mine("GetUserArticle.ashx", "ArticleId").toString().contains("Open day"));
	}

	@Test
	public void memberWritesAnAchievementAndFiltersMyArticlesByStatus() throws Exception {
		new AppConfigFetcher(app).fetch();
		// Logged in, before the app config is fetched again: the menu is the non-admin one, whose
		// entries go through CheckPermission.ashx and group/GetDeviceGroup.ashx.
		logIn("member@club.test", "club123");
		// This home screen is built after the login, but with the config that was fetched while
		// logged out.
		HomeScreen home = home();
		fab(home, "Achievement");
		FragmentActivity write = Robolectric.buildActivity(ArticleWriteScreen.class, started(home)).setup().get();
		photo(write, false);
		field(write, R.id.inputFieldBase_Title).setText("Doubles title");
		field(write, R.id.inputFieldBase_Description).setText("Our pair won the county doubles.");
		submitToGroup(write, "Dining"); // the device's groups: Tennis and Dining
		TestSupport.idleUntil(() -> texts(latest()).startsWith("Doubles title|Your post is published"));
		press(Dialog.BUTTON_POSITIVE);
		JsonObject article = mine("GetUserArticle.ashx", "ArticleId").get(0).getAsJsonObject().getAsJsonObject("FeedItem");
		// The achievement's category and the id of the "Dining" group, as stored by the server.
		assertEquals(2, article.get("CategoryId").getAsInt());
		assertEquals(21, article.get("GroupId").getAsInt());
		assertTrue(call("GetArticleFeed.ashx", "CategoryId", "2", "ArticleId", "0", "Direction", "0").toString()
				.contains("Doubles title")); // the wall's Achievements

		fab(home, "My Posts");
		// The screen is resumed but not made visible, so the list's answer cannot be shown yet.
		ActivityController<MyArticlesScreen> articles = Robolectric.buildActivity(MyArticlesScreen.class, started(home))
				.create().start().postCreate(null).resume();
		FragmentActivity mine = articles.get();
		Thread.sleep(1000); // the answer reaches the list on the main thread only: while that waits, the list stays empty
		// After a full second of waiting the adapter is still empty, which shows the list is
		// filled only through the main thread.
		assertEquals(0, ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
		// Once the screen is visible, `row` idles the main looper until the answer has filled the
		// list.
		articles.visible();
		row(mine, "Doubles title");
		filter(mine, 0); // Pending
		// "Coach certified" appears only under Pending and the new article only under Approved, so
		// each filter also hides the other status.
		assertTrue(texts(mine.findViewById(R.id.recyclerView)).contains("Coach certified"));
		assertFalse(texts(mine.findViewById(R.id.recyclerView)).contains("Doubles title"));
		filter(mine, 1); // Approved
		assertTrue(texts(mine.findViewById(R.id.recyclerView)).contains("Doubles title"));
		assertFalse(texts(mine.findViewById(R.id.recyclerView)).contains("Coach certified"));
	}

	@Test
	public void cameraPhotoIsCroppedAlsoWhenTheScreenIsRebuiltWhileTheCameraIsOpen() {
		// The same camera and recreate scenario is run against each of the three write screens.
		for (Class<? extends Activity> screen : Arrays.asList(PostWriteScreen.class, EventWriteScreen.class, ArticleWriteScreen.class)) {
			Bundle extras = new Bundle();
			// The screen is built directly, not through the home screen, with its options in a
			// bundle nested under "extra_Bundle".
			extras.putString("extra_Action", "normal");
			ActivityController<? extends Activity> writer = Robolectric.buildActivity(screen,
					new Intent(app, screen).putExtra("extra_Bundle", extras)).setup();
			ShadowActivity.IntentForResult chooser = shadowOf(writer.get()).getNextStartedActivityForResult();
			// The camera intent is the chooser's first initial intent; its EXTRA_OUTPUT is where
			// the camera writes the photo.
			Uri output = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0])
					.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Recreating the screen while the camera is open simulates the activity being rebuilt;
			// the new instance must not open a second chooser.
			Activity rebuilt = writer.recreate().get();
			assertNull(screen.getSimpleName(), shadowOf(rebuilt).peekNextStartedActivityForResult()); // no second chooser
			// the camera app answers with an empty intent, having written the photo to output
			shadowOf(rebuilt).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent());
			// The crop is started on the same output URI the first instance gave the camera, so
			// that location survives the rebuild.
			assertEquals(screen.getSimpleName(), output, shadowOf(rebuilt).getNextStartedActivityForResult().intent.getData());
			// These controllers are not in `homes`, so each one is closed here.
			writer.pause().stop().destroy();
		}
	}

	// ---- helpers ----

	/** Writes what the login writes: the stand-in's token, the login id and the md5 password. */
	private void logIn(String loginId, String password) {
		// The password is sent as its MD5 hex string, and the session token comes back in the
		// response data.
		JsonObject d = call("UserLogin.ashx", "LoginId", loginId, "Password", ClubUtils.md5Hex(password)).getAsJsonObject();
		// `commit` writes synchronously, so the token is in the preferences before any screen is
		// built.
		prefs.edit().putString("sp_token", d.get("Token").getAsString()).putString("sp_loginid", loginId)
				.putString("sp_password", ClubUtils.md5Hex(password)).commit();
	}

	private JsonElement call(String endpoint, String... fields) {
		// Every request carries the app id, the stored token (or "0") and the device's Android id.
		FormEncodingBuilder b = new FormEncodingBuilder().add("AppId", "9").add("Token", prefs.getString("sp_token", "0"))
				.add("DeviceId", ClubUtils.getAndroidId(app));
		// Fields are name/value pairs; an odd count makes `fields[i + 1]` throw.
		for (int i = 0; i < fields.length; i += 2)
			b.add(fields[i], fields[i + 1]);
		JsonObject r = JsonParser.parseString(new ClubUtils().postRequest(api.baseUrl() + endpoint, b.build()))
				.getAsJsonObject().getAsJsonObject("response");
		// Any status other than "ok" fails the test, with the whole response as the message.
		assertEquals(r.toString(), "ok", r.get("status").getAsString());
		return r.get("data");
	}

	/** The first page of one of the user's own lists, newest first. */
	private com.google.gson.JsonArray mine(String endpoint, String key) {
		// Passing "0" for the id key with Direction "0" asks for the first page.
		return call(endpoint, key, "0", "Direction", "0").getAsJsonArray();
	}

	/** The device's wall as the stand-in gives it. */
	private String wall() {
		return call("getfeed.ashx", "FeedId", "0", "Direction", "0").toString();
	}

	/** The bytes the stand-in keeps of the record's uploaded photo. */
	private byte[] upload(JsonObject rec) {
		// Uses the first Media entry; a record without media makes this throw.
		String url = rec.getAsJsonArray("Media").get(0).getAsJsonObject().get("Url").getAsString();
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private HomeScreen home() {
		homes.add(Robolectric.buildActivity(HomeScreen.class).setup());
		// Returns the activity just built; its controller stays in `homes` for teardown.
		return homes.get(homes.size() - 1).get();
	}

	/** Opens the floating menu and taps the button with this label. */
	private static void fab(HomeScreen home, String label) {
		// The menu fragment appears after the click, so the test waits until it can be found by
		// its tag.
		home.findViewById(R.id.fabButton).performClick();
		TestSupport.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("FloatingActionMenu") != null);
		for (View v : views(home.getSupportFragmentManager().findFragmentByTag("FloatingActionMenu").getView()))
			if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) { // the label, beside its button
				((ViewGroup) v.getParent()).getChildAt(1).performClick();
				idle();
				return;
			}
		// Reached only when no visible label in the menu matches.
		throw new AssertionError("no menu button " + label);
	}

	/** The next activity the screen starts, once its background work has started it. */
	private static Intent started(Activity a) {
		// `peek` only waits for the intent; `getNext` then takes it, so a later call sees the next
		// intent the screen starts.
		TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The photo: the app opens the gallery/camera chooser; the test picks a gallery image (or the
	 * camera answers, with no data, having written to the file the app gave it), the app starts
	 * the android-crop CropImageActivity on it, and the test writes a small JPEG to the output the
	 * app gave the crop and hands back the crop result.
	 */
	private void photo(Activity write, boolean camera) {
		ShadowActivity s = shadowOf(write);
		ShadowActivity.IntentForResult chooser = s.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// A gallery pick returns a fixed content URI; the camera path reuses the output URI the
		// app gave the camera.
		Uri picked = camera ? ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0])
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.parse("content://media/external/images/media/7");
		// The camera answers with no data intent, so the app must rely on the output URI it chose
		// itself.
		s.receiveResult(chooser.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
		// The crop must be started on exactly the image that was picked.
		assertEquals(picked, crop.intent.getData());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop output is treated as a file URI, and its path is where the test writes the
		// image.
		File file = new File(out.getPath());
		try (FileOutputStream f = new FileOutputStream(file)) {
			// A blank 40×32 bitmap compressed as JPEG at quality 80 keeps the upload small.
			Bitmap.createBitmap(40, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, f);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		try {
			// The bytes are read back from disk so `upload` can compare them with the server's
			// copy.
			jpeg = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		// The crop result carries the output URI, as the crop activity returns it.
		s.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
		idle();
	}

	/**
	 * Submits a form whose button reads "Next": the group dialog, Submit with no group checked
	 * (nothing is sent), then the dialog again, this group and Submit.
	 */
	private static void submitToGroup(Activity write, String group) {
		// Only forms whose button reads "Next" go through the group dialog.
		assertEquals("Next", text(write, R.id.btn_submit));
		write.findViewById(R.id.llay_submit).performClick();
		Dialog none = latest();
		press(Dialog.BUTTON_POSITIVE);
		// Submitting with no group checked leaves the same dialog as the latest one, so nothing
		// new was shown or sent.
		assertEquals(none, latest());
		write.findViewById(R.id.llay_submit).performClick();
		AlertDialog groups = (AlertDialog) latest();
		// Groups are matched by each list item's `toString()`; a name that matches nothing leaves
		// every box unchecked.
		for (int i = 0; i < groups.getListView().getCount(); i++)
			if (group.equals(groups.getListView().getItemAtPosition(i).toString()))
				groups.getListView().setItemChecked(i, true);
		press(Dialog.BUTTON_POSITIVE);
	}

	/** Taps a row's Edit until the photo it copies is in the image cache and the writer starts. */
	private static void edit(View row, Activity list) {
		TestSupport.idleUntil(() -> {
			// Each poll taps Edit again and runs the main looper before checking whether the
			// writer has started.
			row.findViewById(R.id.llay_Edit).performClick();
			idle();
			return shadowOf(list).peekNextStartedActivity() != null;
		});
	}

	/** Taps a row's Hide/Show button, which reads label, answers YES and waits for the result. */
	private static void toggle(Activity list, String title, String label, String question, String done) {
		View button = row(list, title).findViewById(R.id.llay_HideShow);
		// Checks the button's current label first, so the test confirms the row is in the expected
		// hidden or shown state.
		assertEquals(label, ((TextView) button.findViewById(R.id.txt_HideShow)).getText().toString());
		button.performClick();
		assertTrue(texts(latest()).contains(question));
		press(Dialog.BUTTON_POSITIVE);
		// The result dialog follows the confirmation dialog once the server answers, and is then
		// dismissed.
		TestSupport.idleUntil(() -> texts(latest()).contains(done));
		press(Dialog.BUTTON_POSITIVE);
	}

	/** Picks a status in the My Articles filter dialog, whose rows show the status with its icon. */
	private static void filter(Activity list, int position) {
		shadowOf(list).clickMenuItem(R.id.menuitem_article_filter);
		android.widget.ListView rows = ((AlertDialog) latest()).getListView();
		// A row is built straight from the adapter so the status icon can be checked as the left
		// compound drawable.
		View row = rows.getAdapter().getView(position, null, rows);
		assertNotNull(((TextView) row.findViewById(R.id.text1)).getCompoundDrawables()[0]);
		rows.performItemClick(row, position, position);
		idle();
	}

	private static void pickDate(Activity a, int id, Calendar c) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) latest();
		// Calendar months are zero-based, and `updateDate` takes the same zero-based month.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pickTime(Activity a, int id, int hour, int minute) {
		a.findViewById(id).performClick();
		TimePickerDialog d = (TimePickerDialog) latest();
		// Hours are on a 24-hour clock, so 22 means 10 PM.
		d.updateTime(hour, minute);
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The list row (a RecyclerView child) that shows this text, once the list has loaded. */
	private static View row(Activity a, String text) {
		// A one-element array lets the polling lambda hand back the row it found.
		View[] found = new View[1];
		TestSupport.idleUntil(() -> {
			View list = a.findViewById(R.id.recyclerView); // on the home screen: the wall, once the tabs are made
			// The list can be absent until the screen builds it, and is treated as empty until
			// then.
			for (View v : list == null ? new ArrayList<View>() : views(list))
				if (v.getParent() instanceof RecyclerView && texts(v).contains(text))
					found[0] = v;
			return found[0] != null;
		});
		return found[0];
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	private static void press(int which) {
		Dialog d = latest();
		(d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
		idle();
	}

	private static void idle() {
		// Runs only tasks already posted to the main looper; background work is not awaited, which
		// is why the helpers poll.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static InputFieldBase field(Activity a, int id) {
		return (InputFieldBase) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<View> views(View root) {
		// Pre-order walk: each view comes before its children, in child order.
		List<View> l = new ArrayList<>();
		l.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				l.addAll(views(((ViewGroup) root).getChildAt(i)));
		return l;
	}

	/** The visible texts of a dialog or a view, each followed by "|". */
	private static String texts(Dialog d) {
		// A missing dialog gives an empty string, so `startsWith` and `contains` checks fail
		// instead of throwing.
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	private static String texts(View root) {
		StringBuilder b = new StringBuilder();
		for (View v : views(root))
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
				b.append(((TextView) v).getText()).append('|');
		return b.toString();
	}
}
