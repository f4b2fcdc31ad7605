// Stand-in for the portal server, written for this project from the protocol notes
// (shared/notes/portal-protocol.md) and the app's client code. Not the real server's code.
package stubs.portal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small working portal: answers the app's SOAP calls (POST on any path, one JSON request in
 * arg0, one JSON reply in return) from the catalogue catalog.json beside this class. Paths in the
 * catalogue become absolute URLs on this server's own address.
 *
 * Status codes of the reply: "0" success; "1" unknown method, failure, or (voice keywords) "no
 * newer keywords"; "2" a missing or unreadable request var.
 *
 * To add a method: one case in {@link #dispatch} and one handler taking the parameters object.
 */
public class PortalServer {

	/** The DRM / purchase check switch of getConfig ("21"): always on, not a catalogue setting. */
	private static final String CHECK_SWITCH = "true";

	private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm");

	/** Keys copied as they are from a catalogue channel into a channel item. */
	private static final String[] CHANNEL_KEYS = {"channelID", "channelName", "channelDes", "otherInfo",
			"onetID", "freq", "networkID", "tsID", "serviceID", "modulation", "symbolRate", "programNumber",
			"videoPID", "audioPID", "rank", "hdFlag", "charges"};
	private static final String[] ADVERT_KEYS = {"id", "title", "type", "index", "contentType",
			"description", "duration", "canSkipGuest", "canSkipMember"};

	private final JSONObject catalog;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Clock clock = Clock.systemDefaultZone();
	private final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();
	private final Set<String> failing = ConcurrentHashMap.newKeySet();
	private final List<JSONObject> feedbacks = new CopyOnWriteArrayList<JSONObject>();
	/** Updates a test offers, by appType; they replace the catalogue's entry of that type. */
	private final Map<String, JSONObject> offered = new ConcurrentHashMap<String, JSONObject>();

	/** A reply with a non-"0" status; the message goes to errorMessage. */
	static final class PortalError extends RuntimeException {
		final String status;

		PortalError(String status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** One programme of a channel's schedule at a concrete date and time. */
	static final class Slot {
		final LocalDateTime start;
		final LocalDateTime end;
		final JSONObject item;

		Slot(LocalDateTime start, LocalDateTime end, JSONObject item) {
			this.start = start;
			this.end = end;
			this.item = item;
		}
	}

	private PortalServer(HttpServer http, JSONObject catalog) {
		this.http = http;
		this.catalog = catalog;
		this.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "portal-stand-in");
			t.setDaemon(true);
			return t;
		});
	}

	/** Starts serving on 127.0.0.1:port (0 = any free port). */
	public static PortalServer start(int port) {
		try {
			JSONObject catalog = loadCatalog();
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			PortalServer server = new PortalServer(http, catalog);
			http.createContext("/apk/", server::serveApk);
			http.createContext("/", server::serve);
			http.setExecutor(server.pool);
			http.start();
			return server;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("portal stand-in cannot start: " + e.getMessage(), e);
		}
	}

	/** Runs alone: port from args[0] (default 8080), until killed. */
	public static void main(String[] args) {
		PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("portal stand-in serving on " + server.getBase());
		// the HttpServer's dispatcher thread keeps the JVM alive
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:port", the base of every URL in the replies. */
	public String getBase() {
		InetAddress a = http.getAddress().getAddress();
		String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
		return "http://" + host + ":" + getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- test hooks

	/** Makes method answer status "1" "failed by test" until clearFailures(). */
	public void failMethod(String method) {
		failing.add(method);
	}

	public void clearFailures() {
		failing.clear();
	}

	/** The parsed request JSONs, in the order they came. */
	public List<JSONObject> getRequests() {
		return new ArrayList<JSONObject>(requests);
	}

	/** The feedback the users sent, in order. */
	public List<JSONObject> getFeedbacks() {
		return new ArrayList<JSONObject>(feedbacks);
	}

	/** The "method" of each request, in order, comma separated. */
	public String requestedMethods() {
		StringBuilder sb = new StringBuilder();
		for (JSONObject r : requests) {
			sb.append(sb.length() > 0 ? "," : "").append(r.optString("method"));
		}
		return sb.toString();
	}

	// ---- transport

	private static JSONObject loadCatalog() throws IOException, JSONException {
		try (InputStream in = PortalServer.class.getResourceAsStream("catalog.json")) {
			if (in == null) {
				throw new IOException("catalog.json is not on the class path");
			}
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "POST");
				ex.sendResponseHeaders(405, -1);
				return;
			}
			byte[] reply = Soap.envelope(answer(ex.getRequestBody().readAllBytes()))
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
		} finally {
			ex.close();
		}
	}

	/** The reply JSON text for one SOAP body; errors go into status, never into HTTP. */
	private String answer(byte[] body) {
		JSONObject request;
		try {
			request = new JSONObject(Soap.argument(body));
		} catch (IllegalArgumentException | JSONException e) {
			return reply("", "1", "bad request: " + e.getMessage(), new JSONObject());
		}
		requests.add(request);
		String method = request.optString("method", "");
		try {
			if (failing.contains(method)) {
				throw new PortalError("1", "failed by test");
			}
			return reply(method, "0", "", dispatch(method, request));
		} catch (PortalError e) {
			return reply(method, e.status, e.getMessage(), new JSONObject());
		} catch (JSONException | RuntimeException e) {
			return reply(method, "1", "server error: " + e, new JSONObject());
		}
	}

	private static String reply(String method, String status, String message, JSONObject data) {
		try {
			JSONObject r = new JSONObject();
			r.put("method", method);
			r.put("status", status);
			r.put("errorMessage", message == null ? "" : message);
			r.put("data", data);
			return r.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject dispatch(String method, JSONObject request) throws JSONException {
		JSONObject p = request.optJSONObject("parameters");
		if (p == null) {
			p = new JSONObject();
		}
		switch (method) {
			case "getPortalServerIP": return getPortalServerIP();
			case "getLocation": return getLocation(p);
			case "getUpdateInfo": return getUpdateInfo(p, str(request, "type", "1"));
			case "getWelcomeList": return getWelcomeList(p);
			case "getResolution": return getResolution(p);
			case "getChannelInfoList":
			case "getChannelInfoListCoke": return getChannelInfoList(p);
			case "getLiveCategoryList": return getLiveCategoryList(p);
			case "getConfig": return getConfig(p);
			case "getServerTime": return getServerTime(p);
			case "getLiveVoiceKeyWords": return voiceKeyWords(p, "liveVoiceKeyWords");
			case "getVodVoiceKeyWords": return voiceKeyWords(p, "vodVoiceKeyWords");
			case "getAdvertisement": return getAdvertisement(p);
			case "getWelcomeListByHot": return getWelcomeListByHot(p);
			case "feedback": return feedback(p);
			default: throw new PortalError("1", "unknown method: " + method);
		}
	}

	// ---- start-up methods (notes §4.1, §4.2)

	/** Empty address: the app keeps the host it has. */
	private JSONObject getPortalServerIP() throws JSONException {
		JSONObject d = new JSONObject();
		d.put("portalServerIP", "");
		d.put("isPersistent", "false");
		return d;
	}

	/** All cities, or only the one of cityCode when it is given. */
	private JSONObject getLocation(JSONObject p) throws JSONException {
		String code = str(p, "cityCode", "").trim();
		JSONArray out = new JSONArray();
		for (JSONObject c : list("locations")) {
			if (code.isEmpty() || code.equals(c.getString("code"))) {
				out.put(pick(c, "code", "name"));
			}
		}
		return obj("locations", out);
	}

	/** The app of the header's type ("1" phone, "2" pad); flag only applies to older clients. */
	private JSONObject getUpdateInfo(JSONObject p, String type) throws JSONException {
		int have = needInt(p, "versionCode");
		List<JSONObject> apps = updates();
		JSONObject app = apps.get(0);
		for (JSONObject a : apps) {
			if (a.getString("appType").equals(type)) {
				app = a;
			}
		}
		int latest = Integer.parseInt(app.getString("versionCode"));
		JSONObject d = pick(app, "appName", "appType", "versionName", "versionCode");
		d.put("appUrl", abs(app.getString("appUrl")));
		d.put("flag", have < latest ? app.getString("flag") : "0");
		return d;
	}

	private JSONObject getWelcomeList(JSONObject p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject w : list("welcomeList")) {
			JSONObject item = pick(w, "programId", "description");
			item.put("imageUrl", abs(w.getString("imageUrl")));
			out.put(item);
		}
		return obj("welcomeList", out);
	}

	/** The hot groups (of one column when columnId is given), each with at most counts programmes. */
	private JSONObject getWelcomeListByHot(JSONObject p) throws JSONException {
		int counts = needInt(p, "counts");
		String columnId = str(p, "columnId", "");
		JSONArray out = new JSONArray();
		for (JSONObject h : list("hotList")) {
			if (!columnId.isEmpty() && !columnId.equals(h.getString("columnId"))) {
				continue;
			}
			JSONObject item = pick(h, "id", "name", "description");
			item.put("imageUrl", abs(h.getString("imageUrl")));
			JSONArray programs = new JSONArray();
			JSONArray ids = h.getJSONArray("programs");
			for (int i = 0; i < ids.length() && i < counts; i++) {
				JSONObject prog = program(ids.getString(i));
				JSONObject pr = obj("programId", prog.getString("programID"));
				pr.put("programName", prog.getString("programName"));
				pr.put("description", prog.getString("programDes"));
				pr.put("imageUrl", urlList(prog.getJSONObject("imageUrl"), ""));
				programs.put(pr);
			}
			item.put("programs", programs);
			out.put(item);
		}
		return obj("welcomeList", out);
	}

	/** Stores the user's feedback; it needs a suggestion. */
	private JSONObject feedback(JSONObject p) throws JSONException {
		need(p, "suggestion");
		feedbacks.add(p);
		return new JSONObject();
	}

	/** The catalogue programme with that id. */
	JSONObject program(String programId) throws JSONException {
		for (JSONObject prog : list("programs")) {
			if (prog.getString("programID").equals(programId)) {
				return prog;
			}
		}
		throw new PortalError("2", "no programme " + programId);
	}

	private JSONObject getResolution(JSONObject p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject r : list("resolutions")) {
			out.put(pick(r, "resolutionId", "resolutionDes", "bitrate"));
		}
		return obj("resolutions", out);
	}

	/**
	 * Channels filtered by channelName (part of the name), programName (part of the programme on
	 * air now) and channelType (live category ids; "", "0" = all), sorted by sortType ("1" channel
	 * id, "2" rank, else catalogue order), then the start..end window (end exclusive).
	 */
	private JSONObject getChannelInfoList(JSONObject p) throws JSONException {
		String name = lower(str(p, "channelName", ""));
		String programme = lower(str(p, "programName", ""));
		Set<String> types = idSet(str(p, "channelType", "0"));
		LocalDateTime now = now();
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject ch : list("channels")) {
			if (!name.isEmpty() && !lower(ch.getString("channelName")).contains(name)) {
				continue;
			}
			if (!types.isEmpty() && !anyIn(ch.getJSONArray("categories"), types)) {
				continue;
			}
			if (!programme.isEmpty()) {
				Slot s = showingAt(ch, now);
				if (s == null || !lower(s.item.getString("name")).contains(programme)) {
					continue;
				}
			}
			hits.add(ch);
		}
		String sort = str(p, "sortType", "");
		if (sort.equals("1")) {
			hits.sort(Comparator.comparing(ch -> ch.optString("channelID")));
		} else if (sort.equals("2")) {
			hits.sort(Comparator.comparingInt(ch -> Integer.parseInt(ch.optString("rank", "0"))));
		}
		JSONArray out = new JSONArray();
		for (JSONObject ch : window(hits, p)) {
			out.put(channelItem(ch));
		}
		return obj("channelInfos", out);
	}

	private JSONObject getLiveCategoryList(JSONObject p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list("liveCategories")) {
			JSONObject item = pick(c, "categoryID", "categoryName");
			item.put("imageUrl", abs(c.getString("imageUrl")));
			out.put(item);
		}
		return obj("liveCategoryList", out);
	}

	/** what "0": all seven items; any other key: that item alone (the app asks "31"). */
	private JSONObject getConfig(JSONObject p) throws JSONException {
		String what = need(p, "what");
		JSONObject c = catalog.getJSONObject("config");
		JSONObject all = new JSONObject();
		all.put("1", abs(c.getString("1")));
		all.put("2", abs(c.getString("2")));
		all.put("3", abs(c.getString("3")));
		all.put("4", getBase() + "/drm");
		all.put("11", abs(c.getString("11")));
		all.put("21", CHECK_SWITCH);
		all.put("31", groupedColumns());
		if (what.equals("0")) {
			return all;
		}
		if (!all.has(what)) {
			throw new PortalError("2", "unknown config item: " + what);
		}
		return obj(what, all.getString(what));
	}

	/** Now, as yyyyMMddHHmmss or in the request's dateFormat pattern when one is given. */
	private JSONObject getServerTime(JSONObject p) throws JSONException {
		String pattern = str(p, "dateFormat", "");
		DateTimeFormatter f = TS;
		if (!pattern.isEmpty()) {
			try {
				f = DateTimeFormatter.ofPattern(pattern);
			} catch (IllegalArgumentException e) {
				throw new PortalError("2", "bad dateFormat: " + pattern);
			}
		}
		return obj("serverTime", now().format(f));
	}

	/** Keywords of catalogue entry key, or status "1" when the app's version is not older. */
	private JSONObject voiceKeyWords(JSONObject p, String key) throws JSONException {
		int have = needInt(p, "version");
		JSONObject kw = catalog.getJSONObject(key);
		int latest = Integer.parseInt(kw.getString("version"));
		if (have >= latest) {
			throw new PortalError("1", "no newer keywords");
		}
		JSONObject d = obj("version", String.valueOf(latest));
		d.put("keyWords", new JSONObject(kw.getJSONObject("keyWords").toString()));
		return d;
	}

	/** All adverts, by type then index. */
	private JSONObject getAdvertisement(JSONObject p) throws JSONException {
		List<JSONObject> ads = list("advertisements");
		ads.sort(Comparator.comparing((JSONObject a) -> a.optString("type"))
				.thenComparingInt(a -> Integer.parseInt(a.optString("index", "0"))));
		JSONArray out = new JSONArray();
		for (JSONObject a : ads) {
			JSONObject item = pick(a, ADVERT_KEYS);
			item.put("showUrl", abs(a.getString("showUrl")));
			item.put("targetUrl", abs(a.getString("targetUrl")));
			out.put(item);
		}
		return obj("advertisements", out);
	}

	// ---- catalogue helpers (shared by the handlers)

	/** A channel as getChannelInfoList(Coke) sends it; channelType like "[2,3]", no spaces. */
	private JSONObject channelItem(JSONObject ch) throws JSONException {
		JSONObject item = pick(ch, CHANNEL_KEYS);
		item.put("channelUrl", urlList(ch.getJSONObject("channelUrl"), ""));
		item.put("imageUrl", urlList(ch.getJSONObject("imageUrl"), ""));
		JSONArray cats = ch.getJSONArray("categories");
		StringBuilder type = new StringBuilder("[");
		for (int i = 0; i < cats.length(); i++) {
			type.append(i > 0 ? "," : "").append(cats.getString(i));
		}
		item.put("channelType", type.append(']').toString());
		return item;
	}

	/** Look-back URLs of a channel for a programme starting at start: ...<yyyyMMddHHmmss>.mp4. */
	JSONArray lookBackUrls(JSONObject ch, LocalDateTime start) throws JSONException {
		return urlList(ch.getJSONObject("lookBackUrl"), start.format(TS) + ".mp4");
	}

	/** The channel's programmes on one date, from its weekly schedule ("1" Monday .. "7" Sunday). */
	List<Slot> slotsOn(JSONObject ch, LocalDate day) throws JSONException {
		List<Slot> out = new ArrayList<Slot>();
		JSONArray items = ch.getJSONObject("schedule").optJSONArray(String.valueOf(day.getDayOfWeek().getValue()));
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			LocalDateTime s = day.atTime(LocalTime.parse(it.getString("start"), HHMM));
			out.add(new Slot(s, s.plusMinutes(Long.parseLong(it.getString("duration"))), it));
		}
		return out;
	}

	/** The programme on air at t (the day before may run past midnight), or null. */
	Slot showingAt(JSONObject ch, LocalDateTime t) throws JSONException {
		for (LocalDate d : new LocalDate[] {t.toLocalDate().minusDays(1), t.toLocalDate()}) {
			for (Slot s : slotsOn(ch, d)) {
				if (!t.isBefore(s.start) && t.isBefore(s.end)) {
					return s;
				}
			}
		}
		return null;
	}

	/** Ids of the VOD columns whose episodes the detail page groups, comma separated. */
	private String groupedColumns() throws JSONException {
		StringBuilder sb = new StringBuilder();
		for (JSONObject c : list("columns")) {
			if (c.optBoolean("groupEpisodes")) {
				sb.append(sb.length() > 0 ? "," : "").append(c.getString("columnId"));
			}
		}
		return sb.toString();
	}

	/** A catalogue path on this server ("/x" -> "http://127.0.0.1:port/x"); full URLs stay. */
	String abs(String path) {
		if (path.isEmpty() || path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
			return path;
		}
		return getBase() + (path.startsWith("/") ? path : "/" + path);
	}

	/** §3.1 urlList: [{"<resolutionId>":"<url>"}, ...] from {"<resolutionId>":"<path>"}. */
	JSONArray urlList(JSONObject paths, String suffix) throws JSONException {
		JSONArray out = new JSONArray();
		Iterator<String> keys = paths.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			out.put(obj(k, abs(paths.getString(k)) + suffix));
		}
		return out;
	}

	/** The objects of a catalogue array, in a new list. */
	List<JSONObject> list(String key) throws JSONException {
		JSONArray a = catalog.getJSONArray(key);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** The start..end (end exclusive) part of items; missing vars mean from 0 / to the end. */
	static <T> List<T> window(List<T> items, JSONObject p) {
		int n = items.size();
		int start = Math.max(0, Math.min(intVar(p, "start", 0), n));
		int end = Math.max(start, Math.min(intVar(p, "end", n), n));
		return items.subList(start, end);
	}

	LocalDateTime now() {
		return LocalDateTime.now(clock);
	}

	// ---- settings and update (issue 10): the update offers and the update file

	/**
	 * Test hook: offers version versionCode of the app of appType ("1" phone, "2" pad) at
	 * /apk/dalian-<phone|pad>-<versionCode>.apk; flag "1" makes it a forced update.
	 */
	public void offerUpdate(String appType, String versionCode, String flag) {
		try {
			JSONObject app = new JSONObject();
			app.put("appType", appType);
			app.put("appName", "爱互动");
			app.put("versionName", versionCode + ".0");
			app.put("versionCode", versionCode);
			app.put("appUrl", "/apk/dalian-" + (appType.equals("2") ? "pad" : "phone") + "-" + versionCode + ".apk");
			app.put("flag", flag);
			offered.put(appType, app);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The catalogue's updates, with the ones a test offered in place of their type's. */
	private List<JSONObject> updates() throws JSONException {
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject a : list("updates")) {
			apps.add(offered.getOrDefault(a.getString("appType"), a));
		}
		return apps;
	}

	/** The update file of a path that an update (catalogue or offered) names, else null. */
	byte[] updateFile(String path) throws JSONException {
		for (JSONObject a : updates()) {
			if (a.getString("appUrl").equals(path)) {
				return apk(a);
			}
		}
		return null;
	}

	/** A small package file (a zip, as an APK is) that says which app and version it carries. */
	private static byte[] apk(JSONObject app) throws JSONException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("assets/update.json"));
				zip.write(pick(app, "appName", "appType", "versionName", "versionCode").toString()
						.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** GET /apk/<name>.apk: the update file, with its length. */
	private void serveApk(HttpExchange ex) throws IOException {
		try {
			byte[] body = "GET".equalsIgnoreCase(ex.getRequestMethod()) ? updateFile(ex.getRequestURI().getPath()) : null;
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (JSONException e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	// ---- JSON helpers

	static JSONObject obj(String key, Object value) throws JSONException {
		JSONObject o = new JSONObject();
		o.put(key, value);
		return o;
	}

	/** A new object with the given keys of from, as strings; a missing key throws. */
	static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.getString(k));
		}
		return o;
	}

	/** A request var as text; def when absent or null. */
	static String str(JSONObject p, String key, String def) {
		return p.isNull(key) ? def : p.optString(key, def);
	}

	static String need(JSONObject p, String key) {
		if (p.isNull(key)) {
			throw new PortalError("2", "missing parameter: " + key);
		}
		return p.optString(key);
	}

	static int intVar(JSONObject p, String key, int def) {
		String s = str(p, key, "").trim();
		if (s.isEmpty()) {
			return def;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new PortalError("2", "bad number in " + key + ": " + s);
		}
	}

	static int needInt(JSONObject p, String key) {
		need(p, key);
		return intVar(p, key, 0);
	}

	/** Ids of a var like "3", "1,3" or "[1,3]"; empty (= all) when it holds "0" or nothing. */
	static Set<String> idSet(String value) {
		Set<String> ids = new HashSet<String>();
		for (String s : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
			if (!s.isEmpty()) {
				ids.add(s);
			}
		}
		if (ids.contains("0")) {
			ids.clear();
		}
		return ids;
	}

	static boolean anyIn(JSONArray values, Set<String> ids) throws JSONException {
		for (int i = 0; i < values.length(); i++) {
			if (ids.contains(values.getString(i))) {
				return true;
			}
		}
		return false;
	}

	static String lower(String s) {
		return s.trim().toLowerCase(Locale.ROOT);
	}
}
