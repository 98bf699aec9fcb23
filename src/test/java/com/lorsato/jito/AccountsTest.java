/*
 * Runs the account screens under Robolectric against a local ClubApiServer: register, log in,
 * forgot password, member status, edit profile and change password. Each test walks the screens as
 * a user would. It types into fields, clicks, follows each started activity with open, and waits
 * with TestSupport.idleUntil for background tasks or dialogs. It then checks what the server
 * stored through api.user and what the app kept in the "ClubSharedpreferences" file. Passwords are
 * compared as lower-case MD5 hex strings built by md5. The static helpers are package-visible for
 * use by other tests.
 */
package com.lorsato.jito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import clubapi.ClubApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Gives each test a fresh server so that users and their counters start from the seed data.
	 */
	ClubApiServer api;

	@Before
	public void setUp() {
		api = TestSupport.api();
	}

	@Test
	public void registerKeepsTheUserThenHomeAndTheEmailChooser() throws Exception {
		prefs().edit().putInt("sp_AppConfig_ShowGroups", 1).commit(); // as GetAppConfig stores it at the start
		// Gives the verification chooser an email app to list.
		installEmailApp();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menuitem_member_registration);
		RegistrationScreen reg = open(home, RegistrationScreen.class);

		// Submitting the empty form must give a toast and an animation on the name field.
		click(reg, R.id.btn_signup);
		assertEquals("Please write details.", ShadowToast.getTextOfLatestToast());
		assertNotNull(reg.findViewById(R.id.edt_fullname).getAnimation());
		type(reg, R.id.edt_fullname, "Robin Hill");
		type(reg, R.id.edt_emailid, "Robin@Club.test");
		type(reg, R.id.edt_newpassword, "abc12");
		type(reg, R.id.edt_phoneno, "5550123456");
		type(reg, R.id.edt_memberid, "M-2002");
		click(reg, R.id.edt_gender);
		AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picks the second gender option, "Female".
		genders.getListView().performItemClick(null, 1, 1);
		assertEquals("Female", text(reg, R.id.edt_gender));
		click(reg, R.id.edt_birthdate);
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// The DatePicker's months start at 0, so month 4 is May. It is shown as 09-05-1992 and
		// sent as 1992-05-09.
		date.updateDate(1992, 4, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("09-05-1992", text(reg, R.id.edt_birthdate));
		click(reg, R.id.edt_groupname);
		// Picking the Tennis group stores GroupId 11 on the server.
		pickGroup("Tennis");
		assertEquals("Tennis", text(reg, R.id.edt_groupname));
		// The form is complete except that the password has only five characters. The check is
		// local and sends nothing.
		click(reg, R.id.btn_signup);
		assertEquals("Password required minimum 6 character.", ShadowToast.getTextOfLatestToast());
		assertNotNull(reg.findViewById(R.id.edt_newpassword).getAnimation());

		type(reg, R.id.edt_newpassword, "abc123");
		click(reg, R.id.btn_signup);
		Dialog done = waitForDialog("Thank you for registering");
		JsonObject user = api.user("robin@club.test");
		assertEquals("Robin Hill", user.get("FullName").getAsString());
		// The second option, "Female", is stored as Gender 2.
		assertEquals(2, user.get("Gender").getAsInt());
		assertEquals(11, user.get("GroupId").getAsInt());
		assertEquals("1992-05-09", user.get("BirthDate").getAsString());
		assertEquals("M-2002", user.get("MemberId").getAsString());
		// The password reaches the server only as its MD5 hex string.
		assertEquals(md5("abc123"), user.get("Password").getAsString());
		assertEquals("robin@club.test", prefs().getString("sp_loginid", ""));
		// A token longer than one character means that registration also logged in. "0" is the
		// default for no token.
		assertTrue(prefs().getString("sp_token", "0").length() > 1);

		// Confirming the thank-you dialog starts both HomeScreen and the email chooser and
		// finishes the registration screen.
		positive(done);
		Intent chooser = shadowOf(reg).getNextStartedActivity(); // started last
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Open email app to verify your account.", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(HomeScreen.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void logInKeepsTokenAndUserThenHome() throws Exception {
		LoginScreen login = loginScreen();
		type(login, R.id.edt_emailid, "member@club.test");
		type(login, R.id.edt_password, "wrong99");
		click(login, R.id.btn_signin);
		// A wrong password shows an "Error!" dialog and saves no token.
		assertTrue(texts(waitForDialog("Invalid login id or password.").getWindow().getDecorView()).contains("Error!"));
		assertEquals("0", prefs().getString("sp_token", "0"));

		type(login, R.id.edt_password, "club123");
		click(login, R.id.btn_signin);
		// The screen clears loginTask once the request has ended.
		TestSupport.idleUntil(() -> login.loginTask == null);
		assertTrue(prefs().getString("sp_token", "0").length() > 1);
		assertEquals("member@club.test", prefs().getString("sp_loginid", ""));
		// The stored password is the MD5 hex string, not the typed text.
		assertEquals(md5("club123"), prefs().getString("sp_password", ""));
		assertEquals("Alex Morgan", prefs().getString("sp_username", ""));
		assertEquals(1, prefs().getInt("sp_userstatus", 0));
		assertEquals(HomeScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPasswordShowsTheServersMessage() {
		LoginScreen login = loginScreen();
		click(login, R.id.txt_forgot_password);
		ForgotPasswordScreen forgot = open(login, ForgotPasswordScreen.class);
		type(forgot, R.id.edt_emailid, "nobody@club.test");
		click(forgot, R.id.btn_submit);
		Dialog error = waitForDialog("This email id is not registered.");
		positive(error);
		// After the error the screen stays open for another try.
		assertFalse(forgot.isFinishing());

		type(forgot, R.id.edt_emailid, "member@club.test");
		click(forgot, R.id.btn_submit);
		positive(waitForDialog("A link to reset your password has been sent to member@club.test."));
		// Confirming the success dialog closes the screen.
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void memberStatusResendsVerificationOpensProfileAndLogsOut() throws Exception {
		// The guest account signs in but is not active. signIn returns the dialog's text because
		// the screen did not move on.
		assertTrue(signIn("guest@club.test", "guest123").contains("Your account is not active yet."));
		String token = prefs().getString("sp_token", "0");
		installEmailApp();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		View status = statusDialog(home);
		// HomeScreen logs in again with the stored login, which gives a new token.
		assertNotEquals(token, prefs().getString("sp_token", "0")); // the silent re-login's session
		assertEquals("Status 'Inactive'", text(status, R.id.txt_usename));
		assertTrue(text(status, R.id.txt_message).startsWith("Your account is not active yet."));

		status.findViewById(R.id.llay_resend).performClick();
		positive(waitForDialog("A verification mail has been sent to guest@club.test."));
		// The server counts the verification mails it sent for this user.
		assertEquals(1, api.user("guest@club.test").get("_VerificationMails").getAsInt());
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals("Open email app to verify your account.", chooser.getStringExtra(Intent.EXTRA_TITLE));

		status.findViewById(R.id.btn_editprofile).performClick();
		assertEquals(EditProfileScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Opens the status dialog again to reach the logout button.
		status = statusDialog(home);
		status.findViewById(R.id.btn_logout).performClick();
		TestSupport.idleUntil(() -> home.isFinishing());
		assertEquals("You have logged out.", ShadowToast.getTextOfLatestToast());
		// Logout resets the token to "0", empties the stored login and password, and then opens
		// registration.
		assertEquals("0", prefs().getString("sp_token", ""));
		assertEquals("", prefs().getString("sp_loginid", "x"));
		assertEquals("", prefs().getString("sp_password", "x"));
		assertEquals(RegistrationScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void staleStoredLoginIsLoggedOut() throws Exception {
		// The stored hash no longer matches the server's password, so HomeScreen's silent login
		// fails.
		prefs().edit().putString("sp_loginid", "member@club.test").putString("sp_password", md5("changed1")).commit();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menuitem_member_registration);
		// The failed login logs the user out and finishes HomeScreen.
		TestSupport.idleUntil(() -> home.isFinishing());
		assertEquals("", prefs().getString("sp_loginid", "x"));
		assertEquals(RegistrationScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editProfileLoadsSavesAndReloads() throws Exception {
		// A stored login and password let HomeScreen log in silently before the status dialog
		// opens.
		prefs().edit().putString("sp_loginid", "member@club.test").putString("sp_password", md5("club123"))
				.putInt("sp_AppConfig_ShowGroups", 1).commit(); // as a login and GetAppConfig store them
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		View status = statusDialog(home);
		assertEquals("Status 'Active'", text(status, R.id.txt_usename));
		// An active account is not offered another verification mail.
		assertEquals(View.GONE, status.findViewById(R.id.llay_resend).getVisibility());
		status.findViewById(R.id.btn_editprofile).performClick();
		EditProfileScreen edit = open(home, EditProfileScreen.class);
		// Waits for the profile request to fill the form.
		TestSupport.idleUntil(() -> edit.getUserTask == null);
		assertEquals("Alex Morgan", text(edit, R.id.edt_fullname));
		assertEquals("member@club.test", text(edit, R.id.edt_emailid));
		assertEquals("Male", text(edit, R.id.edt_gender));
		assertEquals("M-1001", text(edit, R.id.edt_memberid));
		// The birth date is shown as dd-MM-yyyy but stored as yyyy-MM-dd.
		assertEquals("07-03-1990", text(edit, R.id.edt_birthdate));
		assertEquals("Tennis", text(edit, R.id.edt_groupname));

		click(edit, R.id.llay_update); // the stored number has 7 digits
		assertEquals("Mobile No required 10 digit.", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edt_fullname, "Alex Reed");
		type(edit, R.id.edt_phoneno, "5550101999");
		click(edit, R.id.llay_update);
		positive(waitForDialog("Update Profile Successfully."));
		assertTrue(edit.isFinishing());
		JsonObject user = api.user("member@club.test");
		assertEquals("Alex Reed", user.get("FullName").getAsString());
		assertEquals("5550101999", user.get("MobileNo").getAsString());
		assertEquals("1990-03-07", user.get("BirthDate").getAsString());
		// The group was not touched, so GroupId stays 11.
		assertEquals(11, user.get("GroupId").getAsInt());

		// A new screen loads the profile from the server again, which shows the update was stored.
		EditProfileScreen again = Robolectric.buildActivity(EditProfileScreen.class).setup().get();
		TestSupport.idleUntil(() -> again.getUserTask == null);
		assertEquals("Alex Reed", text(again, R.id.edt_fullname));
		assertEquals("5550101999", text(again, R.id.edt_phoneno));
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
		signIn("member@club.test", "club123");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menuitem_settings);
		SettingsScreen settings = open(home, SettingsScreen.class);
		click(settings, R.id.txt_reset_password);
		ResetPasswordScreen reset = open(settings, ResetPasswordScreen.class);
		assertEquals("member@club.test", text(reset, R.id.edt_emailid));
		// The current password is wrong on purpose, so the server check can be reached once the
		// confirmation matches.
		type(reset, R.id.edt_current_password, "club999");
		type(reset, R.id.edt_newpassword, "club456");
		type(reset, R.id.edt_confirm_password, "club457");
		click(reset, R.id.btn_submit);
		// The mismatch is caught on the device before any request is sent.
		assertEquals("Confirm Password not match with the New Password.", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.edt_confirm_password, "club456");
		click(reset, R.id.btn_submit);
		// Only the server can tell that the current password is wrong.
		positive(waitForDialog("The current password is wrong."));

		type(reset, R.id.edt_current_password, "club123");
		click(reset, R.id.btn_submit);
		positive(waitForDialog("Your password has been changed."));
		assertTrue(reset.isFinishing());
		// The stored hash is updated to the new password.
		assertEquals(md5("club456"), prefs().getString("sp_password", ""));

		// The old password must now fail and the new one must succeed. An empty string means that
		// LoginScreen went on to HomeScreen.
		assertTrue(signIn("member@club.test", "club123").contains("Invalid login id or password."));
		assertEquals("", signIn("member@club.test", "club456"));
	}

	// ---- helpers ----

	/** HomeScreen's member item, logged out, then "Sign in" on the registration form. */
	static LoginScreen loginScreen() {
		// With no stored login, the member item opens the registration form.
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menuitem_member_registration);
		RegistrationScreen reg = open(home, RegistrationScreen.class);
		click(reg, R.id.btn_signin);
		return open(reg, LoginScreen.class);
	}

	/** Logs in on a LoginScreen; returns the text of the dialog shown, "" when it went on to HomeScreen. */
	static String signIn(String email, String password) {
		// Builds LoginScreen on its own, without going through HomeScreen.
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		type(login, R.id.edt_emailid, email);
		type(login, R.id.edt_password, password);
		click(login, R.id.btn_signin);
		TestSupport.idleUntil(() -> login.loginTask == null);
		Dialog d = ShadowDialog.getLatestDialog();
		// A finishing screen means that the login went through. Otherwise the latest dialog
		// explains why it failed.
		return login.isFinishing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** Opens the member item when logged in and returns the view of the status dialog. */
	static View statusDialog(HomeScreen home) {
		shadowOf(home).clickMenuItem(R.id.menuitem_member_registration);
		TestSupport.idleUntil(() -> {
			Fragment f = home.getSupportFragmentManager().findFragmentByTag("UserStatus");
			// Also waits for HomeScreen's silent login to end, so the dialog shows the new status.
			return f != null && f.getView() != null && home.userLoginTask == null;
		});
		return home.getSupportFragmentManager().findFragmentByTag("UserStatus").getView();
	}

	static void positive(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the button click posted, such as starts and finishes.
		idle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs() {
		// The same preferences file that the app reads and writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		// Each byte becomes two lower-case hex digits. For example, byte 0x0a gives "0a", so the
		// result is always 32 characters long.
		for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes()))
			b.append(String.format("%02x", x));
		return b.toString();
	}

	/** The next activity the given one started, built and shown. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Takes the started intent off the queue, so the next call sees a later start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Builds the activity from the real intent, so its extras reach the new screen.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the latest dialog shows the text, and returns it. */
	static Dialog waitForDialog(String text) {
		TestSupport.idleUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The dialog must be showing and must hold the text anywhere in its view tree.
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
		});
		return ShadowDialog.getLatestDialog();
	}

	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Clicks the row showing the name in the group picker, once the stand-in's groups are listed. */
	static void pickGroup(String name) {
		// The groups come from a request, so this waits until the name appears in the dialog.
		TestSupport.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
		View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
		// Climbs from the matching text to the nearest ancestor that handles clicks, which is the
		// row itself.
		while (!row.hasOnClickListeners())
			row = (View) row.getParent();
		row.performClick();
		idle();
	}

	static View find(View v, String text) {
		// contentEquals compares the String with the TextView's CharSequence without converting
		// the text first.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** An email app for the chooser of ClubApp.sendVerificationEmail to list. */
	static void installEmailApp() throws Exception {
		ComponentName mail = new ComponentName("test.mail", "test.mail.Inbox");
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(mail);
		// A VIEW filter for the message/rfc822 type lets the verification chooser list this app.
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataType("message/rfc822");
		pm.addIntentFilterForActivity(mail, view);
		// The MAIN and LAUNCHER filter makes the app appear as a launchable app.
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(mail, main);
	}
}
