/*
 * Robolectric tests that drive the home screen's menu and floating action button, then check the
 * screens, dialogs, toasts and outgoing intents that result; they also cover the directory list
 * and the post form's title field. Before building HomeScreen, setUp gets a freshly seeded
 * ClubApiServer from TestSupport.api(), so the home screen and every screen opened from it talk to
 * that server. The helpers open and dialogView turn a menu click into a running activity and a tag
 * into a dialog fragment's view. findText and fabButton search a view tree depth first.
 * Asynchronous work is awaited with TestSupport.idleUntil, which keeps running the main looper.
 */
package com.lorsato.jito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsato.club.autocomplete.DelayAutoCompleteTextView;
import com.lorsato.club.autocomplete.SuggestionAdapter;
import com.lorsato.club.model.CurrentEvent;
import com.lorsato.inputmethod.InputFieldBase;

import clubapi.ClubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Tests read from it what the app sent, such as api.feedback().
	 */
	ClubApiServer api;
	HomeScreen home;

	@Before
	public void setUp() {
		// api() has to run first, so that storage is mounted, the tab fragments' static instances
		// are cleared and the new server's URL is set before HomeScreen is created.
		api = TestSupport.api();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	/** Clicks a home menu item and opens the activity it starts. */
	private <T extends Activity> T open(int menuItem, Class<T> screen) {
		shadowOf(home).clickMenuItem(menuItem);
		// Robolectric only records the started intent. The test builds the activity itself from
		// that same intent, so the screen still gets its extras.
		Intent next = shadowOf(home).getNextStartedActivity();
		// Fails here if the menu item started some other screen, before that screen is built.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Finds a DialogFragment by the tag it was shown with and returns its content view. The looper
	 * is idled first because fragment transactions are committed asynchronously, and without that
	 * the lookup could return null. The tag is the assertion message, so a failure names the
	 * missing dialog. The activity must be a FragmentActivity, or the cast throws.
	 */
	private static View dialogView(Activity activity, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment f = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, f);
		return f.getView();
	}

	/**
	 * Covers three settings entries. The check-IP entry shows the address as a toast. About opens
	 * a dialog whose email entry starts a chooser around a mail intent. The app feedback entry
	 * opens the feedback form.
	 */
	@Test
	public void settingsShowsServerAddressAboutAndFeedbackForm() {
		SettingsScreen settings = open(R.id.menuitem_settings, SettingsScreen.class);
		settings.findViewById(R.id.txt_checkip).performClick();
		assertEquals("http://203.0.113.34", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.txt_about).performClick();
		View about = dialogView(settings, "About");
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
		about.findViewById(R.id.txt_email).performClick();
		// The started intent is a chooser. The mail intent sits in its EXTRA_INTENT, and the
		// recipient is the first entry of that intent's EXTRA_EMAIL array.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(settings.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		settings.findViewById(R.id.txt_appfeedback).performClick();
		assertNotNull(dialogView(settings, "Feedback").findViewById(R.id.edt_feedback));
	}

	/** The menu item is hidden while posting is on (AppConfig), so the FAB's "Complain/Feedback" opens the form. */
	@Test
	public void complaintFromTheFabIsRefusedEmptyAndKeptWhenWritten() {
		// The club's config (ShowGroups 1) adds the group field, as GetAppConfig's answer stores it.
		home.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE).edit().putInt("sp_AppConfig_ShowGroups", 1).commit();
		assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.menuitem_complain_feedback).isVisible());
		home.findViewById(R.id.fabButton).performClick();
		View menu = dialogView(home, "FloatingActionMenu");
		// Opening the FAB shows its menu as the FloatingActionMenu dialog fragment. One second of
		// looper time lets that menu finish appearing before a button is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The button is found by its CurrentEvent tag of type 5000. fabButton searches the whole
		// menu tree because the buttons can be nested, and the second idle lets the Feedback
		// dialog open.
		fabButton((ViewGroup) menu, 5000).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View form = dialogView(home, "Feedback");
		// The group field is not typed into: clicking it opens the GroupSelect dialog. That
		// dialog's rows arrive asynchronously, so the test waits until the Tennis row is present.
		form.findViewById(R.id.edt_groupname).performClick();
		View picker = dialogView(home, "GroupSelect");
		TestSupport.idleUntil(() -> findText(picker, "Tennis") != null);
		((View) findText(picker, "Tennis").getParent()).performClick();
		assertEquals("Tennis", ((TextView) form.findViewById(R.id.edt_groupname)).getText().toString());
		((TextView) form.findViewById(R.id.edt_fullname)).setText("Alex Morgan");
		((TextView) form.findViewById(R.id.edt_emailid)).setText("alex@example.com");
		// Name, email and group are set but the feedback text is empty, so submitting is refused
		// with a toast. The later wait for exactly one request shows that nothing was sent.
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please write details.", ShadowToast.getTextOfLatestToast());

		((TextView) form.findViewById(R.id.edt_feedback)).setText("The courts need new nets.");
		form.findViewById(R.id.btn_submit).performClick();
		// Two waits in order: first the request reaching the server, then the Feedback fragment
		// being removed. The thank-you toast is checked only after both.
		TestSupport.idleUntil(() -> api.feedback().size() == 1);
		TestSupport.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("Feedback") == null);
		assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
		assertEquals("The courts need new nets.", api.feedback().get(0).get("Feedback").getAsString());
		assertEquals("alex@example.com", api.feedback().get(0).get("Email").getAsString());
		// The form sends the group's id, not its name; in the seeded data the Tennis row carries
		// id 11.
		assertEquals("11", api.feedback().get(0).get("GroupId").getAsString());
	}

	/**
	 * The chooser is read from the application's shadow, not from the home activity's. It wraps an
	 * ACTION_SEND whose text contains the store link for this package.
	 */
	@Test
	public void shareAppOpensTheChooserWithTheStoreLink() {
		shadowOf(home).clickMenuItem(R.id.menuitem_shareapp_extra);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.lorsato.jito"));
	}

	/**
	 * Opens the directory and waits for the first page of 3 rows. Scrolling must then bring in a
	 * second page, for 5 rows. Picking the first drawer entry filters the list, shows the filter
	 * name as a toast and in the indicator with "(X)", and leaves the drawer open.
	 */
	@Test
	public void directoryLoadsOnOpenPagesAndFiltersFromTheDrawer() {
		DirectoryListingScreen screen = open(R.id.menuitem_directory, DirectoryListingScreen.class);
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> findText(list, "Tennis coaching") != null);
		assertEquals(3, list.getAdapter().getItemCount());
		// Each poll scrolls again before checking. The wait ends once paging has added 2 rows to
		// the first 3.
		TestSupport.idleUntil(() -> {
			list.scrollBy(0, 1000);
			return list.getAdapter().getItemCount() == 5;
		});

		ListView drawer = screen.findViewById(R.id.list_drawer);
		// Passes the child view, position 0 and id 0, as a tap on the first row would.
		drawer.performItemClick(drawer.getChildAt(0), 0, 0);
		assertEquals("Android", ShadowToast.getTextOfLatestToast());
		assertEquals("Android (X)", ((TextView) screen.findViewById(R.id.txt_filter_indicate)).getText().toString());
		// The drawer only counts as open once its slide has been drawn, which is why drawFrames
		// comes before the check.
		drawFrames(screen);
		assertTrue(((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
	}

	/**
	 * Typing in the delayed autocomplete field fetches word suggestions and filters the list. A
	 * query with no hits shows the empty popup, and the remove icon brings the full list back.
	 */
	@Test
	public void directorySearchSuggestsWordsAndShowsTheHits() {
		DirectoryListingScreen screen = open(R.id.menuitem_directory, DirectoryListingScreen.class);
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> findText(list, "Tennis coaching") != null);
		DelayAutoCompleteTextView search = screen.findViewById(R.id.delayautocompletetextview);
		int shown = list.getAdapter().getItemCount();
		search.setText("swim");
		// The answer reaches the list on the main thread only: while that waits, the list keeps its rows.
		try {
			// This is a real sleep, not looper time. Background work can finish during it, but the
			// main looper stays paused.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertEquals(shown, list.getAdapter().getItemCount());
		// Advancing the main looper by 600 ms runs the delayed messages posted while typing, which
		// starts the search.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		SuggestionAdapter suggestions = (SuggestionAdapter) search.getAdapter();
		// Both conditions are awaited together: exactly two suggestions, and the unfiltered
		// "Tennis coaching" row gone from the list.
		TestSupport.idleUntil(() -> suggestions.getCount() == 2 && findText(list, "Tennis coaching") == null);
		// The typed text itself comes first among the suggestions, followed by the matching word.
		assertEquals("swim", suggestions.getSuggestion(0).getText());
		assertEquals("Swimming", suggestions.getSuggestion(1).getText());
		assertNotNull(findText(list, "Swimming lessons"));
		assertEquals(1, list.getAdapter().getItemCount());

		// Builds the second suggestion row through the adapter's own getView and clicks its text.
		// The test expects that click to put the word into the field.
		suggestions.getView(1, null, list).findViewById(android.R.id.text1).performClick();
		assertEquals("Swimming", search.getText().toString());

		search.setText("zzz");
		TextView popup = screen.findViewById(R.id.txt_popup);
		// contentEquals is used because getText() returns a CharSequence that need not be a
		// String.
		TestSupport.idleUntil(() -> "No Directory List Data Available.".contentEquals(popup.getText()));
		assertEquals(0, list.getAdapter().getItemCount());
		// img_remove clears the query, and the test waits until the unfiltered first row is back.
		screen.findViewById(R.id.img_remove).performClick();
		TestSupport.idleUntil(() -> findText(list, "Tennis coaching") != null);
	}

	/** The title field of the post form (min 3, max 100, clear and mark icons), by the widget's own rules. */
	@Test
	public void inputFieldValidatesCountsAndClears() {
		// Inflated without a parent only to reach the widget; it is never attached to a window.
		View form = LayoutInflater.from(home).inflate(R.layout.fragment_postwrite, null);
		InputFieldBase title = form.findViewById(R.id.inputFieldBase_Title);
		// The icons are given in the order empty, error, ok. The asserts read them back by
		// resource id through the drawable's shadow.
		title.setMarkIconList(new int[] { R.drawable.empty_mark, R.drawable.error_mark, R.drawable.ok_mark });
		TextView error = title.findViewById(R.id.errorMsg), counter = title.findViewById(R.id.counter);
		ImageView mark = title.findViewById(R.id.markIconImage), clear = title.findViewById(R.id.iconClear);

		assertFalse(title.checkValid());
		assertEquals("This field is required", error.getText().toString());
		assertEquals(R.drawable.error_mark, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// The message and the counter change on setText alone, without a checkValid call, so
		// validation runs as the text changes.
		title.setText("ab");
		assertEquals("Cannot be shorter than 3 chars", error.getText().toString());
		assertEquals("2 / 100", counter.getText().toString());
		// 120 characters are cut to the 100 maximum. The counter then shows "100 / 100" and the
		// length error clears.
		title.setText("x".repeat(120));
		assertEquals("", error.getText().toString());
		assertEquals("100 / 100", counter.getText().toString());
		assertTrue(title.checkValid());
		assertEquals(R.drawable.ok_mark, shadowOf(mark.getDrawable()).getCreatedFromResId());

		// The clear icon is visible only while there is text. Clicking it empties the field and
		// hides the icon again. The mark goes back to the empty one, not the error one, so
		// clearing does not count as a failed check.
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", title.getText().toString());
		assertEquals("", error.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		assertEquals(R.drawable.empty_mark, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	/** The drawer slides only while it is drawn, which Robolectric does not do by itself. */
	private static void drawFrames(Activity activity) {
		// A 1x1 bitmap is enough, because the pixels are thrown away; only the draw passes that
		// advance the drawer matter.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// 20 frames of 50 ms each give one second of animation time.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string exactly, or
	 * null. For a view that is not a ViewGroup, the loop condition fails at once.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Depth-first search for the first view tagged with a CurrentEvent of the given type; returns
	 * null when none matches. A match at one level is returned before its own children are
	 * searched.
	 */
	private static View fabButton(ViewGroup parent, int type) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			if (v.getTag() instanceof CurrentEvent && ((CurrentEvent) v.getTag()).getType() == type)
				return v;
			View found = v instanceof ViewGroup ? fabButton((ViewGroup) v, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
