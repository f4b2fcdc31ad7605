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
import java.util.LinkedHashMap;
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

	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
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
	/** Rights the DRM stand-in grants (acl bits: 1 live, 2 shift, 4 look-back, 8 VOD); 0 refuses. */
	private volatile int rights = 0;
	/** Updates a test offers, by appType; they replace the catalogue's entry of that type. */
	private final Map<String, JSONObject> offered = new ConcurrentHashMap<String, JSONObject>();
	private volatile String portalServerIP = "";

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
			http.createContext("/drm", new Drm(server)::serve);
			new Streams(server).bind(http);
			new Pictures(catalog).bind(http);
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

	/** Test hook: the address getPortalServerIP answers ("" keeps the app on this server). */
	public void answerPortalServerIP(String address) {
		portalServerIP = address;
	}

	/** The parsed request JSONs, in the order they came. */
	public List<JSONObject> getRequests() {
		return new ArrayList<JSONObject>(requests);
	}

	/** Test hook: the DRM stand-in grants these acl bits (1 live, 2 shift, 4 look-back, 8 VOD); 0 refuses. */
	public void grantRights(int acl) {
		rights = acl;
	}

	int rights() {
		return rights;
	}

	/** Test hook: the colour (0xffRRGGBB) of the picture served at a catalogue picture path. */
	public static int pictureColour(String path) {
		return Pictures.colour(path);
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
			case "getEPGInfoList": return getEPGInfoList(p);
			case "feedback": return feedback(p);
			case "getCurrentEPGInfo": return getCurrentEPGInfo(p);
			case "getColumnInfoList": return getColumnInfoList(p);
			case "getCategoryInfoList": return getCategoryInfoList(p);
			case "getProgramInfoList": return getProgramInfoList(p);
			case "getProgramInfo": return getProgramInfo(p);
			case "getProgramInfoItem": return getProgramInfoItem(p);
			case "getHotSearchInfo": return getHotSearchInfo(p);
			case "search": return search(p);
			case "searchLiveChannel": return searchLiveChannel(p);
			case "searchLiveDetailByChannel": return searchLiveDetailByChannel(p);
			case "register": return register(p);
			case "login": return login(p);
			case "userInfo": return userInfo(request);
			case "logout": return logout(request);
			case "changePassword": return changePassword(p, request);
			case "queryHistory": return queryHistory(p, request);
			case "updateHistory": return updateHistory(p, request);
			case "deleteHistory": return deleteHistory(p, request);
			case "queryRemind": return queryRemind(p, request);
			case "updateRemind": return updateRemind(p, request);
			case "deleteRemind": return deleteRemind(p, request);
			case "queryVodFavorite": return queryVodFavorite(p, request);
			case "updateVodFavorite": return updateVodFavorite(p, request);
			case "deleteVodFavorite": return deleteVodFavorite(p, request);
			case "uploadDeviceAndSTBInfo": return uploadDeviceAndSTBInfo(p);
			case "getRemoteBusiness": return getRemoteBusiness();
			default: throw new PortalError("1", "unknown method: " + method);
		}
	}

	// ---- start-up methods (notes §4.1, §4.2)

	/** The address a test set, else empty (then the app keeps the host it has). */
	private JSONObject getPortalServerIP() throws JSONException {
		JSONObject d = new JSONObject();
		d.put("portalServerIP", portalServerIP);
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

	// ---- live channels and programme guide (notes §4.2: getCurrentEPGInfo, getEPGInfoList)

	/**
	 * Now and next on each channel, for the channels getChannelInfoListCoke gives for the same
	 * channelType, sortType and start..end window; empty texts where the schedule has nothing.
	 */
	private JSONObject getCurrentEPGInfo(JSONObject p) throws JSONException {
		Set<String> types = idSet(str(p, "channelType", "0"));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject ch : list("channels")) {
			if (types.isEmpty() || anyIn(ch.getJSONArray("categories"), types)) {
				hits.add(ch);
			}
		}
		String sort = str(p, "sortType", "");
		if (sort.equals("1")) {
			hits.sort(Comparator.comparing(ch -> ch.optString("channelID")));
		} else if (sort.equals("2")) {
			hits.sort(Comparator.comparingInt(ch -> Integer.parseInt(ch.optString("rank", "0"))));
		}
		LocalDateTime now = now();
		JSONArray out = new JSONArray();
		for (JSONObject ch : window(hits, p)) {
			Slot cur = showingAt(ch, now);
			Slot next = cur == null ? null : showingAt(ch, cur.end);
			JSONObject item = obj("channelID", ch.getString("channelID"));
			putEpg(item, "current", cur);
			putEpg(item, "next", next);
			out.put(item);
		}
		return obj("currentepgs", out);
	}

	private static void putEpg(JSONObject item, String prefix, Slot s) throws JSONException {
		item.put(prefix + "ProgramName", s == null ? "" : s.item.getString("name"));
		item.put(prefix + "ProgramDes", s == null ? "" : s.item.optString("des"));
		item.put(prefix + "StartTime", s == null ? "" : s.start.format(TS));
		item.put(prefix + "EndTime", s == null ? "" : s.end.format(TS));
	}

	// ---- video on demand: columns, categories, programmes, episodes (notes §4.2)

	/** Keys copied as they are from a catalogue programme into a programme object (§3.1). */
	private static final String[] VOD_PROGRAM_KEYS = {"programID", "assertID", "providerID", "programName",
			"programDes", "columnID", "categoryID", "time", "rank", "updateTime", "actors", "director",
			"otherInfo", "hdFlag", "location"};

	private JSONObject getColumnInfoList(JSONObject p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list("columns")) {
			JSONObject item = pick(c, "columnId", "columnName", "columnDes", "otherInfo");
			item.put("imageUrl", abs(c.getString("imageUrl")));
			out.put(item);
		}
		return obj("columns", out);
	}

	/** The categories of a column, each with the number of its programmes. */
	private JSONObject getCategoryInfoList(JSONObject p) throws JSONException {
		JSONObject column = vodColumn(need(p, "columnId"));
		JSONArray cats = column.getJSONArray("categories");
		JSONArray out = new JSONArray();
		for (int i = 0; i < cats.length(); i++) {
			JSONObject item = pick(cats.getJSONObject(i), "categoryId", "categoryName");
			int count = 0;
			for (JSONObject prog : list("programs")) {
				if (prog.getString("categoryID").equals(item.getString("categoryId"))) {
					count++;
				}
			}
			item.put("count", String.valueOf(count));
			out.put(item);
		}
		return obj("categorys", out);
	}

	/**
	 * Programmes filtered by columnId, categoryId, year and location ("" or "0" = all) and by
	 * programName (part of the name), sorted by sortType ("0" newest update first, "3" highest
	 * rank first, else catalogue order), then the start..end window (end exclusive).
	 */
	private JSONObject getProgramInfoList(JSONObject p) throws JSONException {
		String column = str(p, "columnId", "");
		String category = str(p, "categoryId", "");
		String year = str(p, "year", "");
		String location = str(p, "location", "");
		String name = lower(str(p, "programName", ""));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject prog : list("programs")) {
			if (vodMatches(prog, "columnID", column) && vodMatches(prog, "categoryID", category)
					&& vodMatches(prog, "time", year) && vodMatches(prog, "location", location)
					&& lower(prog.getString("programName")).contains(name)) {
				hits.add(prog);
			}
		}
		String sort = str(p, "sortType", "");
		if (sort.equals("0")) {
			hits.sort(Comparator.comparing((JSONObject prog) -> prog.optString("updateTime")).reversed());
		} else if (sort.equals("3")) {
			hits.sort(Comparator.comparingDouble((JSONObject prog) -> Double.parseDouble(prog.optString("rank", "0")))
					.reversed());
		}
		JSONArray out = new JSONArray();
		for (JSONObject prog : window(hits, p)) {
			out.put(vodProgram(prog));
		}
		return obj("programs", out);
	}

	/** The programme of programId, or of assetId + providerID; none when the catalogue has no such one. */
	private JSONObject getProgramInfo(JSONObject p) throws JSONException {
		String id = str(p, "programId", "");
		String asset = str(p, "assetId", "");
		String provider = str(p, "providerID", "");
		if (id.isEmpty() && asset.isEmpty()) {
			throw new PortalError("2", "missing parameter: programId");
		}
		JSONArray out = new JSONArray();
		for (JSONObject prog : list("programs")) {
			if (id.isEmpty() ? asset.equals(prog.getString("assertID")) && vodMatches(prog, "providerID", provider)
					: id.equals(prog.getString("programID"))) {
				JSONObject item = vodProgram(prog);
				item.put("charges", prog.optString("charges", "0"));
				out.put(item);
			}
		}
		return obj("programinfos", out);
	}

	/**
	 * The episodes of programId (only episodeID's when it is given), or the one episode whose
	 * movie asset is assetID + providerID.
	 */
	private JSONObject getProgramInfoItem(JSONObject p) throws JSONException {
		String id = str(p, "programId", "");
		String asset = str(p, "assetID", "");
		String provider = str(p, "providerID", "");
		String episode = str(p, "episodeID", "");
		if (id.isEmpty() && asset.isEmpty()) {
			throw new PortalError("2", "missing parameter: programId");
		}
		JSONArray out = new JSONArray();
		for (JSONObject prog : list("programs")) {
			if (!id.isEmpty() && !id.equals(prog.getString("programID"))) {
				continue;
			}
			JSONArray eps = prog.getJSONArray("episodes");
			for (int i = 0; i < eps.length(); i++) {
				JSONObject ep = eps.getJSONObject(i);
				if (vodMatches(ep, "episodeID", episode) && (asset.isEmpty()
						|| asset.equals(ep.getString("assetID")) && vodMatches(ep, "providerID", provider))) {
					out.put(vodEpisode(prog, ep));
				}
			}
		}
		return obj("programItems", out);
	}

	private JSONObject vodColumn(String columnId) throws JSONException {
		for (JSONObject c : list("columns")) {
			if (c.getString("columnId").equals(columnId)) {
				return c;
			}
		}
		throw new PortalError("2", "no column " + columnId);
	}

	/** True when want is "" or "0" (no filter) or equals the item's key. */
	private static boolean vodMatches(JSONObject item, String key, String want) throws JSONException {
		return want.isEmpty() || want.equals("0") || want.equals(item.getString(key));
	}

	/** A programme object (§3.1) with its column and category names. */
	private JSONObject vodProgram(JSONObject prog) throws JSONException {
		JSONObject item = pick(prog, VOD_PROGRAM_KEYS);
		JSONObject column = vodColumn(prog.getString("columnID"));
		item.put("columnName", column.getString("columnName"));
		String categoryName = "";
		JSONArray cats = column.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			if (cats.getJSONObject(i).getString("categoryId").equals(prog.getString("categoryID"))) {
				categoryName = cats.getJSONObject(i).getString("categoryName");
			}
		}
		item.put("categoryName", categoryName);
		item.put("imageUrl", urlList(prog.getJSONObject("imageUrl"), ""));
		if (prog.has("programLabels")) {
			item.put("programLabels", prog.getJSONArray("programLabels"));
		}
		return item;
	}

	private JSONObject vodEpisode(JSONObject prog, JSONObject ep) throws JSONException {
		JSONObject item = pick(ep, "titleName", "previewAssetID", "previewProviderID", "movieLength", "time",
				"episodeID", "episodeName", "updateTime");
		item.put("programItemID", prog.getString("programID") + "-" + ep.getString("episodeID"));
		item.put("programID", prog.getString("programID"));
		item.put("posterUrl", urlList(ep.getJSONObject("poster"), ""));
		item.put("movieUrl", urlList(ep.getJSONObject("movieUrl"), ""));
		item.put("downLoadUrl", urlList(ep.getJSONObject("downLoadUrl"), ""));
		item.put("movieAssertID", ep.getString("assetID"));
		item.put("movieProviderID", ep.getString("providerID"));
		return item;
	}

	// ---- search (notes §4.3): a keyword matched against programme names, in the VOD catalogue and in
	// the channels' schedules

	/** Days before and after today that the live search looks through. */
	private static final int SEARCH_DAYS = 3;

	/** How often each keyword was searched here (first searches that found something). */
	private final ConcurrentHashMap<String, Integer> searched = new ConcurrentHashMap<String, Integer>();

	/** The count most searched keywords: the catalogue's figures plus the searches made here. */
	private JSONObject getHotSearchInfo(JSONObject p) throws JSONException {
		int count = intVar(p, "count", Integer.MAX_VALUE);
		Map<String, Integer> times = new LinkedHashMap<String, Integer>();
		for (JSONObject h : list("hotSearch")) {
			times.put(h.getString("keyword"), Integer.parseInt(h.getString("times")));
		}
		searched.forEach((k, n) -> times.merge(k, n, Integer::sum));
		List<Map.Entry<String, Integer>> hot = new ArrayList<Map.Entry<String, Integer>>(times.entrySet());
		hot.sort((a, b) -> b.getValue() - a.getValue());
		JSONArray out = new JSONArray();
		for (Map.Entry<String, Integer> e : hot.subList(0, Math.max(0, Math.min(count, hot.size())))) {
			JSONObject item = obj("keyword", e.getKey());
			item.put("times", String.valueOf(e.getValue()));
			out.put(item);
		}
		return obj("hotSearchInfo", out);
	}

	/**
	 * VOD programmes whose name holds the keyword (none for an empty one). categorys: one per
	 * column with hits (subId = column id); vod and count: the hits of subId ("" = all), vod in
	 * start..end.
	 */
	private JSONObject search(JSONObject p) throws JSONException {
		String keyword = str(p, "keyword", "").trim();
		String subId = str(p, "subId", "");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject pr : list("programs")) {
			if (!keyword.isEmpty() && lower(pr.getString("programName")).contains(lower(keyword))) {
				hits.add(pr);
			}
		}
		JSONArray categorys = new JSONArray();
		List<JSONObject> inSub = new ArrayList<JSONObject>();
		for (JSONObject c : list("columns")) {
			List<JSONObject> inColumn = new ArrayList<JSONObject>();
			for (JSONObject pr : hits) {
				if (pr.getString("columnID").equals(c.getString("columnId"))) {
					inColumn.add(pr);
				}
			}
			if (!inColumn.isEmpty()) {
				JSONObject cat = obj("rootType", "2");
				cat.put("subId", c.getString("columnId"));
				cat.put("subName", c.getString("columnName"));
				cat.put("counts", String.valueOf(inColumn.size()));
				categorys.put(cat);
			}
			if (subId.equals(c.getString("columnId"))) {
				inSub = inColumn;
			}
		}
		if (subId.isEmpty()) {
			inSub = hits;
		}
		JSONArray vod = new JSONArray();
		for (JSONObject pr : window(inSub, p)) {
			vod.put(searchVodItem(pr));
		}
		if (str(p, "type", "").equals("0") && !hits.isEmpty()) {
			searched.merge(keyword, 1, Integer::sum);
		}
		JSONObject d = obj("columnSize", String.valueOf(categorys.length()));
		d.put("count", String.valueOf(inSub.size()));
		d.put("vod", vod);
		d.put("categorys", categorys);
		return d;
	}

	/** Channels with a programme whose name holds the keyword; programName: the next such one (or the last). */
	private JSONObject searchLiveChannel(JSONObject p) throws JSONException {
		String keyword = lower(str(p, "keyword", ""));
		LocalDateTime now = now();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject ch : list("channels")) {
			List<Slot> slots = searchSlots(ch, keyword);
			if (slots.isEmpty()) {
				continue;
			}
			Slot shown = slots.get(slots.size() - 1);
			for (Slot s : slots) {
				if (s.end.isAfter(now)) {
					shown = s;
					break;
				}
			}
			JSONObject item = pick(ch, "channelID", "channelName");
			item.put("imageUrl", urlList(ch.getJSONObject("imageUrl"), ""));
			item.put("programName", shown.item.getString("name"));
			found.add(item);
		}
		JSONObject d = obj("count", String.valueOf(found.size()));
		d.put("liveChannels", new JSONArray(window(found, p)));
		return d;
	}

	/** The channel's programmes whose name holds the keyword; look-back URLs once one is over. */
	private JSONObject searchLiveDetailByChannel(JSONObject p) throws JSONException {
		String keyword = lower(str(p, "keyword", ""));
		String id = need(p, "channelID");
		JSONObject ch = null;
		for (JSONObject c : list("channels")) {
			if (c.getString("channelID").equals(id)) {
				ch = c;
			}
		}
		if (ch == null) {
			throw new PortalError("2", "unknown channel: " + id);
		}
		LocalDateTime now = now();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Slot s : searchSlots(ch, keyword)) {
			JSONObject e = pick(ch, "channelID", "channelName");
			// the same id as the programme guide gives this showing, so a booking is one reminder
			e.put("programID", ch.getString("channelID") + s.start.format(TS));
			e.put("programName", s.item.getString("name"));
			e.put("startTime", s.start.format(TS));
			e.put("endTime", s.end.format(TS));
			e.put("historyUrl", s.end.isBefore(now) ? lookBackUrls(ch, s.start) : new JSONArray());
			found.add(e);
		}
		JSONObject d = obj("count", String.valueOf(found.size()));
		d.put("liveDetails", new JSONArray(window(found, p)));
		return d;
	}

	/** The showings from SEARCH_DAYS days ago to SEARCH_DAYS days ahead whose name holds keyword. */
	private List<Slot> searchSlots(JSONObject ch, String keyword) throws JSONException {
		List<Slot> out = new ArrayList<Slot>();
		LocalDate today = now().toLocalDate();
		for (int d = -SEARCH_DAYS; d <= SEARCH_DAYS && !keyword.isEmpty(); d++) {
			for (Slot s : slotsOn(ch, today.plusDays(d))) {
				if (lower(s.item.getString("name")).contains(keyword)) {
					out.add(s);
				}
			}
		}
		return out;
	}

	/** A search "vod" item: §3.1 programObj without programLabels and charges. */
	private JSONObject searchVodItem(JSONObject pr) throws JSONException {
		JSONObject o = pick(pr, "programID", "assertID", "providerID", "programName", "programDes", "columnID",
				"categoryID", "time", "rank", "updateTime", "actors", "director", "otherInfo", "hdFlag", "location");
		o.put("imageUrl", urlList(pr.getJSONObject("imageUrl"), ""));
		o.put("columnName", "");
		o.put("categoryName", "");
		for (JSONObject c : list("columns")) {
			if (c.getString("columnId").equals(pr.getString("columnID"))) {
				o.put("columnName", c.getString("columnName"));
				JSONArray cats = c.getJSONArray("categories");
				for (int i = 0; i < cats.length(); i++) {
					if (cats.getJSONObject(i).getString("categoryId").equals(pr.getString("categoryID"))) {
						o.put("categoryName", cats.getJSONObject(i).getString("categoryName"));
					}
				}
			}
		}
		return o;
	}

	// ---- live: the programme guide the players use (notes §4.2)

	/** The channel's programmes between startTime and endTime; look-back URLs once a programme is over. */
	private JSONObject getEPGInfoList(JSONObject p) throws JSONException {
		JSONObject ch = channel(need(p, "channelID"));
		LocalDateTime from = time(p, "startTime");
		LocalDateTime to = time(p, "endTime");
		LocalDateTime now = now();
		JSONArray out = new JSONArray();
		for (LocalDate d = from.toLocalDate().minusDays(1); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
			for (Slot s : slotsOn(ch, d)) {
				if (s.end.isAfter(from) && !s.start.isAfter(to)) {
					JSONObject e = pick(ch, "onetID", "freq", "networkID", "tsID", "serviceID", "rank", "channelName");
					e.put("programID", ch.getString("channelID") + s.start.format(TS));
					e.put("programName", s.item.getString("name"));
					e.put("programDes", s.item.getString("des"));
					e.put("startTime", s.start.format(TS));
					e.put("endTime", s.end.format(TS));
					e.put("historyUrl", s.end.isBefore(now) ? lookBackUrls(ch, s.start) : new JSONArray());
					out.put(e);
				}
			}
		}
		return obj("epgs", out);
	}

	/** The catalogue channel with that id. */
	JSONObject channel(String id) throws JSONException {
		for (JSONObject ch : list("channels")) {
			if (ch.getString("channelID").equals(id)) {
				return ch;
			}
		}
		throw new PortalError("2", "unknown channel: " + id);
	}

	/** A yyyyMMddHHmmss request var. */
	static LocalDateTime time(JSONObject p, String key) {
		try {
			return LocalDateTime.parse(need(p, key), TS);
		} catch (java.time.format.DateTimeParseException e) {
			throw new PortalError("2", "bad time in " + key);
		}
	}

	// ---- account and cloud tables (account area: notes §4.4, §4.6)

	/** Registered users by name: password, email, phoneNumber, cardNumber, createTime, lastLogin. */
	private final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	/** Signed-in sessions: token -> user name. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Cloud rows per "user/table", keyed by the row's identity (programId, or channelId/programId). */
	private final Map<String, Map<String, JSONObject>> cloud = new ConcurrentHashMap<String, Map<String, JSONObject>>();
	private long lastStamp;

	/** Answers one request JSON directly, as another device of the same user would get it: its data, or a PortalError. */
	public JSONObject call(JSONObject request) throws JSONException {
		return dispatch(request.optString("method", ""), request);
	}

	/** A new user; a name already taken is refused. */
	private JSONObject register(JSONObject p) throws JSONException {
		String user = need(p, "user");
		String password = need(p, "password");
		if (user.isEmpty() || password.isEmpty()) {
			throw new PortalError("2", "用户名和密码不能为空");
		}
		JSONObject u = new JSONObject();
		u.put("password", password);
		u.put("email", str(p, "email", ""));
		u.put("phoneNumber", str(p, "phoneNumber", ""));
		u.put("cardNumber", str(p, "cardNumber", ""));
		u.put("createTime", now().format(TS));
		u.put("lastLogin", "");
		if (users.putIfAbsent(user, u) != null) {
			throw new PortalError("1", "用户名已被注册");
		}
		return new JSONObject();
	}

	/** Checks the password and opens a session: the token the app sends from now on. */
	private JSONObject login(JSONObject p) throws JSONException {
		String user = need(p, "user");
		JSONObject u = users.get(user);
		if (u == null || !u.getString("password").equals(need(p, "password"))) {
			throw new PortalError("1", "用户名或密码错误");
		}
		String token = java.util.UUID.randomUUID().toString();
		sessions.put(token, user);
		u.put("lastLogin", now().format(TS));
		return obj("token", token);
	}

	private JSONObject userInfo(JSONObject request) throws JSONException {
		String user = signedIn(request);
		JSONObject d = pick(users.get(user), "phoneNumber", "email", "cardNumber", "createTime", "lastLogin");
		d.put("user", user);
		return d;
	}

	private JSONObject logout(JSONObject request) throws JSONException {
		signedIn(request);
		sessions.remove(request.getString("token"));
		return new JSONObject();
	}

	private JSONObject changePassword(JSONObject p, JSONObject request) throws JSONException {
		JSONObject u = users.get(signedIn(request));
		if (!u.getString("password").equals(need(p, "oldPassword"))) {
			throw new PortalError("1", "原密码错误");
		}
		String password = need(p, "newPassword");
		if (password.isEmpty()) {
			throw new PortalError("2", "新密码不能为空");
		}
		u.put("password", password);
		return new JSONObject();
	}

	private JSONObject queryHistory(JSONObject p, JSONObject request) throws JSONException {
		return queryRows(rows(request, "history"), p, "historys");
	}

	/** Playing positions; the programme and episode names come from the catalogue. */
	private JSONObject updateHistory(JSONObject p, JSONObject request) throws JSONException {
		Map<String, JSONObject> rows = rows(request, "history");
		JSONArray out = new JSONArray();
		JSONArray items = p.getJSONArray("updates");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			JSONObject prog = program(need(it, "programId"));
			String episodeId = need(it, "episodeId");
			String title = prog.getString("programName");
			JSONArray episodes = prog.optJSONArray("episodes");
			for (int e = 0; episodes != null && e < episodes.length(); e++) {
				if (episodes.getJSONObject(e).getString("episodeID").equals(episodeId)) {
					title = episodes.getJSONObject(e).getString("titleName");
				}
			}
			JSONObject row = obj("programId", prog.getString("programID"));
			row.put("episodeId", episodeId);
			row.put("programName", prog.getString("programName"));
			row.put("titleName", title);
			row.put("imageUrl", urlList(prog.getJSONObject("imageUrl"), ""));
			row.put("lastPosition", str(it, "lastPosition", "0"));
			JSONObject kept = keep(rows, row.getString("programId"), row, need(it, "localModifyTime"));
			out.put(pick(kept, "programId", "serverModifyTime"));
		}
		return obj("updates", out);
	}

	private JSONObject deleteHistory(JSONObject p, JSONObject request) throws JSONException {
		Map<String, JSONObject> rows = rows(request, "history");
		JSONArray out = new JSONArray();
		JSONArray items = p.getJSONArray("deletes");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			String id = need(it, "programId");
			out.put(ack(obj("programId", id), drop(rows, id, need(it, "localModifyTime"))));
		}
		return obj("deletes", out);
	}

	private JSONObject queryRemind(JSONObject p, JSONObject request) throws JSONException {
		return queryRows(rows(request, "remind"), p, "reminds");
	}

	/** Bookings by channel and start time (remindTime, epoch ms); the programme is the one starting then. */
	private JSONObject updateRemind(JSONObject p, JSONObject request) throws JSONException {
		Map<String, JSONObject> rows = rows(request, "remind");
		JSONArray out = new JSONArray();
		JSONArray items = p.getJSONArray("reminds");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			JSONObject ch = remindChannel(need(it, "channelId"));
			String remindTime = need(it, "remindTime");
			Slot s = remindSlot(ch, remindTime);
			JSONObject row = obj("channelId", ch.getString("channelID"));
			row.put("programId", slotProgramId(ch, s));
			row.put("channelName", ch.getString("channelName"));
			row.put("programName", s.item.getString("name"));
			row.put("imageUrl", urlList(ch.getJSONObject("imageUrl"), ""));
			row.put("remindTime", remindTime);
			JSONObject kept = keep(rows, row.getString("channelId") + "/" + row.getString("programId"), row,
					need(it, "localModifyTime"));
			out.put(pick(kept, "channelId", "programId", "serverModifyTime"));
		}
		return obj("reminds", out);
	}

	private JSONObject deleteRemind(JSONObject p, JSONObject request) throws JSONException {
		Map<String, JSONObject> rows = rows(request, "remind");
		JSONArray out = new JSONArray();
		JSONArray items = p.getJSONArray("deletes");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			JSONObject ch = remindChannel(need(it, "channelId"));
			JSONObject id = obj("channelId", ch.getString("channelID"));
			id.put("programId", slotProgramId(ch, remindSlot(ch, need(it, "remindTime"))));
			String key = id.getString("channelId") + "/" + id.getString("programId");
			out.put(ack(id, drop(rows, key, need(it, "localModifyTime"))));
		}
		return obj("deletes", out);
	}

	private JSONObject queryVodFavorite(JSONObject p, JSONObject request) throws JSONException {
		return queryRows(rows(request, "vod"), p, "vod");
	}

	/** Favourites by programme id; the programme's details come from the catalogue. */
	private JSONObject updateVodFavorite(JSONObject p, JSONObject request) throws JSONException {
		Map<String, JSONObject> rows = rows(request, "vod");
		JSONArray out = new JSONArray();
		JSONArray items = p.getJSONArray("vod");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			JSONObject prog = program(need(it, "programId"));
			JSONObject row = pick(prog, "programName", "actors", "rank", "director");
			row.put("programId", prog.getString("programID"));
			row.put("year", prog.getString("time"));
			row.put("imageUrl", urlList(prog.getJSONObject("imageUrl"), ""));
			JSONObject kept = keep(rows, row.getString("programId"), row, need(it, "localModifyTime"));
			out.put(pick(kept, "programId", "serverModifyTime"));
		}
		return obj("vod", out);
	}

	private JSONObject deleteVodFavorite(JSONObject p, JSONObject request) throws JSONException {
		Map<String, JSONObject> rows = rows(request, "vod");
		JSONArray out = new JSONArray();
		JSONArray items = p.getJSONArray("vod");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			String id = need(it, "programId");
			out.put(ack(obj("programId", id), drop(rows, id, need(it, "localModifyTime"))));
		}
		return obj("vod", out);
	}

	/** The user of the header's user and token, when that session is open. */
	private String signedIn(JSONObject request) {
		String user = sessions.get(str(request, "token", ""));
		if (user == null || !user.equals(str(request, "user", ""))) {
			throw new PortalError("1", "未登录或登录已失效");
		}
		return user;
	}

	/** The signed-in user's rows of one table. */
	private Map<String, JSONObject> rows(JSONObject request, String table) {
		return cloud.computeIfAbsent(signedIn(request) + "/" + table, k -> new LinkedHashMap<String, JSONObject>());
	}

	/** Rows changed after lastQueryTime, oldest change first, in the start..end window. */
	private JSONObject queryRows(Map<String, JSONObject> rows, JSONObject p, String key) throws JSONException {
		long since = cloudTime(p, "lastQueryTime");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		synchronized (rows) {
			for (JSONObject r : rows.values()) {
				if (Long.parseLong(r.getString("serverModifyTime")) > since) {
					hits.add(new JSONObject(r.toString()));
				}
			}
		}
		hits.sort(Comparator.comparingLong(r -> Long.parseLong(r.optString("serverModifyTime"))));
		JSONObject d = obj("count", String.valueOf(hits.size()));
		d.put("isFullQuery", since == 0 ? "1" : "0");
		d.put(key, new JSONArray(window(hits, p)));
		return d;
	}

	/** Stores row unless the stored one was changed later on its device; returns the row kept. */
	private JSONObject keep(Map<String, JSONObject> rows, String key, JSONObject row, String localModifyTime)
			throws JSONException {
		long local = cloudLong("localModifyTime", localModifyTime);
		synchronized (rows) {
			JSONObject old = rows.get(key);
			if (old != null && Long.parseLong(old.getString("localModifyTime")) > local) {
				return old;
			}
			row.put("localModifyTime", String.valueOf(local));
			row.put("serverModifyTime", String.valueOf(stamp()));
			row.put("status", "0");
			rows.put(key, row);
			return row;
		}
	}

	/** Marks a row deleted (status "-1") unless it was changed later; returns its serverModifyTime. */
	private String drop(Map<String, JSONObject> rows, String key, String localModifyTime) throws JSONException {
		long local = cloudLong("localModifyTime", localModifyTime);
		synchronized (rows) {
			JSONObject old = rows.get(key);
			if (old == null) {
				return String.valueOf(stamp());
			}
			if (Long.parseLong(old.getString("localModifyTime")) <= local) {
				old.put("localModifyTime", String.valueOf(local));
				old.put("serverModifyTime", String.valueOf(stamp()));
				old.put("status", "-1");
			}
			return old.getString("serverModifyTime");
		}
	}

	private static JSONObject ack(JSONObject id, String serverModifyTime) throws JSONException {
		id.put("serverModifyTime", serverModifyTime);
		return id;
	}

	/** A server change time: epoch ms, rising with every change. */
	private synchronized long stamp() {
		lastStamp = Math.max(clock.millis(), lastStamp + 1);
		return lastStamp;
	}

	/** The catalogue channel with that id. */
	private JSONObject remindChannel(String channelId) throws JSONException {
		for (JSONObject ch : list("channels")) {
			if (ch.getString("channelID").equals(channelId)) {
				return ch;
			}
		}
		throw new PortalError("2", "no channel " + channelId);
	}

	/** The programme of ch starting at remindTime (epoch ms). */
	private Slot remindSlot(JSONObject ch, String remindTime) throws JSONException {
		LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(cloudLong("remindTime", remindTime)),
				clock.getZone());
		for (Slot s : slotsOn(ch, t.toLocalDate())) {
			if (s.start.equals(t)) {
				return s;
			}
		}
		throw new PortalError("2", "no programme on " + ch.getString("channelID") + " at " + t.format(TS));
	}

	/** The id of one showing of a channel's schedule: channel id and start time. */
	static String slotProgramId(JSONObject ch, Slot s) throws JSONException {
		return ch.getString("channelID") + s.start.format(TS);
	}

	private static long cloudTime(JSONObject p, String key) {
		String s = str(p, key, "").trim();
		return s.isEmpty() ? 0 : cloudLong(key, s);
	}

	private static long cloudLong(String key, String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw new PortalError("2", "bad number in " + key + ": " + value);
		}
	}

	// ---- remote control (notes §4.2): the operator's services shown in the remote's business grid

	/** Every catalogue service: name, url on this server, imageUrl as a urlList when the catalogue gives one. */
	private JSONObject getRemoteBusiness() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject b : list("remoteBusiness")) {
			JSONObject item = new JSONObject();
			item.put("name", b.getString("name"));
			item.put("url", abs(b.getString("url")));
			if (b.has("imageUrl")) {
				item.put("imageUrl", urlList(b.getJSONObject("imageUrl"), ""));
			}
			out.put(item);
		}
		JSONObject d = new JSONObject();
		d.put("services", out);
		return d;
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

	// ---- settings and update: the update offers and the update file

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
				ZipEntry entry = new ZipEntry("assets/update.json");
				entry.setTime(0L); // the same bytes on every request, whatever the clock says
				zip.putNextEntry(entry);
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

	// ---- location and CA-card upload (notes §4.5)

	private final List<JSONObject> deviceUploads = new CopyOnWriteArrayList<JSONObject>();

	/** Test hook: the device uploads (serialNumber, caCardNumber, address, longitude, latitude), in order. */
	public List<JSONObject> getDeviceUploads() {
		return new ArrayList<JSONObject>(deviceUploads);
	}

	/** Stores the phone's serial number with the box's CA card number and the phone's address and position. */
	private JSONObject uploadDeviceAndSTBInfo(JSONObject p) throws JSONException {
		JSONObject upload = new JSONObject();
		for (String key : new String[] {"serialNumber", "caCardNumber", "address", "longitude", "latitude"}) {
			upload.put(key, need(p, key));
		}
		deviceUploads.add(upload);
		return new JSONObject();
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
