// Stand-in for the picture server beside the portal, written for this project: the posters, logos,
// carousel pictures and icons its catalogue names, made on request. Not the real server's code.
package stubs.portal;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * GET of a picture path that the catalogue names (any value ending in .png, .jpg or .jpeg:
 * imageUrl, poster, the adverts' showUrl, the business grid's icons): a small picture of one
 * colour taken from the path, PNG or JPEG as its name says; any other path under the same
 * folders is 404.
 */
final class Pictures {

	private final Set<String> paths = new HashSet<String>();

	Pictures(JSONObject catalog) throws JSONException {
		collect(catalog);
	}

	void bind(HttpServer http) {
		Set<String> roots = new HashSet<String>();
		for (String p : paths) {
			roots.add(p.substring(0, p.indexOf('/', 1) + 1));
		}
		for (String root : roots) {
			http.createContext(root, this::serve);
		}
	}

	/** The colour (0xffRRGGBB) of the picture at path: a hue from the path's CRC. */
	static int colour(String path) {
		CRC32 crc = new CRC32();
		crc.update(path.getBytes(StandardCharsets.UTF_8));
		return Color.HSBtoRGB((crc.getValue() & 0xffff) / 65536f, 0.6f, 0.9f);
	}

	private void collect(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			Iterator<String> keys = ((JSONObject) value).keys();
			while (keys.hasNext()) {
				collect(((JSONObject) value).get(keys.next()));
			}
		} else if (value instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				collect(((JSONArray) value).get(i));
			}
		} else if (value instanceof String && ((String) value).startsWith("/")
				&& ((String) value).toLowerCase().matches(".*\\.(png|jpe?g)")) {
			paths.add((String) value);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "GET");
				ex.sendResponseHeaders(405, -1);
				return;
			}
			if (!paths.contains(path)) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			boolean png = path.toLowerCase().endsWith(".png");
			int[] pixels = new int[160 * 120];
			Arrays.fill(pixels, colour(path));
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, 160, 120, pixels, 0, 160);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ImageIO.write(image, png ? "png" : "jpeg", body);
			ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "image/jpeg");
			ex.sendResponseHeaders(200, body.size());
			ex.getResponseBody().write(body.toByteArray());
		} finally {
			ex.close();
		}
	}
}
