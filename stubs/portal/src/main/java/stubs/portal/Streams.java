// Stand-in for the stream and download servers, written for this project: the files the players
// open, generated from the portal stand-in's catalogue. Not the real servers' code.
package stubs.portal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * GET of the catalogue's media paths (the query is ignored):
 * live channelUrl paths (/dvr/...) give a live HLS playlist over the last four hours (the time-shift window);
 * VOD movieUrl paths a finished playlist as long as the episode's movieLength; look-back paths
 * (lookBackUrl + yyyyMMddHHmmss.mp4/playlist.m3u8) one as long as the programme that starts then;
 * downLoadUrl paths a small MP4 whose header carries the episode's length (Range supported);
 * *.ts the segments, MPEG-TS null packets.
 * POST /channelTs/<channel path>&<session vars>: a player's time-shift notice for a live channel
 * (its channelUrl with dvr turned into channelTs, /playlist.m3u8 dropped): 200 when the channel is known.
 */
final class Streams {

	static final int SEGMENT_SECONDS = 60;
	static final int SHIFT_WINDOW_SECONDS = 4 * 3600;
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final PortalServer server;

	Streams(PortalServer server) {
		this.server = server;
	}

	void bind(HttpServer http) {
		for (String root : new String[] {"/dvr/", "/vod/", "/lookback/", "/download/"}) {
			http.createContext(root, this::serve);
		}
		http.createContext("/channelTs/", this::shiftNotice);
	}

	private void shiftNotice(HttpExchange ex) throws IOException {
		try {
			ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			String channel = "/dvr/" + path.substring("/channelTs/".length()).split("&")[0] + "/playlist.m3u8";
			boolean known = false;
			for (JSONObject ch : server.list("channels")) {
				known |= has(ch.getJSONObject("channelUrl"), channel);
			}
			ex.sendResponseHeaders("POST".equalsIgnoreCase(ex.getRequestMethod()) ? known ? 200 : 404 : 405, -1);
		} catch (JSONException e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "GET");
				ex.sendResponseHeaders(405, -1);
				return;
			}
			String path = ex.getRequestURI().getPath();
			byte[] body;
			String type = "application/vnd.apple.mpegurl";
			try {
				if (path.endsWith(".ts")) {
					body = segment();
					type = "video/mp2t";
				} else if (path.startsWith("/download/")) {
					body = download(path);
					type = "video/mp4";
				} else {
					body = playlist(path);
				}
			} catch (JSONException e) {
				body = null;
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			send(ex, body, type);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches()) {
			int from = Integer.parseInt(m.group(1));
			int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(m.group(2)), body.length - 1);
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			ex.sendResponseHeaders(206, to - from + 1);
			ex.getResponseBody().write(body, from, to - from + 1);
			return;
		}
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	/** The playlist of a live, VOD or look-back path, or null. */
	private byte[] playlist(String path) throws JSONException {
		for (JSONObject ch : server.list("channels")) {
			if (has(ch.getJSONObject("channelUrl"), path)) {
				long now = server.now().atZone(ZoneId.systemDefault()).toEpochSecond();
				return hls("seg", now / SEGMENT_SECONDS - SHIFT_WINDOW_SECONDS / SEGMENT_SECONDS,
						SHIFT_WINDOW_SECONDS, false);
			}
			Iterator<String> keys = ch.getJSONObject("lookBackUrl").keys();
			while (keys.hasNext()) {
				String base = ch.getJSONObject("lookBackUrl").getString(keys.next());
				if (path.startsWith(base) && path.endsWith(".mp4/playlist.m3u8")
						&& path.length() == base.length() + 14 + ".mp4/playlist.m3u8".length()) {
					return lookBack(ch, path.substring(base.length(), base.length() + 14));
				}
			}
		}
		for (JSONObject pr : server.list("programs")) {
			JSONArray eps = pr.getJSONArray("episodes");
			for (int i = 0; i < eps.length(); i++) {
				if (has(eps.getJSONObject(i).getJSONObject("movieUrl"), path)) {
					return hls("seg", 0, Integer.parseInt(eps.getJSONObject(i).getString("movieLength")), true);
				}
			}
		}
		return null;
	}

	/** The recording of the programme of ch starting at start (yyyyMMddHHmmss), or null. */
	private byte[] lookBack(JSONObject ch, String start) throws JSONException {
		LocalDateTime t;
		try {
			t = LocalDateTime.parse(start, PortalServer.TS);
		} catch (java.time.format.DateTimeParseException e) {
			return null;
		}
		for (PortalServer.Slot s : server.slotsOn(ch, t.toLocalDate())) {
			if (s.start.equals(t) && s.end.isBefore(server.now())) {
				return hls("seg", 0, (int) java.time.Duration.between(s.start, s.end).getSeconds(), true);
			}
		}
		return null;
	}

	/** An HLS media playlist of seconds, in SEGMENT_SECONDS pieces named prefix + sequence + ".ts". */
	static byte[] hls(String prefix, long firstSequence, int seconds, boolean ended) {
		StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
				.append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:").append(firstSequence).append('\n');
		if (ended) {
			sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
		}
		long seq = firstSequence;
		for (int left = seconds; left > 0; left -= SEGMENT_SECONDS) {
			sb.append("#EXTINF:").append(Math.min(left, SEGMENT_SECONDS)).append(".0,\n")
					.append(prefix).append(seq++).append(".ts\n");
		}
		if (ended) {
			sb.append("#EXT-X-ENDLIST\n");
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The download file of a downLoadUrl path, or null. */
	private byte[] download(String path) throws JSONException {
		for (JSONObject pr : server.list("programs")) {
			JSONArray eps = pr.getJSONArray("episodes");
			for (int i = 0; i < eps.length(); i++) {
				if (has(eps.getJSONObject(i).getJSONObject("downLoadUrl"), path)) {
					return mp4(Integer.parseInt(eps.getJSONObject(i).getString("movieLength")) * 1000L);
				}
			}
		}
		return null;
	}

	/** An MP4 of boxes ftyp and moov/mvhd (version 0, timescale 1000): the length, no samples. */
	static byte[] mp4(long millis) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(20);
			out.writeBytes("ftypisom");
			out.writeInt(0x200);
			out.writeBytes("isom");
			out.writeInt(8 + 108);
			out.writeBytes("moov");
			out.writeInt(108);
			out.writeBytes("mvhd");
			out.writeInt(0); // version 0, flags
			out.writeInt(0); // creation time
			out.writeInt(0); // modification time
			out.writeInt(1000); // timescale
			out.writeInt((int) millis); // duration
			out.writeInt(0x00010000); // rate 1.0
			out.writeShort(0x0100); // volume 1.0
			out.write(new byte[10]);
			for (int m : new int[] {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
				out.writeInt(m);
			}
			out.write(new byte[24]);
			out.writeInt(1); // next track id
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Seven MPEG-TS null packets. */
	static byte[] segment() {
		byte[] b = new byte[7 * 188];
		java.util.Arrays.fill(b, (byte) 0xFF);
		for (int i = 0; i < b.length; i += 188) {
			b[i] = 0x47;
			b[i + 1] = 0x1F;
			b[i + 2] = (byte) 0xFF;
			b[i + 3] = 0x10;
		}
		return b;
	}

	private static boolean has(JSONObject paths, String path) throws JSONException {
		Iterator<String> keys = paths.keys();
		while (keys.hasNext()) {
			if (paths.getString(keys.next()).equals(path)) {
				return true;
			}
		}
		return false;
	}
}
