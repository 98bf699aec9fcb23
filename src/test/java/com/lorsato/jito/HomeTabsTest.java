/*
 * Robolectric tests drive HomeScreen against the test API server from TestSupport.api() through
 * its Events, Facilities, Messages and Information tabs, its group pickers and its tutorials. Each
 * test builds the screen with home() or directly through the controller field, and tearDown runs
 * the rest of that controller's lifecycle. The static helpers walk view trees recursively: texts
 * collects what is visible, cell and mark read a calendar day, and row picks a list child by its
 * text. Loads that finish later are awaited by handing a condition to TestSupport.idleUntil, and
 * idling the main looper lets posted dialogs and fragment transactions settle before the next
 * assertion.
 */
package com.lorsato.jito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsato.calendar.CalendarCell;
import com.lorsato.club.database.DatabaseHelper;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.service.NotificationAdFetcher;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import clubapi.ClubApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	/**
	 * Test server the screens talk to; its baseUrl() is also used to build the address of a
	 * facility file.
	 */
	ClubApiServer api;
	/**
	 * Controller of the screen under test, set by home() or by a test itself; tearDown finishes
	 * whichever controller it holds last.
	 */
	ActivityController<HomeScreen> controller;

	@Before
	public void setUp() {
		api = TestSupport.api();
	}

	@After
	public void tearDown() {
		// Null when a test fails before any screen was built.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	static SharedPreferences prefs() {
		// The preferences file the tests seed and read back; StartTest opens the same name.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	/** HomeScreen with groups shown, the first-run group choice and tutorials already done. */
	HomeScreen home() {
		// commit() writes synchronously, so these flags are in place before setup() creates the
		// activity and reads them.
		prefs().edit().putInt("sp_AppConfig_ShowGroups", 1).putBoolean("sp_isgroupselected", false)
				.putBoolean("sp_tutorial1", false).putBoolean("sp_tutorial2", false).commit();
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// tab fragments have views.
		controller = Robolectric.buildActivity(HomeScreen.class).setup();
		return controller.get();
	}

	/** The texts shown under the view. */
	static List<String> texts(View view) {
		// Depth-first, in child order: a view that is not VISIBLE (INVISIBLE or GONE) drops its
		// whole subtree, so hidden rows and headers never match.
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		// A Button is a TextView too, so its label is collected as well.
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The cell of the day among the calendar cells under the view. */
	static CalendarCell cell(View view, int day) {
		// A CalendarCell is not searched inside; it matches only on its own day, so the first
		// matching cell in depth-first order wins and null means no cell under the view carries
		// that day.
		if (view instanceof CalendarCell)
			return ((CalendarCell) view).getDay() == day ? (CalendarCell) view : null;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CalendarCell cell = cell(((ViewGroup) view).getChildAt(i), day);
				if (cell != null)
					return cell;
			}
		return null;
	}

	/** The event mark under the day's number, or null when the day has no events. */
	static String mark(View view, int day) {
		// Takes the cell's second child as the mark; the day must have a cell under the view,
		// otherwise cell() returns null here.
		TextView mark = (TextView) cell(view, day).getChildAt(1);
		return mark.getVisibility() == View.VISIBLE ? mark.getText().toString() : null;
	}

	@Test
	public void eventsTabShowsUpcomingTheDayStripTheMonthAndADaysEvents() {
		HomeScreen home = home();
		// Tab 1 is Events; selecting it lets the pager's fragment load its list.
		home.getTabLayout().getTabAt(1).select();
		View events = home.getPagerAdapter().getItem(1).getView();
		RecyclerView list = events.findViewById(R.id.recyclerView);
		int today = DateUtils.getCurrentDay();
		// Waits for both the list and today's cell in the day strip, since they fill in
		// separately.
		TestSupport.idleUntil(() -> texts(list).contains("Open day") && mark(events, today) != null);
		assertEquals("Upcoming Event", ((TextView) events.findViewById(R.id.txt_popup)).getText().toString());

		// The month calendar marks the days with events; a day without any shows the empty list.
		events.findViewById(R.id.btn_month).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The month view is a dialog fragment registered under the "Calendar" tag.
		DialogFragment calendar = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Calendar");
		View month = calendar.getDialog().findViewById(R.id.llay_calendarcontainer);
		TestSupport.idleUntil(() -> mark(month, today) != null);
		// Scans upward from day 1 to the first day without a mark; if days 1 and 2 had events,
		// empty would end as 3. This relies on the month having at least one unmarked day.
		int empty = 1;
		while (mark(month, empty) != null)
			empty++;
		// Choosing a day closes the calendar dialog and, with no events that day, hides the list
		// and shows the empty message.
		cell(month, empty).performClick();
		TestSupport.idleUntil(() -> list.getVisibility() == View.GONE);
		assertNull(home.getSupportFragmentManager().findFragmentByTag("Calendar"));
		assertEquals("No Confirmed Events Available.", ((TextView) events.findViewById(R.id.txt_popup)).getText().toString());

		// Today's cell in the day strip, not the month dialog, brings the list back.
		cell(events, today).performClick();
		TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE && texts(list).contains("Open day"));
	}

	@Test
	public void screenRebuiltUnderAnEventDialogKeepsTheCalendarAndClosesTheReminder() {
		HomeScreen home = home();
		home.getTabLayout().getTabAt(1).select();
		RecyclerView list = home.getPagerAdapter().getItem(1).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> list.getChildCount() > 0);
		// The bell on the first row opens the reminder dialog for that row's event.
		list.getChildAt(0).findViewById(R.id.img_AddEvent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home = controller.recreate().get(); // the reminder's event and row stay with the old screen
		shadowOf(Looper.getMainLooper()).idle();
		// The reminder dialog is not restored on the rebuilt screen.
		assertNull(home.getSupportFragmentManager().findFragmentByTag("AddRemoveReminder"));

		// The month calendar, unlike the reminder dialog, is restored after recreation and still
		// closes when a day is chosen.
		home.getPagerAdapter().getItem(1).getView().findViewById(R.id.btn_month).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home = controller.recreate().get();
		DialogFragment calendar = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Calendar");
		View month = calendar.getDialog().findViewById(R.id.llay_calendarcontainer);
		int today = DateUtils.getCurrentDay();
		TestSupport.idleUntil(() -> mark(month, today) != null);
		cell(month, today).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("Calendar"));
	}

	@Test
	public void eventsTabShowsTheCachedEventsOffline() {
		HomeScreen home = home();
		home.getTabLayout().getTabAt(1).select();
		RecyclerView online = home.getPagerAdapter().getItem(1).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> texts(online).contains("Open day"));
		// The online load must finish first, since the offline screen built next shows those same
		// events; destroying the first screen before home() replaces the controller keeps tearDown
		// to a single screen.
		controller.pause().stop().destroy();

		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the next screen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		home = home();
		home.getTabLayout().getTabAt(1).select();
		View events = home.getPagerAdapter().getItem(1).getView();
		RecyclerView offline = events.findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> texts(offline).contains("Open day"));
		// The offline prompt replaces the header, while the list still shows the stored "Open
		// day".
		assertEquals("Please turn on internet,\nThen try again!", ((TextView) events.findViewById(R.id.txt_popup)).getText().toString());
	}

	@Test
	public void reminderIsAddedToTheCalendarAndRemovedFromAnEventRow() {
		HomeScreen home = home();
		home.getTabLayout().getTabAt(1).select();
		RecyclerView list = home.getPagerAdapter().getItem(1).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> list.getChildCount() > 0);
		ImageView bell = list.getChildAt(0).findViewById(R.id.img_AddEvent);
		// The bell's tag carries the row's EventItem, used below to look the reminder up by event
		// id.
		EventItem event = (EventItem) bell.getTag();
		SQLiteDatabase db = ((ClubApp) home.getApplication()).getDatabase(home);
		DatabaseHelper helper = ((ClubApp) home.getApplication()).getDbHelper(home);
		// The shadow resolver records calendar provider inserts and deletes instead of performing
		// them.
		ShadowContentResolver calendar = shadowOf(home.getContentResolver());

		bell.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirms the dialog's set-reminder action.
		ShadowDialog.getLatestDialog().findViewById(R.id.llay_setreminder).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reminder added on "));
		// The calendar event is inserted before its reminder, so their order in the recorded
		// statements is fixed.
		assertEquals("content://com.android.calendar/events", calendar.getInsertStatements().get(0).getUri().toString());
		assertEquals("content://com.android.calendar/reminders", calendar.getInsertStatements().get(1).getUri().toString());
		assertTrue(helper.isReminderSet(db, event.getId()));
		// The bell's icon switches to the remove variant once the reminder is stored.
		assertEquals(R.drawable.ic_calendar_remove_event, shadowOf(bell.getDrawable()).getCreatedFromResId());

		// A second tap on the same bell opens the dialog in its delete form.
		bell.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Delete Reminder", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_setreminder)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.llay_setreminder).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reminder removed on "));
		assertFalse(helper.isReminderSet(db, event.getId()));
		assertEquals(2, calendar.getDeletedUris().size()); // the calendar event and its reminder
		assertEquals(R.drawable.ic_calendar_add_event, shadowOf(bell.getDrawable()).getCreatedFromResId());
	}

	/** The row of the list (or of a list under it) that shows the text. */
	static View row(ViewGroup list, String text) {
		// Checks only direct children of the list, but each child's whole visible subtree, and
		// returns the first match or null.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		return null;
	}

	@Test
	public void facilitiesTabListsTheGroupsAndOpensAFacility() {
		HomeScreen home = home();
		home.getTabLayout().getTabAt(2).select();
		// Facilities are grouped, so the tab uses an expandable list.
		ViewGroup list = home.getPagerAdapter().getItem(2).getView().findViewById(R.id.expandablelistview);
		TestSupport.idleUntil(() -> texts(list).contains("Lakeside restaurant"));
		row(list, "Tennis courts").findViewById(R.id.rlay_facility_row).performClick();
		// Robolectric records a started activity instead of launching it, so the detail screen is
		// built from that intent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		FacilityDetailScreen detail = Robolectric.buildActivity(FacilityDetailScreen.class, intent).setup().get();
		View view = detail.findViewById(R.id.fragment_container);
		// The download icon turns visible once the detail data has loaded.
		TestSupport.idleUntil(() -> view.findViewById(R.id.img_Download).getVisibility() == View.VISIBLE);
		ViewPager pager = view.findViewById(R.id.viewpager_media);
		assertEquals(3, pager.getAdapter().getCount());
		WebView web = (WebView) ((ViewGroup) view.findViewById(R.id.llay_webview_container)).getChildAt(0);
		assertEquals("Four floodlit hard courts.", shadowOf(web).getLastLoadDataWithBaseURL().data);

		// Replaces the "wsapi/" part of the base URL with "images/rules.txt", so a base ending in
		// wsapi/ becomes the address of the facility's file on the same server.
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(api.baseUrl().replace("wsapi/", "images/rules.txt")));
		// Registers a viewer activity for that exact intent so the package manager can resolve it.
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "viewer.Open";
		shadowOf(detail.getPackageManager()).addResolveInfoForIntent(open, viewer);
		view.findViewById(R.id.img_Download).performClick();
		AlertDialog files = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picks the first file in the dialog's list.
		shadowOf(files.getListView()).performItemClick(0);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The app starts a chooser, which carries the view intent in EXTRA_INTENT.
		assertEquals(open.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

		// A facility whose data has no media opens without the image row, with its description and files.
		row(list, "Lakeside restaurant").findViewById(R.id.rlay_facility_row).performClick();
		FacilityDetailScreen plain = Robolectric.buildActivity(FacilityDetailScreen.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		View plainView = plain.findViewById(R.id.fragment_container);
		TestSupport.idleUntil(() -> plainView.findViewById(R.id.img_Download).getVisibility() == View.VISIBLE);
		// The media row stays hidden when the facility has no media.
		assertEquals(View.GONE, plainView.findViewById(R.id.rlay_facility_row).getVisibility());
		WebView plainWeb = (WebView) ((ViewGroup) plainView.findViewById(R.id.llay_webview_container)).getChildAt(0);
		assertEquals("Lunch and dinner, terrace by the lake.", shadowOf(plainWeb).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void informationTabOpensAPageAndZoomsItsImage() {
		HomeScreen home = home();
		// Tab 4 is Information.
		home.getTabLayout().getTabAt(4).select();
		RecyclerView list = home.getPagerAdapter().getItem(4).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> texts(list).contains("Tennis section rules"));
		row(list, "About the club").performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		ContentDetailScreen detail = Robolectric.buildActivity(ContentDetailScreen.class, intent).setup().get();
		View view = detail.findViewById(R.id.fragment_container);
		WebView web = (WebView) ((ViewGroup) view.findViewById(R.id.llay_webview_container)).getChildAt(0);
		// The page body arrives later, so this waits until the WebView has received it.
		TestSupport.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Founded in 1921"));

		// Tapping the page's image row opens ZoomScreen.
		view.findViewById(R.id.rlay_content_row).performClick();
		intent = shadowOf(detail).getNextStartedActivity();
		ZoomScreen zoom = Robolectric.buildActivity(ZoomScreen.class, intent).setup().get();
		// A FastBitmapDrawable shows that the zoom view has received the image.
		TestSupport.idleUntil(() -> zoom.zoomImageView.getDrawable() instanceof FastBitmapDrawable);
		assertTrue(zoom.zoomImageView.getDoubleTapEnabled());

		// Another app that takes shared items (the chooser lists only such apps).
		ComponentName handler = new ComponentName("other.app", "other.app.Handler");
		shadowOf(zoom.getPackageManager()).addActivityIfNotPresent(handler);
		shadowOf(zoom.getPackageManager()).addIntentFilterForActivity(handler, IntentFilter.create(Intent.ACTION_SEND, "*/*"));
		zoom.findViewById(R.id.img_Share).performClick();
		Intent share = shadowOf(zoom).getNextStartedActivity();
		// The share may arrive as a chooser wrapping the send intent or as the send intent itself;
		// both cases are unwrapped to the same check.
		if (Intent.ACTION_CHOOSER.equals(share.getAction()))
			share = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("attachment.png"));
	}

	/** A message pushed to the device, for the user who is not logged in. */
	static void message(int id, String title, String sentOn) {
		// Arguments go as key and value pairs; the id is turned into a string and the text is the
		// title plus " text".
		TestSupport.push("Id", "" + id, "Title", title, "Text", title + " text", "AudienceType", "1", "SentOn", sentOn);
	}

	@Test
	public void pushedMessagesShowWithTheBadgeAndTheirNotificationsOpenThemAndTabs() {
		HomeScreen home = home();
		home.getTabLayout().getTabAt(3).select();
		RecyclerView list = home.getPagerAdapter().getItem(3).getView().findViewById(R.id.recyclerView);
		// Pushed after the Messages tab is open, so the list must refresh on arrival.
		message(1, "Car park closed", "2026-01-03T09:00:00");
		message(2, "Pool hours", "2026-01-02T09:00:00");
		TestSupport.idleUntil(() -> texts(list).contains("Car park closed") && texts(list).contains("Pool hours"));
		// Both messages are unread, so the badge shows 2.
		assertEquals("2", HomeScreen.messageCountView.getText().toString());

		// A tap on the notification opens the message through the splash screen.
		prefs().edit().putString("sp_device_register_appversion", ClubUtils.getVersionCode(home)).commit();
		NotificationManager notifications = home.getSystemService(NotificationManager.class);
		// Notifications are looked up by the message id: Pool hours was pushed with Id 2.
		Notification posted = shadowOf(notifications).getNotification(2);
		assertEquals("Pool hours", shadowOf(posted).getContentTitle());
		Intent next = afterSplash(shadowOf(posted.contentIntent).getSavedIntent());
		NotificationDetailScreen detail = Robolectric.buildActivity(NotificationDetailScreen.class, next).setup().get();
		assertTrue(texts(detail.findViewById(R.id.viewpager_notification)).contains("Pool hours text"));
		// Opening one message through its notification marks it read, taking the badge from 2 to
		// 1.
		TestSupport.idleUntil(() -> "1".equals(HomeScreen.messageCountView.getText().toString()));

		// A push with TabIndex and no Id points at a tab instead of a message.
		TestSupport.push("TabIndex", "4", "Title", "New information", "Text", "See the club's rules.");
		posted = shadowOf(notifications).getNotification(-5);
		assertEquals("New information", shadowOf(posted).getContentTitle());
		next = afterSplash(shadowOf(posted.contentIntent).getSavedIntent());
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		// The intent is delivered to the running screen, which switches to tab 4.
		controller.newIntent(next);
		assertEquals(4, home.getTabLayout().getSelectedTabPosition());
	}

	/** The screen that the splash screen, started with the intent, opens after its 2 s. */
	static Intent afterSplash(Intent intent) {
		// The splash screen is built from the notification's saved intent as the system would
		// start it.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
		// Idles 3 s so its 2 s wait has run; the result is null when nothing was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void messagesTabOpensAMessageAndDeletesSelectedOnes() {
		ClubApp app = (ClubApp) RuntimeEnvironment.getApplication();
		SQLiteDatabase db = app.getDatabase(app);
		message(1, "Car park closed", "2026-01-03T09:00:00");
		message(2, "Pool hours", "2026-01-02T09:00:00");
		message(3, "Quiz results", "2026-01-01T09:00:00");
		// The background refresh stores the notification ad that the message screen shows.
		Thread fetch = new Thread(() -> new NotificationAdFetcher(app));
		fetch.start();
		TestSupport.idleUntil(() -> !fetch.isAlive());

		HomeScreen home = home();
		TextView badge = HomeScreen.messageCountView;
		// Three unread messages make the badge 3.
		assertEquals("3", badge.getText().toString());
		home.getTabLayout().getTabAt(3).select();
		RecyclerView list = home.getPagerAdapter().getItem(3).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> texts(list).contains("Quiz results"));

		row(list, "Pool hours").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(home).getNextStartedActivity();
		NotificationDetailScreen detail = Robolectric.buildActivity(NotificationDetailScreen.class, intent).setup().get();
		View view = detail.findViewById(R.id.fragment_container);
		ViewPager messages = view.findViewById(R.id.viewpager_notification);
		// The pager opens at the tapped message: with the newest first by SentOn, Pool hours is
		// page 1 between Car park closed and Quiz results.
		assertEquals(1, messages.getCurrentItem());
		assertEquals(View.VISIBLE, view.findViewById(R.id.rlay_ad_container).getVisibility());
		// Paging to Quiz results marks it read too, so of three unread two are read and the badge
		// drops to 1.
		messages.setCurrentItem(2);
		TestSupport.idleUntil(() -> "1".equals(badge.getText().toString()));

		// Checking rows enters selection mode, which hides the tab layout.
		row(list, "Car park closed").findViewById(R.id.llay_check_container).performClick();
		row(list, "Quiz results").findViewById(R.id.llay_check_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, home.getTabLayout().getVisibility());
		// The delete action lives in the toolbar, so it is looked up in the window's decor view.
		home.getWindow().getDecorView().findViewById(R.id.menuitem_delete).performClick();
		TestSupport.idleUntil(() -> !texts(list).contains("Quiz results"));
		assertEquals("2 Messages Deleted Successfully.", ShadowToast.getTextOfLatestToast());
		// Only the unchecked message is left in the database.
		assertEquals(List.of("Pool hours"), titles(db));
		assertEquals(View.VISIBLE, home.getTabLayout().getVisibility());
	}

	static List<String> titles(SQLiteDatabase db) {
		List<String> titles = new ArrayList<>();
		// Ordered by id so the list compares against a fixed order.
		try (Cursor c = db.rawQuery("SELECT title FROM notification ORDER BY id", null)) {
			while (c.moveToNext())
				titles.add(c.getString(0));
		}
		return titles;
	}

	@Test
	public void groupChosenFromTheTitleReloadsFacilitiesAndInformation() {
		HomeScreen home = home();
		home.getTabLayout().getTabAt(2).select();
		ViewGroup facilities = home.getPagerAdapter().getItem(2).getView().findViewById(R.id.expandablelistview);
		TestSupport.idleUntil(() -> texts(facilities).contains("Tennis courts"));

		// Tapping the toolbar title opens the group picker under the "GroupSelect" tag.
		home.findViewById(R.id.rlay_toolbartitle_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("GroupSelect");
		ViewGroup groups = picker.getDialog().findViewById(R.id.expandablelistview);
		TestSupport.idleUntil(() -> texts(groups).contains("Dining"));
		assertFalse(texts(groups).contains("Swimming")); // only the groups the device follows
		row(groups, "Dining").findViewById(R.id.llay_row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("GroupSelect"));
		// Dining's group id becomes the default group.
		assertEquals(21, prefs().getInt("sp_defaultgroupid", 0));
		// Facilities reload for Dining, so Tennis courts disappears.
		TestSupport.idleUntil(() -> texts(facilities).contains("Lakeside restaurant") && !texts(facilities).contains("Tennis courts"));

		home.getTabLayout().getTabAt(4).select();
		RecyclerView contents = home.getPagerAdapter().getItem(4).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> texts(contents).contains("About the club"));
		// Information also reloads for the chosen group.
		assertFalse(texts(contents).contains("Tennis section rules"));

		home.findViewById(R.id.rlay_toolbartitle_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home = controller.recreate().get(); // the picker's callback stays with the old screen
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("GroupSelect"));
	}

	/** The list of the dialog fragment shown under the tag, once it shows the text. */
	ViewGroup dialogList(HomeScreen home, String tag, String text) {
		// Idles first so the fragment transaction commits and the dialog exists before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
		ViewGroup list = dialog.getDialog().findViewById(R.id.expandablelistview);
		TestSupport.idleUntil(() -> texts(list).contains(text));
		return list;
	}

	static boolean checked(ViewGroup list, String group) {
		// Reads the check box of the row showing the group; that row must be present.
		return ((CheckBox) row(list, group).findViewById(R.id.chk_item_row)).isChecked();
	}

	@Test
	public void myGroupsAreSavedAndTheTabsReloadForThem() {
		HomeScreen home = home();
		home.getTabLayout().getTabAt(4).select();
		RecyclerView contents = home.getPagerAdapter().getItem(4).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> texts(contents).contains("Tennis section rules"));

		// The group menu opens the device group dialog, which also lists groups the device does
		// not follow, such as Swimming.
		home.findViewById(R.id.img_groupmenu).performClick();
		ViewGroup groups = dialogList(home, "DeviceGroup", "Swimming");
		assertTrue(checked(groups, "Tennis"));
		// Tapping a row toggles it: Tennis and Dining start checked, so these two taps leave
		// nothing checked and Next is refused.
		row(groups, "Tennis").findViewById(R.id.llay_row).performClick();
		row(groups, "Dining").findViewById(R.id.llay_row).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
		assertEquals("Please select at least one chapter.", ShadowToast.getTextOfLatestToast());
		// With Swimming the only checked group, Next saves it and its id 12 becomes the default.
		row(groups, "Swimming").findViewById(R.id.llay_row).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
		TestSupport.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("DeviceGroup") == null);
		assertEquals(12, prefs().getInt("sp_defaultgroupid", 0));
		// The title area shows the tab title and then the current group's name.
		assertEquals(List.of("Information", "Swimming"), texts(home.findViewById(R.id.rlay_toolbartitle_container)));
		TestSupport.idleUntil(() -> !texts(contents).contains("Tennis section rules"));
		ViewGroup facilities = home.getPagerAdapter().getItem(2).getView().findViewById(R.id.expandablelistview);
		TestSupport.idleUntil(() -> texts(facilities).contains("Swimming pool"));
		assertFalse(texts(facilities).contains("Tennis courts"));

		home.findViewById(R.id.img_groupmenu).performClick();
		groups = dialogList(home, "DeviceGroup", "Swimming");
		// Reopening the dialog shows the saved choice.
		assertTrue(checked(groups, "Swimming"));
		assertFalse(checked(groups, "Tennis"));
	}

	@Test
	public void firstRunAsksForTheGroupsThenShowsBothTutorialsAndTheMenuShowsThemAgain() {
		// Unlike home(), only ShowGroups is set, so the first-run group choice and both tutorials
		// come up.
		prefs().edit().putInt("sp_AppConfig_ShowGroups", 1).commit();
		controller = Robolectric.buildActivity(HomeScreen.class).setup();
		HomeScreen home = controller.get();
		dialogList(home, "DeviceGroup", "Tennis");
		// Accepts the preselected groups.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("DeviceGroup"));
		home = controller.recreate().get(); // the rebuilt screen shows the tutorial again
		gotIt(home, "Tutorial1");
		gotIt(home, "Tutorial2");
		// Both tutorial flags are cleared once each overlay was closed.
		assertFalse(prefs().getBoolean("sp_tutorial1", true) || prefs().getBoolean("sp_tutorial2", true));

		// The menu shows the tutorials again; closing the first one brings up the second.
		shadowOf(home).clickMenuItem(R.id.menuitem_tutorial);
		gotIt(home, "Tutorial1");
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Tutorial2"));
		home = controller.recreate().get(); // the tab the swipe tutorial points at stays with the old screen
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("Tutorial2"));
	}

	/** Closes the tutorial overlay shown under the tag. */
	static void gotIt(HomeScreen home, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		// The overlay is a dialog fragment under the given tag, and its button must remove it.
		DialogFragment tutorial = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
		tutorial.getDialog().findViewById(R.id.btn_gotit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(tag));
	}
}
