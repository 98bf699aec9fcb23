package com.lorsato.jito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;

import clubapi.ClubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	ClubApiServer api;

	@Before
	public void setUp() {
		api = TestSupport.api();
	}

	@Test
	public void firstRunRegistersTheDeviceAndOpensHome() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		TestSupport.idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash.get()).peekNextStartedActivity();
		assertNotNull(next);
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
		TestSupport.idleUntil(() -> home.getTabLayout().getTabCount() == 5);
	}
}
