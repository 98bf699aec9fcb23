/*
 * Drives the app from its launcher activity through each activity it starts until HomeScreen,
 * capturing every screen on the way. start() builds each activity from the intent of the previous
 * one. follow() advances the main looper in 100 ms steps and returns the next started intent.
 * showTabs() takes over at HomeScreen and stops the walk. Both paths end in show(), which shares
 * two pieces of state: the dialogs set, so each dialog is captured once, and the shots counter,
 * which numbers the PNG files in capture order.
 */
package com.lorsato.jito;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The start: runs the manifest's launcher activity under Robolectric against the API stand-in, lets the
 * main looper run through the splash timings, follows the activities the app starts and, for each screen,
 * prints its visible texts and saves a PNG of it under target/start/ (for HomeScreen: each of the five tabs
 * once filled from the stand-in). Not part of the tests; run it with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Uses the build.dir system property if set, else "target". start() creates the directory
	 * before the first capture writes into it.
	 */
	private final File out = new File(System.getProperty("build.dir", "target"), "start");
	/**
	 * ShadowDialog keeps returning every dialog ever shown, so this set keeps a dialog from being
	 * saved again on later captures of the same screen.
	 */
	private final Set<Dialog> dialogs = new HashSet<>();
	/**
	 * Increments before each file name is built, so the first capture is 01, the second 02, and so
	 * on; the two-digit prefix makes the files sort in capture order.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		System.out.println("API stand-in: " + TestSupport.api().baseUrl());
		Context app = RuntimeEnvironment.getApplication();
		// Restricting the MAIN/LAUNCHER query to the app's own package makes resolveActivity
		// return the manifest's launcher. setClassName then gives the intent a component, which
		// the loop needs for getComponent().
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, launcher.activityInfo.name);
		out.mkdirs();
		// The loop ends when HomeScreen is reached, or when follow() returns null because no
		// activity was started within its 30 s.
		while (intent != null) {
			// setup() runs the activity through create, start, resume and visible, so its content
			// view is attached before follow() looks at it.
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			if (screen instanceof HomeScreen) {
				showTabs((HomeScreen) screen);
				break;
			}
			intent = follow(screen);
		}
	}

	/** Runs the main looper until the screen starts another activity (or 30 s pass), showing each content it sets. */
	private Intent follow(Activity screen) throws IOException {
		View shown = null;
		// Runs 300 steps of 100 ms of looper time, 30 s in all. Each step also sleeps 20 ms of
		// real time so that other threads can make progress.
		for (int ms = 0; ms < 30000; ms += 100) {
			View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			// Compares by reference, so a screen that swaps its layout gets one capture per
			// layout, while a layout that only changes its contents is not captured again.
			if (content != shown)
				show(screen, screen.getClass().getSimpleName());
			shown = content;
			// Checked before idling, so an activity started during setup() is returned without
			// advancing the clock.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null)
				return next;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pause();
		}
		return null;
	}

	/** Shows each of the five tabs once its page has loaded from the stand-in. */
	private void showTabs(HomeScreen home) throws IOException {
		for (int i = 0; i < home.getTabLayout().getTabCount(); i++) {
			home.getTabLayout().getTabAt(i).select();
			View page = home.getPagerAdapter().getItem(i).getView();
			// This deadline counts real time, unlike follow's count of looper steps. When it
			// passes, the tab is captured whether or not it has loaded.
			long end = System.currentTimeMillis() + 15000;
			while (!loaded(page) && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				pause();
			}
			// An extra half second of looper time lets posted work, such as list layout, finish
			// before the capture.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			show(home, "HomeScreen tab " + (i + 1));
		}
	}

	/** A page has loaded when no progress bar spins on it and it shows some text. */
	private static boolean loaded(View page) {
		List<View> views = new ArrayList<>();
		collect(page, views);
		boolean text = false;
		for (View v : views) {
			// One spinning progress bar anywhere in the visible tree means the page has not
			// loaded, no matter how much text is already shown.
			if (v instanceof ProgressBar && ((ProgressBar) v).isIndeterminate())
				return false;
			text |= v instanceof TextView && ((TextView) v).getText().length() > 0;
		}
		return text;
	}

	private static void collect(View v, List<View> views) {
		// isShown() is false when the view or any ancestor is not visible. Returning here also
		// skips the whole hidden subtree.
		if (v == null || !v.isShown())
			return;
		views.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), views);
	}

	/** Prints the texts the screen shows and saves a PNG of its window, then the same for each dialog it opened. */
	private void show(Activity screen, String name) throws IOException {
		show(screen.getWindow().getDecorView(), name);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog.getOwnerActivity() == screen && dialogs.add(dialog))
				show(dialog.getWindow().getDecorView(), name + " dialog");
	}

	private void show(View window, String name) throws IOException {
		// The decor view must already be laid out: createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap)); // drawing also settles scrolls (the pager's), so the texts are read after it
		List<View> views = new ArrayList<>();
		collect(window, views);
		System.out.println("== " + name);
		Rect r = new Rect();
		for (View v : views)
			if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(r))
				System.out.println("   " + ((TextView) v).getText().toString().replace("\n", " / "));
		// Spaces become hyphens, so "HomeScreen tab 2" as the seventh capture is saved as
		// 07-HomeScreen-tab-2.png.
		File png = new File(out, String.format("%02d-%s.png", ++shots, name.replace(' ', '-')));
		try (OutputStream file = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("   -> " + png);
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// An interrupt ends the run as a failure instead of carrying on with a shorter wait.
			throw new AssertionError(e);
		}
	}
}
