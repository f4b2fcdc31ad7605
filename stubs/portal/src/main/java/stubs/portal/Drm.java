// Stand-in for the DRM rights server beside the portal, written for this project from the app's
// client code (com.torsazo.ivideo.drm, PlayStatisticUtil). Not the real server's code.
package stubs.portal;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * The purchase (rights) check: the app POSTs getConfig "4" (base + "/drm") with the query
 * token, userid, platform, channelid or programid, deviceid, and reads the reply as a URL
 * "base/drm?errorcode=..&acl=..&sid=..&reqtime=..&expiredtime=..&nonce=..".
 *
 * It refuses with errorcode 1011 (no right) unless a test has granted rights through
 * PortalServer.grantRights; a request without user or content gets 9999.
 */
final class Drm {

	static final String NO_RIGHT = "1011";
	static final String UNDEFINED = "9999";

	private final PortalServer server;
	private final SecureRandom random = new SecureRandom();

	Drm(PortalServer server) {
		this.server = server;
	}

	void serve(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "POST");
				ex.sendResponseHeaders(405, -1);
				return;
			}
			ex.getRequestBody().readAllBytes();
			byte[] reply = (server.getBase() + "/drm?" + answer(query(ex.getRequestURI().getRawQuery())))
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
		} finally {
			ex.close();
		}
	}

	/** The reply's query part for one request. */
	private String answer(Map<String, String> q) {
		if (empty(q.get("token")) || empty(q.get("userid"))
				|| (empty(q.get("channelid")) && empty(q.get("programid")))) {
			return "errorcode=" + UNDEFINED;
		}
		int acl = server.rights();
		if (acl == 0) {
			return "errorcode=" + NO_RIGHT;
		}
		LocalDateTime now = server.now();
		return "errorcode=0&acl=" + acl + "&sid=" + hex() + "&reqtime=" + now.format(PortalServer.TS)
				+ "&expiredtime=" + now.plusHours(4).format(PortalServer.TS) + "&nonce=" + hex();
	}

	private String hex() {
		return String.format("%016x", random.nextLong());
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty() || s.equals("null");
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
