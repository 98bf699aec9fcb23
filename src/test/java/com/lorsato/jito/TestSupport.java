package com.lorsato.jito;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;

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
			for (Class<?> tab : new Class<?>[] { WallFragment.class, EventCalendarFragment.class,
					FacilityListFragment.class, NotificationListFragment.class, ContentListFragment.class })
				for (Field field : tab.getDeclaredFields())
					if (field.getType() == tab && Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						field.set(null, null);
					}
			Object stop = System.getProperties().get(STOP);
			if (stop != null)
				((Runnable) stop).run();
			ClubApiServer server = ClubApiServer.start(0);
			System.setProperty(URL, server.baseUrl());
			System.getProperties().put(STOP, (Runnable) server::stop);
			return server;
		} catch (java.io.IOException | ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
