package com.lorsato.jito;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import clubapi.ClubApiServer;

/**
 * Test helpers: a fresh API stand-in per test on one loopback port (ApiBase reads club.api.url once per
 * class loader, so the port stays the same for the whole run), and waiting for the app's background work.
 */
public final class TestSupport {
	private static final String URL = "club.api.url", STOP = "club.api.stop";

	private TestSupport() {
	}

	/** Stops the stand-in of the previous test and starts a new one, seeded afresh, on the same port. */
	public static synchronized ClubApiServer api() {
		try {
			Object stop = System.getProperties().get(STOP);
			if (stop != null)
				((Runnable) stop).run();
			String url = System.getProperty(URL);
			int port = url == null ? 0 : java.net.URI.create(url).getPort();
			ClubApiServer server = ClubApiServer.start(port);
			System.setProperty(URL, server.baseUrl());
			System.getProperties().put(STOP, (Runnable) server::stop);
			return server;
		} catch (java.io.IOException e) {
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
