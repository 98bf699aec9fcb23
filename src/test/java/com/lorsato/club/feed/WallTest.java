/*
 * Drives the real HomeScreen under Robolectric against a local ClubApiServer and checks the Posts
 * wall. Each test opens the activity and then polls with TestSupport.idleUntil until the
 * fragment's background feedTask has cleared. The test then reads the fragment's fields directly:
 * adapter, feedItems, recyclerView, hasMore, footerView and the popup and empty views. Helpers
 * scroll to the row that holds a given content class, collect the texts the row shows, and unwrap
 * started intents from a chooser. Each test leaves the activity to tearDown, which takes it
 * through its lifecycle down to destroy.
 */
package com.lorsato.club.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsato.club.feed2.AdMobViewHolder;
import com.lorsato.club.feed2.AdvertiseViewHolder;
import com.lorsato.club.feed2.ArticleViewHolder;
import com.lorsato.club.feed2.ArticleViewHolder2;
import com.lorsato.club.feed2.EventViewHolder;
import com.lorsato.club.feed2.ItemViewHolder;
import com.lorsato.club.feed2.MessageViewHolder;
import com.lorsato.club.feed2.MultipleAdViewHolder;
import com.lorsato.club.feed2.UpdateItemViewHolder;
import com.lorsato.club.feed2.UserArticleViewHolder;
import com.lorsato.club.model.AdData;
import com.lorsato.club.model.AdData2;
import com.lorsato.club.model.AdItem;
import com.lorsato.club.model.Advertisement;
import com.lorsato.club.model.AdvertisementList;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.BannerData;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.FeedItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.parser.ApiBase;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.MediaGalleryScreen;
import com.lorsato.jito.R;
import com.lorsato.jito.SeeAllPostScreen;
import com.lorsato.jito.TestSupport;
import com.squareup.okhttp.FormEncodingBuilder;

import clubapi.ClubApiServer;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

/** The Posts wall (tab 0 of HomeScreen) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
	/**
	 * The server that answers the app's requests in each test. It is also read back, for example
	 * for the enquiries it stored.
	 */
	ClubApiServer api;
	/**
	 * Kept in a field so that tearDown can destroy whichever activity the test built last.
	 */
	ActivityController<HomeScreen> home;
	/**
	 * Tab 0's fragment. Tests read its package-private fields to check loading state.
	 */
	WallFragment wall;

	@Before
	public void setUp() {
		api = TestSupport.api();
	}

	@After
	public void tearDown() {
		// Some tests never open HomeScreen, so the controller may still be null here.
		if (home != null)
			home.pause().stop().destroy();
	}

	/** Opens HomeScreen and waits until the wall has shown its first page and what its layout loaded. */
	private void openWall() {
		home = Robolectric.buildActivity(HomeScreen.class).setup();
		wall = (WallFragment) home.get().getPagerAdapter().getItem(0);
		// Waits until the first page has reached the adapter and no load is still running.
		TestSupport.idleUntil(() -> wall.adapter.getItemCount() > 0 && wall.feedTask == null);
		// Runs queued main-thread work such as layout and binding, which can start another load.
		shadowOf(Looper.getMainLooper()).idle();
		// Waits again so that any load started by that layout has finished before the test begins.
		TestSupport.idleUntil(() -> wall.feedTask == null);
	}

	/** Scrolls to the end of the wall until no older rows are left. */
	private void scrollToTheEnd() {
		// The limit of 10 rounds stops the loop even if hasMore never turns false.
		for (int i = 0; i < 10 && wall.hasMore; i++) {
			// Scrolling to the last adapter position is what makes the wall ask for older rows.
			// Each round then waits for that load to end.
			wall.recyclerView.scrollToPosition(wall.adapter.getItemCount() - 1);
			TestSupport.idleUntil(() -> wall.feedTask == null);
		}
	}

	private FeedItem item(int position) {
		// feedItems holds Objects, so each entry is cast to FeedItem here.
		return (FeedItem) wall.feedItems.get(position);
	}

	private RecyclerView.ViewHolder row(int position) {
		// findViewHolderForAdapterPosition only finds rows that are laid out. The row is first
		// scrolled into view and the looper is idled so that it gets bound.
		wall.recyclerView.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		return wall.recyclerView.findViewHolderForAdapterPosition(position);
	}

	/** A view of the first row whose content is of this class (the row itself for NO_ID), scrolling down when needed. */
	private View rowOf(Class<?> content, int id) {
		// Matches a feed entry by the class of its content, not by the class of its view holder.
		Predicate<Object> p = f -> content.isInstance(((FeedItem) f).getContent());
		// Loads older pages only when no row of that kind is in the list yet, so rows of the first
		// page are found without extra requests.
		if (wall.feedItems.stream().noneMatch(p))
			scrollToTheEnd();
		for (int i = 0; i < wall.feedItems.size(); i++)
			if (p.test(wall.feedItems.get(i)))
				return id == View.NO_ID ? row(i).itemView : row(i).itemView.findViewById(id);
		throw new AssertionError("no row of " + content.getSimpleName());
	}

	/** The texts a row shows, its pages' included. */
	private static String texts(View v) {
		// Hidden views and their children add nothing, so only what a user would see is matched.
		if (!v.isShown())
			return "";
		// Each text ends with "|" so that two neighbouring texts cannot join into a false match.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static Intent started(Activity from) {
		// Takes the next started intent off the shadow's queue, so each call sees a different
		// start.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		// When the app started a chooser, the intent wrapped inside it is returned, so tests check
		// the real action and data.
		return Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	/** Another app that takes shared items and opens links and places (the chooser lists only these). */
	private void installHandlerApp() throws IntentFilter.MalformedMimeTypeException {
		// Without an activity that handles these intents, the chooser or view intents would have
		// nothing to resolve to.
		ComponentName handler = new ComponentName("other.app", "other.app.Handler");
		ShadowPackageManager pm = shadowOf(home.get().getPackageManager());
		pm.addActivityIfNotPresent(handler);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("*/*");
		pm.addIntentFilterForActivity(handler, send);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		// The geo and http schemes cover the map and website actions that the rows start.
		view.addDataScheme("geo");
		view.addDataScheme("http");
		pm.addIntentFilterForActivity(handler, view);
	}

	@Test
	public void wallShowsEveryRowKindThroughItsBinder() {
		openWall();
		// Position 0 shows the newest post.
		assertEquals("Courts resurfaced", text(row(0).itemView.findViewById(R.id.txt_MessageTypeName))); // newest first
		// Each entry is {content class, the view holder its binder must create, a text that row
		// must show}.
		Object[][] kinds = { // content, its binder's holder, a text the row shows
				{EventItem.class, EventViewHolder.class, "Open day"},
				{MemberProfile.class, MessageViewHolder.class, "Courts resurfaced"},
				{AdItem.class, AdvertiseViewHolder.class, "This week at the club"},
				{Advertisement.class, ArticleViewHolder2.class, "New gym equipment"},
				{AdvertisementList.class, ArticleViewHolder.class, "Bar refit"},
				{ArticleGroup.class, UserArticleViewHolder.class, "Regional champion"},
				{BannerData.class, ItemViewHolder.class, "Hillside Tennis Club"},
				{AdData2.class, MultipleAdViewHolder.class, "Riverside Rowing Club"},
				{AdData.class, AdMobViewHolder.class, "Offers for club members"},
				{ProgrammeInfo.class, UpdateItemViewHolder.class, "Please Update!"}};
		for (Object[] kind : kinds) {
			View row = rowOf((Class<?>) kind[0], View.NO_ID);
			// Checks that each content type is bound by its own view holder class.
			assertEquals(kind[1], wall.recyclerView.getChildViewHolder(row).getClass());
			assertTrue(kind[2] + " in " + texts(row), texts(row).contains((String) kind[2]));
		}

		// The update row's button must open the "Please Update!" alert.
		rowOf(ProgrammeInfo.class, R.id.txt_update).performClick();
		assertEquals("Please Update!", text(dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)));
	}

	@Test
	public void scrollingToTheEndLoadsOlderRowsUntilNoneAreLeft() {
		openWall();
		int firstPage = wall.adapter.getItemCount();
		scrollToTheEnd();
		// At least one older page must have been added to the first page.
		assertTrue(wall.adapter.getItemCount() > firstPage);
		for (int i = 1; i < wall.feedItems.size(); i++)
			assertTrue("newest first, no row twice", item(i).getFeedId() < item(i - 1).getFeedId());
		assertTrue(item(wall.feedItems.size() - 1).getContent() instanceof AdData2); // the seed's oldest entry
		// Once nothing older is left, the loading footer is hidden.
		assertEquals(View.GONE, wall.footerView.getVisibility());
	}

	@Test
	public void reselectingPostsRefreshesWithRowsNewerThanTheFirst() throws Exception {
		openWall();
		int rows = wall.adapter.getItemCount();
		// Logs in straight against the API, with the password sent as an MD5 hex string, to get a
		// token for posting.
		String login = new ClubUtils().postRequest(ApiBase.buildUrl("UserLogin.ashx"), new FormEncodingBuilder()
				.add("AppId", "9").add("LoginId", "member@club.test").add("Password", ClubUtils.md5Hex("club123")).build());
		String token = new JSONObject(login).getJSONObject("response").getJSONObject("data").getString("Token");
		// Creates a post on the server that the wall has not loaded yet. It becomes the newest
		// row.
		new ClubUtils().postRequest(ApiBase.buildUrl("group/UpdatePost.ashx"), new FormEncodingBuilder().add("AppId", "9")
				.add("Token", token).add("Action", "1").add("Title", "Nets replaced").add("GroupId", "11").add("IsAgreed", "1").build());

		// Selecting the already selected tab triggers the wall's refresh.
		home.get().getTabLayout().getTabAt(0).select(); // the wall's tab again: WallFragment.onRefresh
		// Exactly one row is added: the new post. The rows already shown are not added again.
		TestSupport.idleUntil(() -> wall.adapter.getItemCount() == rows + 1 && wall.feedTask == null);
		assertEquals("Nets replaced", text(row(0).itemView.findViewById(R.id.txt_MessageTypeName)));
		// The row that was first before is now second.
		assertEquals("Courts resurfaced", ((MemberProfile) item(1).getContent()).getLastName());
	}

	@Test
	public void aRefusedWallShowsTheServersMessageAndTheEmptyState() {
		// Stores a token that the server will refuse before the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE).edit()
				.putString("sp_token", "expired").commit();
		home = Robolectric.buildActivity(HomeScreen.class).setup();
		wall = (WallFragment) home.get().getPagerAdapter().getItem(0);
		// Waits for the popup with the server's message and for the load to end.
		TestSupport.idleUntil(() -> wall.popupText.getVisibility() == View.VISIBLE && wall.feedTask == null);
		assertEquals("Your session has expired, please log in again.", text(wall.popupText));
		// On a refused first load the empty-state text is shown and the list is hidden.
		assertEquals(View.VISIBLE, wall.emptyText.getVisibility());
		assertEquals(View.GONE, wall.recyclerView.getVisibility());
	}

	@Test
	public void offlineTheWallComesFromItsCache() {
		openWall();
		// Loads every page first, so the full list is what gets cached.
		scrollToTheEnd();
		int rows = wall.adapter.getItemCount();
		// Destroys the first activity before the offline one is built.
		home.pause().stop().destroy();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(network).setActiveNetworkInfo(null);
		// Stops the server, so the rows below can only come from the local cache.
		api.stop();

		home = Robolectric.buildActivity(HomeScreen.class).setup();
		wall = (WallFragment) home.get().getPagerAdapter().getItem(0);
		// The cached wall must have as many rows as the online wall had after all its pages.
		TestSupport.idleUntil(() -> wall.adapter.getItemCount() == rows);
		assertEquals("Courts resurfaced", text(row(0).itemView.findViewById(R.id.txt_MessageTypeName)));
		// The offline message is shown even though the cached rows are listed.
		assertEquals("Please turn on internet,\nThen try again!", text(wall.popupText));
	}

	@Test
	public void rowActionsShareCallMailOpenTheSiteAndTheMapAndTheReminder() throws Exception {
		openWall();
		// Registers the handler so the started intents resolve.
		installHandlerApp();
		rowOf(BannerData.class, R.id.img_Share).performClick();
		Intent share = started(home.get());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Hillside Tennis Club", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text includes the club's phone number.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("PhoneNo : 5550300"));

		rowOf(BannerData.class, R.id.img_Location).performClick();
		// The map intent carries the coordinates and, in brackets, the name and address as the
		// label.
		assertEquals("geo:0,0?q=51.52,-0.1(Hillside Tennis Club\n8 Hill Street)", started(home.get()).getData().toString());

		// The contact button is clicked again in each round, so every option gets a dialog of its
		// own.
		String[] opened = new String[3]; // the contact button's options: call, e-mail, website
		for (int option = 0; option < 3; option++) {
			rowOf(BannerData.class, R.id.img_bookingticket).performClick();
			shadowOf(dialog().getListView()).performItemClick(option);
			Intent action = started(home.get());
			// The e-mail option puts the address in EXTRA_EMAIL. The call and website options put
			// theirs in the intent's data.
			opened[option] = option == 1 ? action.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] : action.getDataString();
		}
		assertArrayEquals(new String[] {"tel:5550300", "info@hillside.test", "http://example.com/hillside"}, opened);

		rowOf(EventItem.class, R.id.img_AddEvent).performClick();
		// Lets the fragment transaction commit before the fragment is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(home.get().getSupportFragmentManager().findFragmentByTag("AddRemoveReminder"));
	}

	@Test
	public void adEnquiryIsKeptByTheServer() {
		openWall();
		rowOf(AdItem.class, R.id.img_add_advertise).performClick();
		// Commits the dialog fragment's transaction so that it and its view exist.
		shadowOf(Looper.getMainLooper()).idle();
		AdEnquiryDialogFragment enquiry = (AdEnquiryDialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("AdEnquiry");
		View form = enquiry.getView();
		((EditText) form.findViewById(R.id.edt_fullname)).setText("Jo Park");
		((EditText) form.findViewById(R.id.edt_emailid)).setText("jo@park.test");
		((EditText) form.findViewById(R.id.edt_phoneno)).setText("5550700123");
		form.findViewById(R.id.btn_submit).performClick();
		// Waits until the server has stored the enquiry and the dialog has been removed.
		TestSupport.idleUntil(() -> !api.enquiries().isEmpty() && !enquiry.isAdded());
		assertEquals("Jo Park", api.enquiries().get(0).get("FullName").getAsString());
		// The phone number is sent as typed.
		assertEquals("5550700123", api.enquiries().get(0).get("PhoneNo").getAsString());
		assertEquals("Thank you, our team will contact you soon.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void seeAllListsTheCategoryAndPagesItFurther() throws InterruptedException {
		openWall();
		// The cards are a ViewPager inside the ArticleGroup row.
		ViewPager cards = (ViewPager) rowOf(ArticleGroup.class, R.id.viewpager_userarticle);
		shadowOf(Looper.getMainLooper()).idle();
		cards.setCurrentItem(2, false); // the carousel's last card asks for older articles of its category
		// Until the main thread takes the answer, the pager must keep counting what it was told of.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;)
			Thread.sleep(10);
		// Forces a measure pass at the pager's current size before the looper hands over the newly
		// loaded cards.
		cards.forceLayout();
		cards.measure(View.MeasureSpec.makeMeasureSpec(cards.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(cards.getHeight(), View.MeasureSpec.EXACTLY));
		// Four cards means that the three first shown plus the older one fetched for this
		// category.
		TestSupport.idleUntil(() -> cards.getAdapter().getCount() == 4);
		// Moves to the newly added fourth card, which has the "See all" link.
		cards.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		cards.findViewById(R.id.llay_SeeAll).performClick();
		Intent intent = started(home.get());
		assertEquals(SeeAllPostScreen.class.getName(), intent.getComponent().getClassName());
		SeeAllPostScreen screen = Robolectric.buildActivity(SeeAllPostScreen.class, intent).setup().get();
		SeeAllListFragment list = (SeeAllListFragment) screen.getSupportFragmentManager().findFragmentByTag("SeeAllPostScreenTag");
		// The list opens with the same four articles the carousel held.
		assertEquals(4, list.adapter.getItemCount());
		// The list opens scrolled to the card that was shown, index 3.
		assertEquals(3, list.layoutManager.findLastVisibleItemPosition()); // opened at the card shown
		assertEquals("Masters relay gold", text(list.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.txt_Title)));
		// The list's own request for older articles finds none and turns off further loading.
		TestSupport.idleUntil(() -> list.loadTask == null && !list.loadMoreEnabled); // nothing older in the category
	}

	@Test
	public void mediaOpensTheZoomableGallery() {
		openWall();
		// Clicks the image inside the media pager of the banner row.
		rowOf(BannerData.class, R.id.viewpager_media).findViewById(R.id.networkImageView).performClick();
		Intent intent = started(home.get());
		assertEquals(MediaGalleryScreen.class.getName(), intent.getComponent().getClassName());
		MediaGalleryScreen gallery = Robolectric.buildActivity(MediaGalleryScreen.class, intent).setup().get();
		ImageViewTouch image = gallery.findViewById(R.id.img_zoom);
		// Waits until the gallery has set up its zoomable image.
		TestSupport.idleUntil(image::getDoubleTapEnabled);
		// A FastBitmapDrawable shows that the image was loaded into the zoom view.
		assertTrue(image.getDrawable() instanceof FastBitmapDrawable);
	}
}
