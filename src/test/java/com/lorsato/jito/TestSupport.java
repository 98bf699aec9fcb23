/*
 * Shared test setup. api() resets the state that would outlive a test in one JVM and starts a new
 * server, storing its base URL in a system property. push() delivers a push message to the service
 * the manifest declares for it, and idleUntil polls a condition while running the main looper. The
 * previous server's stop action is kept in the system properties, so each api() call first stops
 * the server of the test before.
 */
package com.lorsato.jito;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.lorsato.club.feed.ContentListFragment;
import com.lorsato.club.feed.EventCalendarFragment;
import com.lorsato.club.feed.FacilityListFragment;
import com.lorsato.club.feed.NotificationListFragment;
import com.lorsato.club.feed.WallFragment;

import clubapi.ClubApiServer;

/**
 * Test helpers: a fresh start for each test (API stand-in on a free loopback port, mounted storage, no
 * tab fragments kept from an earlier test), and waiting for the app's background work.
 */
public final class TestSupport {
	/**
	 * System property keys: URL holds the current server's base URL, and STOP holds a Runnable
	 * that stops that server.
	 */
	private static final String URL = "club.api.url", STOP = "club.api.stop";

	private TestSupport() {
	}

	/**
	 * Stops the stand-in of the previous test and starts a new one, seeded afresh, for the app to use.
	 * Storage is mounted as on a device (Robolectric's default, "removed", turns the .ser caches off), and
	 * the home tabs' static fragment instances that an earlier test's HomeScreen left are dropped.
	 */
	public static synchronized ClubApiServer api() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			// Only static fields whose type is the tab class itself are cleared; other static
			// fields keep their values.
			for (Class<?> tab : new Class<?>[] { WallFragment.class, EventCalendarFragment.class,
					FacilityListFragment.class, NotificationListFragment.class, ContentListFragment.class })
				for (Field field : tab.getDeclaredFields())
					if (field.getType() == tab && Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						field.set(null, null);
					}
			// The Runnable is stored with put on the Properties table, because setProperty takes
			// only strings.
			Object stop = System.getProperties().get(STOP);
			if (stop != null)
				((Runnable) stop).run();
			// Port 0 lets the system choose a free port.
			ClubApiServer server = ClubApiServer.start(0);
			System.setProperty(URL, server.baseUrl());
			System.getProperties().put(STOP, (Runnable) server::stop);
			return server;
		} catch (java.io.IOException | ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Delivers a push as the system does: starts the service that the manifest declares for the push
	 * intent with that intent, its data given as key, value, ..., and waits until the service stops.
	 */
	public static void push(String... keysAndValues) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		intent.putExtra("from", "club");
		// Arguments are taken in pairs, so the count must be even. "from" is always set to "club"
		// before them, and a pair with the key "from" replaces it.
		for (int i = 0; i < keysAndValues.length; i += 2)
			intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
		try {
			ServiceController<? extends Service> service = Robolectric
					.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create()
					.startCommand(0, 1);
			idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		// The 15 s limit is wall-clock time. The condition is checked after each idle, so a
		// condition that already holds returns before any sleep.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				// The 20 ms pause gives background threads time to post results before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
