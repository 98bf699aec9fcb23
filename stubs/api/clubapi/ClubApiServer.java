/*
 * A small working replacement of the club web API (the X.ashx endpoints under /clubws/wsapi/) for the
 * tests and the start. It keeps users, sessions, devices and their groups, posts, events, articles,
 * facilities, contents, directory entries, ads, the splash, the app config, the version info and the
 * feedback in memory, seeded from seed.json beside this class, and serves the seeded images and the
 * uploaded files. Point the app at it with -Dclub.api.url=<baseUrl()>.
 */
package clubapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ClubApiServer {

	private static final String API = "/clubws/wsapi/", IMAGES = "/clubws/images/", UPLOADS = "/clubws/uploads/";
	private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final Pattern SEED_DAY = Pattern.compile("@(m?)([+-]\\d+)(?:T(\\d\\d:\\d\\d(?::\\d\\d)?))?");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	/** Endpoints that answer whatever token is sent (log-in, registration and device set-up). */
	private static final Set<String> OPEN = Set.of("userlogin.ashx", "registeruser.ashx", "forgotpassword.ashx",
			"getappconfig.ashx", "registerdevice.ashx", "checkgcm.ashx", "checkversion.ashx", "getsplash.ashx");
	private static final int PAGE = 3;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** Ends a request with the "fail" reply; the message is what the app shows. */
	private static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message, null, false, false);
		}
	}

	/** The fields of one request, and the bytes of its "file" part when it is a multipart upload. */
	private record Req(Map<String, String> form, byte[] file) {
		String opt(String name) {
			String v = form.get(name);
			return v == null ? "" : v.trim();
		}

		String need(String name) {
			String v = opt(name);
			if (v.isEmpty())
				throw new Fail(name + " is required.");
			return v;
		}

		int num(String name) {
			try {
				return Integer.parseInt(need(name));
			} catch (NumberFormatException e) {
				throw new Fail(name + " must be a number.");
			}
		}

		int num(String name, int absent) {
			return opt(name).isEmpty() ? absent : num(name);
		}
	}

	private interface Handler {
		JsonElement handle(Req r);
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String host;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final JsonObject config, version, club, splash, splashAd, notificationAd;
	private final Map<String, JsonObject> users = new LinkedHashMap<>(); // by lower-case login id
	private final Map<String, String> sessions = new HashMap<>(); // token -> lower-case login id
	private final Map<String, JsonObject> devices = new HashMap<>(); // by DeviceId
	private final Map<String, byte[]> uploads = new HashMap<>(); // by file name under UPLOADS
	private final Set<Integer> defaultGroups = new HashSet<>();
	private final List<JsonObject> groups, posts, events, articles, wall, directory, words, facilityGroups, contents;
	private final List<JsonObject> feedback = new ArrayList<>(), enquiries = new ArrayList<>();
	private int nextId, nextMedia, nextUser, nextDevice;

	private ClubApiServer(int port) throws IOException {
		JsonObject seed;
		try (Reader in = new InputStreamReader(ClubApiServer.class.getResourceAsStream("seed.json"), UTF_8)) {
			seed = prepare(JsonParser.parseReader(in)).getAsJsonObject();
		}
		config = seed.getAsJsonObject("config");
		version = seed.getAsJsonObject("version");
		club = seed.getAsJsonObject("club");
		splash = seed.getAsJsonObject("splash");
		splashAd = seed.getAsJsonObject("splashAd");
		notificationAd = seed.getAsJsonObject("notificationAd");
		groups = list(seed, "groups");
		posts = list(seed, "posts");
		events = list(seed, "events");
		articles = list(seed, "articles");
		wall = list(seed, "wall");
		directory = list(seed, "directory");
		words = list(seed, "words");
		facilityGroups = list(seed, "facilityGroups");
		contents = list(seed, "contents");
		seed.getAsJsonArray("defaultDeviceGroups").forEach(g -> defaultGroups.add(g.getAsInt()));
		for (JsonObject u : list(seed, "users")) {
			users.put(s(u, "LoginId").toLowerCase(Locale.ROOT), u);
			nextUser = Math.max(nextUser, i(u, "UserId"));
		}
		// Posts, events, articles and wall entries share one id sequence in the order they were posted,
		// so that a higher FeedId is always a newer entry.
		List<JsonObject> dated = new ArrayList<>(posts);
		dated.addAll(events);
		dated.addAll(articles);
		dated.addAll(wall);
		dated.sort(Comparator.comparing(o -> s(o, "PostedOn")));
		for (JsonObject o : dated)
			o.addProperty("_Feed", ++nextId);
		posts.forEach(this::fillPost);
		events.forEach(this::fillEvent);
		articles.forEach(this::fillArticle);
		int n = 0;
		for (JsonObject d : directory) {
			d.addProperty("FeedId", ++n);
			if (i(d, "FeedType") == 10)
				d.getAsJsonObject("FeedItem").addProperty("Id", n);
		}
		for (JsonObject g : facilityGroups)
			g.getAsJsonArray("FacilityList").forEach(f -> f.getAsJsonObject().add("ClubId", club.get("ClubId")));
		for (JsonObject o : List.of(splashAd, notificationAd))
			o.add("ClubId", club.get("ClubId"));
		contents.forEach(c -> c.add("ClubId", club.get("ClubId")));

		on("RegisterDevice", this::registerDevice);
		on("GetAppConfig", this::getAppConfig);
		on("GetSplash", this::getSplash);
		on("GetSplashAd", r -> ad(r, splashAd));
		on("GetNotificationAd", r -> ad(r, notificationAd));
		on("CheckVersion", this::checkVersion);
		on("CheckGCM", this::checkGcm);
		on("UserLogin", this::userLogin);
		on("RegisterUser", this::registerUser);
		on("GetUser", this::getUser);
		on("UpdateUser", this::updateUser);
		on("forgotpassword", this::forgotPassword);
		on("resetpassword", this::resetPassword);
		on("UserLogout", this::userLogout);
		on("SendVerificationEmail", this::sendVerificationEmail);
		on("CheckPermission", this::checkPermission);
		on("getfeed", this::getFeed);
		on("GetArticleFeed", this::getArticleFeed);
		on("GetUserArticle", this::getUserArticle);
		on("UpdateArticle", this::updateArticle);
		on("GetEventFeed", this::getEventFeed);
		on("GetEventFeedUpComing", this::getEventFeedUpcoming);
		on("GetCurrentEvent", this::getCurrentEvent);
		on("GetEventDates", this::getEventDates);
		on("GetFacilityList", this::getFacilityList);
		on("GetFacilityWithMultiImage", this::getFacility);
		on("GetContentList", this::getContentList);
		on("GetContent", this::getContent);
		on("AppFeedback", this::appFeedback);
		on("AdEnquiry", this::adEnquiry);
		on("directory/GetDirectoryFeed", this::getDirectoryFeed);
		on("directory/suggest", this::suggest);
		on("group/GetDeviceGroup", this::getDeviceGroup);
		on("group/UpdateDeviceGroup", this::updateDeviceGroup);
		on("group/GetUserGroup", this::getUserGroup);
		on("group/GetMyPost", this::getMyPost);
		on("group/GetMyEvent", this::getMyEvent);
		on("group/UpdatePost", this::updatePost);
		on("group/UpdateEvent", this::updateEvent);

		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		host = "http://127.0.0.1:" + http.getAddress().getPort();
		http.setExecutor(pool);
		http.createContext("/", this::serve);
	}

	private void on(String endpoint, Handler h) {
		handlers.put(endpoint.toLowerCase(Locale.ROOT) + ".ashx", h);
	}

	/** Starts a server on 127.0.0.1 at the given port, 0 for a free one. */
	public static ClubApiServer start(int port) throws IOException {
		ClubApiServer server = new ClubApiServer(port);
		server.http.start();
		return server;
	}

	public String baseUrl() {
		return host + API;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The feedback received (AppFeedback), oldest first. */
	public synchronized List<JsonObject> feedback() {
		return copies(feedback);
	}

	/** The ad enquiries received (AdEnquiry), oldest first. */
	public synchronized List<JsonObject> enquiries() {
		return copies(enquiries);
	}

	/** A copy of the user with this login id, or null. */
	public synchronized JsonObject user(String loginId) {
		JsonObject u = users.get(loginId.toLowerCase(Locale.ROOT));
		return u == null ? null : u.deepCopy();
	}

	/** A copy of what the server keeps of the device with this DeviceId (RegisterDevice, CheckGCM), or null. */
	public synchronized JsonObject knownDevice(String deviceId) {
		JsonObject d = devices.get(deviceId);
		return d == null ? null : d.deepCopy();
	}

	/** Sets the lowest app version (versionCode) that may still run; CheckVersion calls older ones compulsory. */
	public synchronized void minVersionNo(int versionNo) {
		version.addProperty("_MinVersionNo", versionNo);
	}

	public static void main(String[] args) throws Exception {
		ClubApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.baseUrl());
		Thread.currentThread().join();
	}

	// ---- device, config, splash, ads, version ----

	private JsonElement registerDevice(Req r) {
		JsonObject d = device(r.need("DeviceId"));
		for (String k : List.of("DeviceModel", "OSName", "OSVersion", "AppVersion", "AppVersionCode"))
			d.addProperty(k, r.opt(k));
		return null;
	}

	private JsonElement getAppConfig(Req r) {
		String login = sessions.get(r.opt("Token"));
		JsonObject d = new JsonObject();
		d.addProperty("ServerDateTime", TS.format(LocalDateTime.now()));
		d.add("AppId", config.get("AppId"));
		d.add("ShowGroups", config.get("ShowGroups"));
		d.addProperty("UserRole", login == null ? 0 : i(users.get(login), "Role"));
		return d;
	}

	private JsonElement getSplash(Req r) {
		r.need("OSId");
		return ts(s(splash, "EndDate")).isAfter(LocalDateTime.now()) ? splash.deepCopy() : null;
	}

	/** An ad the device does not hold yet; "fail" keeps the one it holds, no data drops it. */
	private JsonElement ad(Req r, JsonObject ad) {
		if (ts(s(ad, "EndDate")).isBefore(LocalDateTime.now()))
			return null;
		if (r.opt("AdId").equals(s(ad, "Id")))
			throw new Fail("No new ad.");
		return out(ad, null);
	}

	private JsonElement checkVersion(Req r) {
		JsonObject v = out(version, null);
		v.addProperty("IsCompulsory", r.num("VersionNo") < i(version, "_MinVersionNo")); // VersionNo: the app's versionCode
		return v;
	}

	private JsonElement checkGcm(Req r) {
		JsonObject d = device(r.need("DeviceId"));
		if (!r.opt("GCMToken").isEmpty()) // sent by GcmRegistrar with the device's push token
			d.addProperty("GCMToken", r.opt("GCMToken"));
		return new JsonPrimitive(s(d, "GCMToken").isEmpty() ? "0" : "1");
	}

	// ---- users and sessions ----

	private JsonElement userLogin(Req r) {
		String login = r.need("LoginId"), password = r.need("Password");
		JsonObject u = users.get(login.toLowerCase(Locale.ROOT));
		if (u == null || !s(u, "Password").equalsIgnoreCase(password))
			throw new Fail("Invalid login id or password.");
		return session(u, i(u, "UserStatus") == 0
				? "Your account is not active yet. Please verify your email id from the mail we sent you." : null);
	}

	private JsonElement registerUser(Req r) {
		String login = r.need("LoginId").toLowerCase(Locale.ROOT);
		JsonObject u = new JsonObject();
		u.addProperty("FullName", r.need("FullName"));
		u.addProperty("Password", r.need("Password").toLowerCase(Locale.ROOT));
		if (users.containsKey(login))
			throw new Fail("This email id is already registered.");
		u.addProperty("UserId", ++nextUser);
		u.addProperty("LoginId", login);
		u.addProperty("MobileNo", r.opt("MobileNo"));
		u.addProperty("Gender", r.num("Gender", 0));
		u.addProperty("BirthDate", r.opt("BirthDate"));
		u.addProperty("MemberId", r.opt("MemberId"));
		u.addProperty("GroupId", r.num("GroupId", 0));
		u.addProperty("UserStatus", 0);
		u.addProperty("Role", 1);
		u.addProperty("AllowArticles", true);
		u.add("PostGroups", new JsonArray());
		users.put(login, u);
		return session(u, "Thank you for registering. Please verify your email id from the mail we sent to " + login + ".");
	}

	private JsonObject session(JsonObject u, String message) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, s(u, "LoginId").toLowerCase(Locale.ROOT));
		JsonObject d = new JsonObject();
		if (message != null)
			d.addProperty("Message", message);
		d.addProperty("Token", token);
		d.addProperty("StartDate", TS.format(LocalDateTime.now()));
		d.addProperty("ExpiryDate", TS.format(LocalDateTime.now().plusYears(1)));
		d.add("UserStatus", u.get("UserStatus"));
		d.add("UserName", u.get("FullName"));
		return d;
	}

	private JsonElement getUser(Req r) {
		JsonObject u = own(r), d = new JsonObject(), dev = devices.get(r.opt("DeviceId"));
		d.add("MobileNo", u.get("MobileNo"));
		d.add("AppId", config.get("AppId"));
		d.addProperty("DID", dev == null ? 0 : i(dev, "DID"));
		for (String k : List.of("FullName", "UserId", "LoginId", "Gender", "BirthDate", "MemberId", "GroupId"))
			d.add(k, u.get(k));
		d.add("EmailId", u.get("LoginId"));
		d.addProperty("GroupName", groupName(i(u, "GroupId")));
		return d;
	}

	private JsonElement updateUser(Req r) {
		JsonObject u = own(r);
		u.addProperty("FullName", r.need("FullName"));
		u.addProperty("MobileNo", r.opt("MobileNo"));
		u.addProperty("Gender", r.num("Gender", i(u, "Gender")));
		u.addProperty("GroupId", r.num("GroupId", i(u, "GroupId")));
		// Both are sent empty when the app does not ask for them; the stored values then stay.
		for (String k : List.of("MemberId", "BirthDate"))
			if (!r.opt(k).isEmpty())
				u.addProperty(k, r.opt(k));
		return null;
	}

	private JsonElement forgotPassword(Req r) {
		String login = r.need("LoginId");
		if (!users.containsKey(login.toLowerCase(Locale.ROOT)))
			throw new Fail("This email id is not registered.");
		return new JsonPrimitive("A link to reset your password has been sent to " + login + ".");
	}

	private JsonElement resetPassword(Req r) {
		JsonObject u = viewer(r, true);
		String current = r.need("CurrentPassword"), next = r.need("NewPassword");
		if (!s(u, "LoginId").equalsIgnoreCase(r.need("LoginId")) || !s(u, "Password").equalsIgnoreCase(current))
			throw new Fail("The current password is wrong.");
		u.addProperty("Password", next.toLowerCase(Locale.ROOT));
		return new JsonPrimitive("Your password has been changed.");
	}

	private JsonElement userLogout(Req r) {
		own(r);
		sessions.remove(r.opt("Token"));
		return new JsonPrimitive("You have logged out.");
	}

	private JsonElement sendVerificationEmail(Req r) {
		JsonObject u = viewer(r, true);
		if (i(u, "UserStatus") != 0)
			return new JsonPrimitive("Your email id is already verified.");
		u.addProperty("_VerificationMails", i(u, "_VerificationMails") + 1);
		return new JsonPrimitive("A verification mail has been sent to " + s(u, "LoginId") + ".");
	}

	private JsonElement checkPermission(Req r) {
		JsonObject u = viewer(r, true), d = new JsonObject();
		if (i(u, "UserStatus") == 0) {
			d.addProperty("status", 0);
			d.addProperty("message", "Your account is not active yet. Please verify your email id or call the club office.");
			d.add("phoneno", club.get("OfficePhone"));
		} else if (!u.get("AllowArticles").getAsBoolean()) {
			d.addProperty("status", 2);
			d.addProperty("message", "You are not allowed to write posts.");
		} else {
			d.addProperty("status", 1);
			d.addProperty("message", "");
		}
		return d;
	}

	// ---- the wall, articles, posts and events ----

	private JsonElement getFeed(Req r) {
		JsonObject v = viewer(r, false);
		Set<Integer> g = deviceGroups(r);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : posts)
			if (visible(p, g))
				l.add(entry(p, 2, v));
		for (JsonObject e : events)
			if (visible(e, g))
				l.add(entry(e, 6, v));
		for (JsonObject w : wall) {
			int type = i(w, "FeedType");
			JsonElement item = w.get("FeedItem");
			if (type == 11) { // the newest page of a category's articles, paged further with GetArticleFeed
				JsonArray a = new JsonArray();
				approved(i(w, "Category")).stream().limit(PAGE).forEach(x -> a.add(out(x, v)));
				if (a.isEmpty())
					continue;
				item = a;
			} else if (type == 1) {
				item = item.deepCopy();
				LocalDateTime now = LocalDateTime.now();
				long coming = events.stream().filter(e -> visible(e, g) && ts(s(e, "EndTime")).isAfter(now)).count();
				long recent = posts.stream().filter(p -> visible(p, g) && ts(s(p, "PostedOn")).isAfter(now.minusDays(7))).count();
				item.getAsJsonObject().addProperty("Description", coming + " upcoming events and " + recent + " posts this week.");
			}
			l.add(entry(i(w, "_Feed"), s(w, "PostedOn"), type, item.deepCopy()));
		}
		// The app pages the wall by the FeedId of its event, post and notification rows (FeedType 6, 2 and 3).
		return array(page(l, r.need("Direction"), r.num("FeedId"), e -> i(e, "FeedType") == 6 || i(e, "FeedType") == 2 || i(e, "FeedType") == 3));
	}

	private JsonElement getArticleFeed(Req r) {
		JsonObject v = viewer(r, false);
		List<JsonObject> l = new ArrayList<>();
		approved(r.num("CategoryId")).forEach(a -> l.add(entry(a, 10, v)));
		List<JsonObject> p = page(l, r.need("Direction"), r.num("ArticleId"), e -> true);
		JsonArray data = new JsonArray(), items = new JsonArray();
		p.forEach(e -> items.add(e.get("FeedItem")));
		if (!p.isEmpty())
			data.add(entry(i(p.get(0), "FeedId"), s(p.get(0), "PostedOn"), 11, items));
		return data;
	}

	private JsonElement getUserArticle(Req r) {
		JsonObject v = viewer(r, true);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : articles)
			if (isAuthor(a, v))
				l.add(entry(a, 10, v));
		return array(page(l, r.need("Direction"), r.num("ArticleId"), e -> true));
	}

	private JsonElement getMyPost(Req r) {
		JsonObject v = viewer(r, true);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : posts)
			if (isAuthor(p, v))
				l.add(entry(p, 2, v));
		return array(page(l, r.need("Direction"), r.num("FeedId"), e -> true));
	}

	private JsonElement getMyEvent(Req r) {
		JsonObject v = viewer(r, true);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject e : events)
			if (isAuthor(e, v))
				l.add(entry(e, 6, v));
		return array(page(l, r.need("Direction"), r.num("FeedId"), e -> true));
	}

	private JsonElement getEventFeedUpcoming(Req r) {
		LocalDateTime now = LocalDateTime.now();
		return eventFeed(r, e -> !ts(s(e, "EndTime")).isBefore(now));
	}

	private JsonElement getCurrentEvent(Req r) {
		LocalDateTime now = LocalDateTime.now();
		return eventFeed(r, e -> !ts(s(e, "StartTime")).isAfter(now) && !ts(s(e, "EndTime")).isBefore(now));
	}

	private JsonElement getEventFeed(Req r) {
		LocalDate from = day(r, "FromDate"), to = day(r, "ToDate");
		return eventFeed(r, e -> !ts(s(e, "EndTime")).toLocalDate().isBefore(from) && !ts(s(e, "StartTime")).toLocalDate().isAfter(to));
	}

	/** The device's visible events that pass the filter, soonest first. */
	private JsonElement eventFeed(Req r, Predicate<JsonObject> filter) {
		JsonObject v = viewer(r, false);
		Set<Integer> g = deviceGroups(r);
		JsonArray data = new JsonArray();
		events.stream().filter(e -> visible(e, g) && filter.test(e)).sorted(Comparator.comparing(e -> s(e, "StartTime")))
				.forEach(e -> data.add(entry(e, 6, v)));
		return data;
	}

	/** For each day from FromDate to ToDate with events, the number of the device's visible events on it. */
	private JsonElement getEventDates(Req r) {
		LocalDate from = day(r, "FromDate"), to = day(r, "ToDate");
		Set<Integer> g = deviceGroups(r);
		JsonArray data = new JsonArray();
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			LocalDate day = d;
			long n = events.stream().filter(e -> visible(e, g) && !ts(s(e, "StartTime")).toLocalDate().isAfter(day)
					&& !ts(s(e, "EndTime")).toLocalDate().isBefore(day)).count();
			if (n > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("EventDate", day.toString());
				o.addProperty("EventCount", n);
				data.add(o);
			}
		}
		return data;
	}

	private JsonElement updateArticle(Req r) {
		JsonObject u = viewer(r, true);
		int action = r.num("Action");
		JsonObject d = new JsonObject();
		if (action == 3) {
			articles.remove(mine(articles, r.num("Id"), u));
			d.addProperty("Message", "Your post has been deleted.");
			return d;
		}
		agreed(r, action);
		String title = r.need("Title");
		int category = r.num("CategoryId");
		JsonObject a = action == 1 ? created(articles, u) : mine(articles, r.num("Id"), u);
		a.addProperty("Title", title);
		a.addProperty("Description", r.opt("Description"));
		a.addProperty("CategoryId", category);
		a.addProperty("GroupId", r.num("GroupId", 0));
		boolean published = i(u, "Role") == 2; // other users' articles wait for the admin
		a.addProperty("Status", published ? 2 : 1);
		photo(r, a);
		fillArticle(a);
		d.addProperty("Message", published ? "Your post is published, You can view the status of this post in My Posts."
				: "Your post will be reviewed by the admin and then published, You can view the status of this post in My Posts.");
		d.add("Article", array(List.of(out(a, u))));
		return d;
	}

	private JsonElement updatePost(Req r) {
		JsonObject u = viewer(r, true);
		int action = r.num("Action");
		if (action == 4 || action == 5)
			return hideShow(mine(posts, r.num("Id"), u), action, "Post", u);
		agreed(r, action);
		String title = r.need("Title");
		int group = rightsTo(r, u);
		JsonObject p = action == 1 ? created(posts, u) : mine(posts, r.num("Id"), u);
		p.addProperty("MessageTitle", title);
		p.addProperty("MessageText", r.opt("Description"));
		p.addProperty("GroupId", group);
		photo(r, p);
		return reply("Post", action == 1 ? "Your post is published." : "Your post is updated.", fillPost(p), u);
	}

	private JsonElement updateEvent(Req r) {
		JsonObject u = viewer(r, true);
		int action = r.num("Action");
		if (action == 4 || action == 5)
			return hideShow(mine(events, r.num("Id"), u), action, "Event", u);
		agreed(r, action);
		String title = r.need("Title");
		LocalDateTime start = when(r, "StartTime"), end = when(r, "EndTime");
		if (end.isBefore(start))
			throw new Fail("The event must end after it starts.");
		int group = rightsTo(r, u);
		JsonObject e = action == 1 ? created(events, u) : mine(events, r.num("Id"), u);
		e.addProperty("Title", title);
		e.addProperty("Description", r.opt("Description"));
		e.addProperty("GroupId", group);
		e.addProperty("StartTime", TS.format(start));
		e.addProperty("EndTime", TS.format(end));
		e.addProperty("PhoneNo", r.opt("PhoneNo"));
		e.addProperty("Url", r.opt("URL"));
		photo(r, e);
		return reply("Event", action == 1 ? "Your event is published." : "Your event is updated.", fillEvent(e), u);
	}

	/** Action 5 hides a post or event (Status 0), action 4 shows it again (Status 1). */
	private JsonElement hideShow(JsonObject rec, int action, String key, JsonObject u) {
		rec.addProperty("Status", action == 5 ? 0 : 1);
		return reply(key, "Your " + key.toLowerCase(Locale.ROOT) + (action == 5 ? " is hidden." : " is shown again."), rec, u);
	}

	private JsonObject reply(String key, String message, JsonObject rec, JsonObject u) {
		JsonObject d = new JsonObject();
		d.addProperty("Message", message);
		d.add(key, array(List.of(out(rec, u))));
		return d;
	}

	private static void agreed(Req r, int action) {
		if (action != 1 && action != 2)
			throw new Fail("Unknown action.");
		if (!r.opt("IsAgreed").equals("1"))
			throw new Fail("Please agree to the terms of use.");
	}

	/** The GroupId sent, when the user may post in it. */
	private static int rightsTo(Req r, JsonObject u) {
		int group = r.num("GroupId");
		if (!u.getAsJsonArray("PostGroups").contains(new JsonPrimitive(group)))
			throw new Fail("You have no rights to post in this group.");
		return group;
	}

	/** A new record of the user's, newest of all. */
	private JsonObject created(List<JsonObject> list, JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("_Feed", ++nextId);
		o.addProperty("_Author", s(u, "LoginId").toLowerCase(Locale.ROOT));
		o.addProperty("PostedOn", TS.format(LocalDateTime.now()));
		list.add(o);
		return o;
	}

	/** The record with this id, when the user wrote it. */
	private static JsonObject mine(List<JsonObject> list, int id, JsonObject u) {
		for (JsonObject o : list)
			if (i(o, "_Feed") == id) {
				if (!isAuthor(o, u))
					throw new Fail("You can only change your own posts.");
				return o;
			}
		throw new Fail("This post does not exist any more.");
	}

	/** Keeps the uploaded "file" part and makes it the record's only image. */
	private void photo(Req r, JsonObject rec) {
		if (r.file() == null || r.file().length == 0)
			return;
		String name = (uploads.size() + 1) + ".jpg";
		uploads.put(name, r.file());
		JsonArray media = new JsonArray();
		media.add(mediaItem("$HOST" + UPLOADS + name));
		rec.add("Media", media);
	}

	private JsonObject fillPost(JsonObject p) {
		JsonObject a = users.get(s(p, "_Author"));
		p.add("MessageId", p.get("_Feed"));
		p.addProperty("GroupName", groupName(i(p, "GroupId")));
		p.add("AuthorName", a.get("FullName"));
		p.add("ClubId", club.get("ClubId"));
		p.add("ClubName", club.get("ClubName"));
		p.add("StartDate", p.get("PostedOn"));
		p.addProperty("ShareText", s(p, "MessageTitle") + "\n" + s(p, "MessageText"));
		def(p, "EndDate", new JsonPrimitive(TS.format(ts(s(p, "PostedOn")).plusDays(30))));
		def(p, "PhoneNo", a.get("MobileNo"));
		def(p, "EmailId", a.get("LoginId"));
		def(p, "Url", new JsonPrimitive(""));
		def(p, "Location", club.get("Location"));
		def(p, "Status", new JsonPrimitive(1));
		def(p, "AllowEdit", new JsonPrimitive(false));
		def(p, "Media", new JsonArray());
		return p;
	}

	private JsonObject fillEvent(JsonObject e) {
		JsonObject a = users.get(s(e, "_Author"));
		e.add("Id", e.get("_Feed"));
		e.addProperty("GroupName", groupName(i(e, "GroupId")));
		e.add("AuthorName", a.get("FullName"));
		e.add("ClubId", club.get("ClubId"));
		e.add("ClubName", club.get("ClubName"));
		e.addProperty("StartDate", TS.format(ts(s(e, "StartTime")).toLocalDate().atStartOfDay()));
		e.addProperty("EndDate", TS.format(ts(s(e, "EndTime")).toLocalDate().atStartOfDay()));
		e.addProperty("ShareText", s(e, "Title") + "\n" + s(e, "Description"));
		def(e, "EventTypeId", new JsonPrimitive(1));
		def(e, "PhoneNo", a.get("MobileNo"));
		def(e, "EmailId", a.get("LoginId"));
		def(e, "Url", new JsonPrimitive(""));
		def(e, "Location", club.get("Location"));
		def(e, "Latitude", club.get("Latitude"));
		def(e, "Longitude", club.get("Longitude"));
		for (String k : List.of("AllowGoing", "AllowRemainder"))
			def(e, k, new JsonPrimitive(true));
		for (String k : List.of("AllowPosting", "AllowEdit"))
			def(e, k, new JsonPrimitive(false));
		def(e, "Status", new JsonPrimitive(1));
		for (String k : List.of("Media", "Resource", "Tag"))
			def(e, k, new JsonArray());
		return e;
	}

	private JsonObject fillArticle(JsonObject o) {
		JsonObject a = users.get(s(o, "_Author"));
		o.add("Id", o.get("_Feed"));
		def(o, "GroupId", new JsonPrimitive(0));
		o.addProperty("GroupName", groupName(i(o, "GroupId")));
		o.add("UserName", a.get("FullName"));
		o.add("MobileNo", a.get("MobileNo"));
		for (String k : List.of("ViewCount", "LikeCount", "CommentCount"))
			def(o, k, new JsonPrimitive(0));
		def(o, "Media", new JsonArray());
		return o;
	}

	/** Approved articles of a category (0: all), newest first. */
	private List<JsonObject> approved(int category) {
		return articles.stream().filter(a -> i(a, "Status") == 2 && (category == 0 || i(a, "CategoryId") == category))
				.sorted(Comparator.comparingInt((JsonObject a) -> i(a, "_Feed")).reversed()).toList();
	}

	/**
	 * One page of feed entries: Direction "0" the first page, "1" all entries newer than the id sent
	 * (the app's first entry), "2" the page older than it (its last entry). A page holds PAGE anchor
	 * entries, each with the other entries that follow it, so that any entry the app takes its id
	 * from gives no entry twice.
	 */
	private static List<JsonObject> page(List<JsonObject> entries, String direction, int id, Predicate<JsonObject> anchor) {
		if (!direction.matches("[012]"))
			throw new Fail("Direction must be 0, 1 or 2.");
		List<JsonObject> all = new ArrayList<>(entries), out = new ArrayList<>();
		all.sort(Comparator.comparingInt((JsonObject e) -> i(e, "FeedId")).reversed());
		List<List<JsonObject>> runs = new ArrayList<>();
		for (JsonObject e : all) {
			if (runs.isEmpty() || anchor.test(e))
				runs.add(new ArrayList<>());
			runs.get(runs.size() - 1).add(e);
		}
		int n = 0;
		for (List<JsonObject> run : runs) {
			boolean anchored = anchor.test(run.get(0));
			int key = i(run.get(0), "FeedId");
			if (direction.equals("1") ? anchored && key > id
					: direction.equals("2") ? anchored && key < id && n++ < PAGE : !anchored || n++ < PAGE)
				out.addAll(run);
		}
		return out;
	}

	private static JsonObject entry(int feedId, String postedOn, int type, JsonElement item) {
		JsonObject e = new JsonObject();
		e.addProperty("FeedId", feedId);
		e.addProperty("PostedOn", postedOn);
		e.addProperty("FeedType", type);
		e.add("FeedItem", item);
		return e;
	}

	private static JsonObject entry(JsonObject rec, int type, JsonObject viewer) {
		return entry(i(rec, "_Feed"), s(rec, "PostedOn"), type, out(rec, viewer));
	}

	// ---- directory, facilities, contents, feedback ----

	private JsonElement getDirectoryFeed(Req r) {
		int pageNo = r.num("PageNo");
		String text = r.opt("SearchText").toLowerCase(Locale.ROOT);
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject d : directory) {
			JsonObject item = d.getAsJsonObject("FeedItem");
			String words = String.join(" ", s(item, "Title"), s(item, "Description"), s(item, "UserName"), s(item, "MemberName"));
			if (words.toLowerCase(Locale.ROOT).contains(text))
				hits.add(entry(i(d, "FeedId"), s(item, "PostedOn"), i(d, "FeedType"), out(item, null)));
		}
		return array(hits.subList(Math.min(hits.size(), pageNo * PAGE), Math.min(hits.size(), pageNo * PAGE + PAGE)));
	}

	private JsonElement suggest(Req r) {
		String text = r.need("SearchText").toLowerCase(Locale.ROOT);
		return array(words.stream().filter(w -> s(w, "Word").toLowerCase(Locale.ROOT).contains(text)).limit(10).toList());
	}

	private JsonElement getFacilityList(Req r) {
		int group = r.num("GroupId");
		JsonArray data = new JsonArray();
		for (JsonObject g : facilityGroups) {
			JsonArray list = new JsonArray();
			for (JsonElement f : g.getAsJsonArray("FacilityList"))
				if (inGroup(f.getAsJsonObject(), group))
					list.add(f.deepCopy());
			if (!list.isEmpty()) {
				JsonObject o = out(g, null);
				o.add("FacilityList", list);
				data.add(o);
			}
		}
		return data;
	}

	private JsonElement getFacility(Req r) {
		int id = r.num("FacilityId");
		for (JsonObject g : facilityGroups)
			for (JsonElement f : g.getAsJsonArray("FacilityList"))
				if (i(f.getAsJsonObject(), "FacilityId") == id)
					return f.deepCopy();
		throw new Fail("This facility does not exist.");
	}

	private JsonElement getContentList(Req r) {
		int group = r.num("GroupId");
		return array(contents.stream().filter(c -> inGroup(c, group)).map(c -> out(c, null)).toList());
	}

	private JsonElement getContent(Req r) {
		int id = r.num("ContentId");
		return contents.stream().filter(c -> i(c, "ContentId") == id).findFirst().map(c -> out(c, null))
				.orElseThrow(() -> new Fail("This page does not exist."));
	}

	private JsonElement appFeedback(Req r) {
		JsonObject f = received(r, "FullName", "Email", "PhoneNo", "GroupId", "Feedback");
		r.need("Feedback");
		feedback.add(f);
		return message("Thank you for your feedback.");
	}

	private JsonElement adEnquiry(Req r) {
		JsonObject f = received(r, "FullName", "Email", "PhoneNo");
		r.need("FullName");
		if (r.opt("Email").isEmpty() && r.opt("PhoneNo").isEmpty())
			throw new Fail("Please give an email id or a phone number.");
		enquiries.add(f);
		return message("Thank you, our team will contact you soon.");
	}

	private JsonObject received(Req r, String... fields) {
		JsonObject f = new JsonObject(), v = viewer(r, false);
		for (String k : fields)
			f.addProperty(k, r.opt(k));
		f.addProperty("DeviceId", r.opt("DeviceId"));
		f.addProperty("LoginId", v == null ? "" : s(v, "LoginId"));
		f.addProperty("ReceivedOn", TS.format(LocalDateTime.now()));
		return f;
	}

	private static JsonObject message(String text) {
		JsonObject d = new JsonObject();
		d.addProperty("message", text);
		return d;
	}

	// ---- groups ----

	private JsonElement getDeviceGroup(Req r) {
		r.need("DeviceId");
		return groupList(deviceGroups(r));
	}

	private JsonElement updateDeviceGroup(Req r) {
		JsonObject d = device(r.need("DeviceId"));
		JsonArray chosen = new JsonArray();
		try {
			for (JsonElement e : JsonParser.parseString(r.need("Value")).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				if (i(o, "Status") == 1 && groups.stream().anyMatch(g -> i(g, "Id") == i(o, "Id")))
					chosen.add(i(o, "Id"));
			}
		} catch (RuntimeException e) {
			if (e instanceof Fail)
				throw e;
			throw new Fail("Value must be a list of groups.");
		}
		d.add("Groups", chosen);
		return message("Your groups are saved.");
	}

	private JsonElement getUserGroup(Req r) {
		Set<Integer> rights = new HashSet<>();
		viewer(r, true).getAsJsonArray("PostGroups").forEach(g -> rights.add(g.getAsInt()));
		return groupList(rights);
	}

	/** All groups; ParentId 1 marks a top-level group, UserStatus 1 a group of the given set. */
	private JsonArray groupList(Set<Integer> on) {
		JsonArray data = new JsonArray();
		for (JsonObject g : groups) {
			JsonObject o = g.deepCopy();
			o.addProperty("UserStatus", on.contains(i(g, "Id")) ? 1 : 0);
			data.add(o);
		}
		return data;
	}

	private String groupName(int id) {
		for (JsonObject g : groups)
			if (i(g, "Id") == id)
				return s(g, "Name");
		return id == 0 ? s(club, "ClubName") : "";
	}

	private JsonObject device(String id) {
		return devices.computeIfAbsent(id, k -> {
			JsonObject d = new JsonObject();
			d.addProperty("DID", ++nextDevice);
			JsonArray g = new JsonArray();
			defaultGroups.forEach(g::add);
			d.add("Groups", g);
			return d;
		});
	}

	/** The groups the device chose, or the default ones for a device the server does not know. */
	private Set<Integer> deviceGroups(Req r) {
		JsonObject d = devices.get(r.opt("DeviceId"));
		if (d == null)
			return defaultGroups;
		Set<Integer> g = new HashSet<>();
		d.getAsJsonArray("Groups").forEach(e -> g.add(e.getAsInt()));
		return g;
	}

	private static boolean inGroups(JsonObject rec, Set<Integer> g) {
		return i(rec, "GroupId") == 0 || g.contains(i(rec, "GroupId"));
	}

	/** Records of group 0 are club-wide; GroupId 0 asks for all. */
	private static boolean inGroup(JsonObject rec, int group) {
		return group == 0 || i(rec, "GroupId") == 0 || i(rec, "GroupId") == group;
	}

	/** A post or event is shown while its Status is 1; its author hides it with Status 0. */
	private static boolean visible(JsonObject rec, Set<Integer> g) {
		return i(rec, "Status") == 1 && inGroups(rec, g);
	}

	// ---- sessions ----

	/** The user of the request's Token: none for "0", unless one is needed; an unknown token fails. */
	private JsonObject viewer(Req r, boolean needed) {
		String token = r.opt("Token");
		if (token.isEmpty() || token.equals("0")) {
			if (needed)
				throw new Fail("Please log in first.");
			return null;
		}
		String login = sessions.get(token);
		if (login == null)
			throw new Fail("Your session has expired, please log in again.");
		return users.get(login);
	}

	/** The token's user, when the LoginId and Password sent are theirs. */
	private JsonObject own(Req r) {
		JsonObject u = viewer(r, true);
		if (!s(u, "LoginId").equalsIgnoreCase(r.need("LoginId")) || !s(u, "Password").equalsIgnoreCase(r.need("Password")))
			throw new Fail("Invalid login id or password.");
		return u;
	}

	private static boolean isAuthor(JsonObject rec, JsonObject u) {
		return u != null && s(u, "LoginId").equalsIgnoreCase(s(rec, "_Author"));
	}

	// ---- HTTP ----

	private void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			if (path.startsWith(API)) {
				String name = path.substring(API.length()).toLowerCase(Locale.ROOT);
				Handler h = handlers.get(name);
				if (h == null || !x.getRequestMethod().equals("POST")) {
					send(x, h == null ? 404 : 405, "text/plain", new byte[0]);
					return;
				}
				Req r = read(x);
				JsonObject res = new JsonObject();
				synchronized (this) {
					try {
						if (!s(config, "AppId").equals(r.opt("AppId")))
							throw new Fail("Unknown application.");
						if (!OPEN.contains(name))
							viewer(r, false);
						JsonElement data = h.handle(r);
						res.addProperty("status", "ok");
						if (data != null)
							res.add("data", data);
					} catch (Fail f) {
						res = new JsonObject();
						res.addProperty("status", "fail");
						res.add("error", message(f.getMessage()));
					}
				}
				JsonObject envelope = new JsonObject();
				envelope.add("response", res);
				send(x, 200, "application/json; charset=utf-8", GSON.toJson(envelope).replace("$HOST", host).getBytes(UTF_8));
			} else if (path.startsWith(IMAGES) && path.substring(IMAGES.length()).matches("[\\w-]+\\.\\w+")) {
				try (InputStream in = ClubApiServer.class.getResourceAsStream("images/" + path.substring(IMAGES.length()))) {
					if (in == null)
						send(x, 404, "text/plain", new byte[0]);
					else
						send(x, 200, contentType(path), in.readAllBytes());
				}
			} else if (path.startsWith(UPLOADS)) {
				byte[] file;
				synchronized (this) {
					file = uploads.get(path.substring(UPLOADS.length()));
				}
				send(x, file == null ? 404 : 200, contentType(path), file == null ? new byte[0] : file);
			} else {
				send(x, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			x.close();
		}
	}

	private static String contentType(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".txt") ? "text/plain; charset=utf-8" : "image/jpeg";
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			x.getResponseBody().write(body);
	}

	/** Reads a form post (application/x-www-form-urlencoded) or a multipart/form-data upload. */
	private static Req read(HttpExchange x) throws IOException {
		byte[] body = x.getRequestBody().readAllBytes();
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> form = new HashMap<>();
		byte[] file = null;
		Matcher b = BOUNDARY.matcher(type);
		if (type.startsWith("multipart/") && b.find()) {
			byte[] delimiter = ("--" + b.group(1)).getBytes(ISO_8859_1);
			int at = indexOf(body, delimiter, 0);
			while (at >= 0) {
				int start = at + delimiter.length + 2, next = indexOf(body, delimiter, start);
				int split = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
				if (next < 0 || split < 0 || split > next)
					break;
				String head = new String(body, start, split - start, UTF_8);
				byte[] value = Arrays.copyOfRange(body, split + 4, next - 2);
				Matcher n = PART_NAME.matcher(head);
				if (n.find()) {
					if (head.contains("filename="))
						file = n.group(1).equals("file") ? value : file;
					else
						form.put(n.group(1), new String(value, UTF_8));
				}
				at = next;
			}
		} else {
			for (String pair : new String(body, UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return new Req(form, file);
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int k = Math.max(0, from); k <= data.length - what.length; k++) {
			for (int j = 0; j < what.length; j++)
				if (data[k + j] != what[j])
					continue outer;
			return k;
		}
		return -1;
	}

	// ---- seed and JSON helpers ----

	/** Resolves the seed's relative dates ("@+2T18:00") and makes media given as file names into media objects. */
	private JsonElement prepare(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (String k : new ArrayList<>(o.keySet()))
				o.add(k, prepare(o.get(k)));
			if (o.has("Media")) {
				JsonArray media = new JsonArray();
				for (JsonElement m : o.getAsJsonArray("Media"))
					media.add(m.isJsonPrimitive() ? mediaItem("$HOST" + IMAGES + m.getAsString()) : m);
				o.add("Media", media);
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int k = 0; k < a.size(); k++)
				a.set(k, prepare(a.get(k)));
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = SEED_DAY.matcher(e.getAsString());
			if (m.matches()) {
				LocalDate today = LocalDate.now(), d = today.plusDays(Integer.parseInt(m.group(2)));
				if (!m.group(1).isEmpty() && d.getMonth() != today.getMonth()) // "@m": stay in this month
					d = today.minusDays(Integer.parseInt(m.group(2)));
				if (!m.group(1).isEmpty() && d.getMonth() != today.getMonth())
					d = today;
				return new JsonPrimitive(TS.format(d.atTime(m.group(3) == null ? LocalTime.MIDNIGHT : LocalTime.parse(m.group(3)))));
			}
		}
		return e;
	}

	/** An image (media Type 1). */
	private JsonObject mediaItem(String url) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", ++nextMedia);
		o.addProperty("Type", 1);
		o.addProperty("Url", url);
		o.addProperty("ThumbnailUrl", url);
		return o;
	}

	/** A copy of a kept record as the app reads it: no keys that start with "_", AllowEdit for its author. */
	private static JsonObject out(JsonObject rec, JsonObject viewer) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> m : rec.entrySet())
			if (!m.getKey().startsWith("_"))
				o.add(m.getKey(), m.getValue().deepCopy());
		if (o.has("AllowEdit"))
			o.addProperty("AllowEdit", isAuthor(rec, viewer));
		return o;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> l = new ArrayList<>();
		seed.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	private static List<JsonObject> copies(List<JsonObject> list) {
		return list.stream().map(JsonObject::deepCopy).toList();
	}

	private static void def(JsonObject o, String key, JsonElement value) {
		if (!o.has(key))
			o.add(key, value);
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int i(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static LocalDateTime ts(String text) {
		return text.length() == 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text, TS);
	}

	private static LocalDateTime when(Req r, String name) {
		try {
			return ts(r.need(name));
		} catch (DateTimeParseException e) {
			throw new Fail(name + " must be a date and time (yyyy-MM-dd'T'HH:mm:ss).");
		}
	}

	private static LocalDate day(Req r, String name) {
		try {
			return LocalDate.parse(r.need(name).substring(0, Math.min(10, r.need(name).length())));
		} catch (DateTimeParseException e) {
			throw new Fail(name + " must be a date (yyyy-MM-dd).");
		}
	}
}
