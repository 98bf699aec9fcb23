package com.lorsato.club.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.LoginResult;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.TestSupport;
import com.squareup.okhttp.FormEncodingBuilder;

/** One login and one feed read through the app's own request and parsers against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {

	@Before
	public void setUp() {
		TestSupport.api();
	}

	private static ApiResponse login(String password) {
		String reply = new ClubUtils().postRequest(LoginResponseParser2.buildUrl("UserLogin.ashx"),
				new FormEncodingBuilder().add("AppId", "9").add("Token", "0").add("DeviceId", "test-device")
						.add("LoginId", "member@club.test").add("Password", ClubUtils.md5Hex(password)).build());
		return (ApiResponse) LoginResponseParser2.parseLoginResponse(reply);
	}

	@Test
	public void logsInAndReadsTheWall() {
		ApiResponse login = login("club123");
		assertTrue(login.isSuccess());
		String token = ((LoginResult) login.getData()).getToken();

		String reply = new ClubUtils().postRequest(FeedParser.buildUrl("getfeed.ashx"),
				new FormEncodingBuilder().add("AppId", "9").add("Token", token).add("DeviceId", "test-device")
						.add("FeedId", "0").add("Direction", "0").build());
		ApiResponse feed = (ApiResponse) FeedParser.parseFeeds(reply);
		assertTrue(feed.isSuccess());
		ArrayList<?> rows = (ArrayList<?>) feed.getData();
		assertFalse(rows.isEmpty());
		assertTrue(rows.get(0) instanceof FeedItem);
	}

	@Test
	public void aWrongPasswordGetsTheServersMessage() {
		ApiResponse login = login("wrong-password");
		assertFalse(login.isSuccess());
		assertFalse(login.getMessage().isEmpty());
	}
}
