// Stand-in for the set-top box (a device), written for this project from the protocol notes
// (shared/notes/stb-protocol.md) and the app's stb code. Not the real box's software.
package stubs.stb;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small set-top box on UDP 127.0.0.1: it reads the phone's frames (start 7E 23, random code,
 * 32-byte device id, command, big-endian parameter length, parameters, checksum), answers each
 * one to the sender's address and port, and keeps what it received.
 *
 * MATCH (0x01) answers 1 for protocol version 1, else 0. KEY (0x02) and INPUT (0x03, GBK text)
 * are recorded and answered with an empty frame. MIDDLE_APP (0x06) records the pushed JSON and
 * starts playing what it names (live, VOD, time-shift); a picture or a service page leaves the
 * programme as it is. CURRENT_APP (0x07) answers what the box plays and its CA card number.
 * Frames with a bad length or checksum and unknown commands get no answer.
 */
public class SetTopBox {

	public static final byte MATCH = 0x01;
	public static final byte KEY = 0x02;
	public static final byte INPUT = 0x03;
	public static final byte MIDDLE_APP = 0x06;
	public static final byte CURRENT_APP = 0x07;

	/** The protocol version this box speaks (the MATCH parameter). */
	static final int VERSION = 1;

	/** The phone reads at most 512 bytes of a reply. */
	static final int MAX_FRAME = 512;

	private static final Charset GBK = Charset.forName("GBK");
	private static final byte[] ID = "stand-in-stb".getBytes(StandardCharsets.US_ASCII);

	/** One frame the box accepted: its command byte and parameters. */
	public static final class Frame {
		public final byte command;
		public final byte[] params;

		Frame(byte command, byte[] params) {
			this.command = command;
			this.params = params;
		}
	}

	private final DatagramSocket socket;
	private final Thread worker;
	private final List<Frame> frames = new CopyOnWriteArrayList<Frame>();
	private final List<Integer> keys = new CopyOnWriteArrayList<Integer>();
	private final List<String> texts = new CopyOnWriteArrayList<String>();
	private final List<JSONObject> pushes = new CopyOnWriteArrayList<JSONObject>();
	private volatile boolean log;

	/** What the box plays: the "parameters" of a CURRENT_APP answer without result/message/card. */
	private JSONObject playing;
	private String caCardNo = "8000123456";

	private SetTopBox(DatagramSocket socket) {
		this.socket = socket;
		playLive(259000, 6875, 101, 1617, 1618);
		worker = new Thread(this::loop, "stb-stand-in");
		worker.setDaemon(true);
	}

	/** Starts listening on 127.0.0.1:port (0 = any free port). */
	public static SetTopBox start(int port) {
		try {
			SetTopBox box = new SetTopBox(new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)));
			box.worker.start();
			return box;
		} catch (SocketException e) {
			throw new IllegalStateException("set-top box stand-in cannot start: " + e.getMessage(), e);
		}
	}

	/** Runs alone: port from args[0] (default 6666), logging each frame, until killed. */
	public static void main(String[] args) throws InterruptedException {
		SetTopBox box = start(args.length > 0 ? Integer.parseInt(args[0]) : 6666);
		box.log = true;
		System.out.println("set-top box stand-in on udp 127.0.0.1:" + box.getPort() + ", card " + box.caCardNo);
		box.worker.join();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void stop() {
		socket.close();
	}

	// ---- test hooks

	/** Every accepted frame, in order. */
	public List<Frame> frames() {
		return new ArrayList<Frame>(frames);
	}

	/** The accepted frames with this command, in order. */
	public List<Frame> frames(byte command) {
		List<Frame> out = new ArrayList<Frame>();
		for (Frame f : frames) {
			if (f.command == command) {
				out.add(f);
			}
		}
		return out;
	}

	/** Key codes received, in order. */
	public List<Integer> keys() {
		return new ArrayList<Integer>(keys);
	}

	/** Texts received (decoded from GBK), in order. */
	public List<String> texts() {
		return new ArrayList<String>(texts);
	}

	/** The JSON of each MIDDLE_APP push, in order. */
	public List<JSONObject> pushes() {
		return new ArrayList<JSONObject>(pushes);
	}

	/** Waits until count frames with this command have come in; false on timeout. */
	public boolean await(byte command, int count, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (frames(command).size() < count) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	/** Plays a live channel (type 1). */
	public synchronized void playLive(int freq, int symbolRate, int programNumber, int videoPid, int audioPid) {
		playing = tuning(1, freq, symbolRate, programNumber, videoPid, audioPid);
	}

	/** Plays a VOD asset (type 2) at offsetSeconds. */
	public synchronized void playVod(String assetID, String providerID, int offsetSeconds) {
		try {
			JSONObject p = new JSONObject();
			p.put("type", 2);
			p.put("assetID", assetID);
			p.put("providerID", providerID);
			p.put("offset_time", offsetSeconds);
			playing = p;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Plays a channel time-shifted to absoluteTime (yyyyMMddHHmmss, type 5). */
	public synchronized void playShift(int freq, int symbolRate, int programNumber, int videoPid, int audioPid,
			String absoluteTime) {
		try {
			JSONObject p = tuning(5, freq, symbolRate, programNumber, videoPid, audioPid);
			p.put("absoluteTime", absoluteTime);
			playing = p;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void setCaCardNo(String caCardNo) {
		this.caCardNo = caCardNo;
	}

	// ---- the device

	private void loop() {
		byte[] buf = new byte[65536];
		while (!socket.isClosed()) {
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(in);
			} catch (IOException e) {
				return; // closed
			}
			byte[] data = new byte[in.getLength()];
			System.arraycopy(buf, in.getOffset(), data, 0, data.length);
			byte[] reply = answer(data);
			if (reply != null) {
				try {
					socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
				} catch (IOException e) {
					if (log) {
						System.out.println("reply not sent: " + e);
					}
				}
			}
		}
	}

	/** The reply frame for one datagram, or null when it gets none. */
	byte[] answer(byte[] data) {
		if (data.length < 44) {
			note("short datagram ignored (" + data.length + " bytes)");
			return null;
		}
		int n = readInt(data, 39);
		if (n < 0 || data.length < 44 + n) {
			note("bad parameter length " + n + " ignored");
			return null;
		}
		if (checksum(data, 43 + n) != data[43 + n]) {
			note("bad checksum ignored");
			return null;
		}
		byte command = data[38];
		byte[] params = new byte[n];
		System.arraycopy(data, 43, params, 0, n);
		byte[] random = new byte[4];
		System.arraycopy(data, 2, random, 0, 4);
		frames.add(new Frame(command, params));
		byte[] out;
		switch (command) {
			case MATCH:
				int version = n == 4 ? readInt(params, 0) : -1;
				note("MATCH version " + version);
				out = intBytes(version == VERSION ? 1 : 0);
				break;
			case KEY:
				int key = n == 4 ? readInt(params, 0) : -1;
				keys.add(key);
				note("KEY " + key);
				out = new byte[0];
				break;
			case INPUT:
				String text = new String(params, GBK);
				texts.add(text);
				note("INPUT " + text);
				out = new byte[0];
				break;
			case MIDDLE_APP:
				out = middleApp(params);
				break;
			case CURRENT_APP:
				out = currentApp(params);
				break;
			default:
				note("command 0x" + Integer.toHexString(command & 0xff) + " not supported, no answer");
				return null;
		}
		return frame(random, (byte) (command | 0x80), out);
	}

	/** Records the push and plays what it names; result 1, or 0 for a payload it cannot read. */
	private byte[] middleApp(byte[] params) {
		String json = new String(params, StandardCharsets.UTF_8);
		JSONObject reply = new JSONObject();
		try {
			int result;
			String message;
			int command = 0;
			try {
				JSONObject push = new JSONObject(json);
				pushes.add(push);
				command = push.optInt("command");
				message = play(push.getJSONObject("parameters"));
				result = 1;
			} catch (JSONException e) {
				result = 0;
				message = "unreadable push: " + e.getMessage();
			}
			note("MIDDLE_APP " + json + " -> " + message);
			JSONObject p = new JSONObject();
			p.put("result", result);
			p.put("message", message);
			reply.put("command", command);
			reply.put("parameters", p);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Switches to what the push's parameters name; returns what the box now does. */
	private synchronized String play(JSONObject p) throws JSONException {
		switch (p.optInt("type", 0)) {
			case 1:
				playLive(p.getInt("tv_freq"), p.getInt("tv_SymbolRate"), p.getInt("tv_ProgramNumber"),
						p.getInt("tv_VideoPID"), p.getInt("tv_AudioPID"));
				return "playing live " + p.getInt("tv_freq") + "/" + p.getInt("tv_ProgramNumber");
			case 2:
				playVod(p.getString("assetID"), p.getString("providerID"), p.getInt("offset_time"));
				return "playing vod " + p.getString("assetID");
			case 5:
				playShift(p.getInt("tv_freq"), p.getInt("tv_SymbolRate"), p.getInt("tv_ProgramNumber"),
						p.getInt("tv_VideoPID"), p.getInt("tv_AudioPID"), p.getString("absoluteTime"));
				return "playing shift " + p.getInt("tv_freq") + "/" + p.getInt("tv_ProgramNumber") + " at "
						+ p.getString("absoluteTime");
			case 4:
				return "showing picture " + p.getString("src");
			default:
				return "opening " + p.getString("appUrl");
		}
	}

	/** What the box plays and its card, for command 1 (card query) and 2 (pull) alike. */
	private synchronized byte[] currentApp(byte[] params) {
		JSONObject reply = new JSONObject();
		try {
			JSONObject p;
			int command = 0;
			try {
				command = new JSONObject(new String(params, StandardCharsets.UTF_8)).getInt("command");
				p = new JSONObject(playing.toString());
				p.put("result", 1);
				p.put("message", "");
			} catch (JSONException e) {
				p = new JSONObject();
				p.put("result", 0);
				p.put("message", "unreadable request: " + e.getMessage());
			}
			p.put("caCardNo", caCardNo);
			reply.put("command", command);
			reply.put("parameters", p);
			note("CURRENT_APP " + command + " -> " + reply);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static JSONObject tuning(int type, int freq, int symbolRate, int programNumber, int videoPid, int audioPid) {
		try {
			JSONObject p = new JSONObject();
			p.put("type", type);
			p.put("tv_freq", freq);
			p.put("tv_SymbolRate", symbolRate);
			p.put("tv_ProgramNumber", programNumber);
			p.put("tv_VideoPID", videoPid);
			p.put("tv_AudioPID", audioPid);
			return p;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- frames

	/** A reply frame: 7E 23, the request's random code, the box id, command, length, params, checksum. */
	static byte[] frame(byte[] random, byte command, byte[] params) {
		if (44 + params.length > MAX_FRAME) {
			throw new IllegalStateException("reply longer than " + MAX_FRAME + " bytes");
		}
		byte[] f = new byte[44 + params.length];
		f[0] = 0x7E;
		f[1] = 0x23;
		System.arraycopy(random, 0, f, 2, 4);
		System.arraycopy(ID, 0, f, 6, ID.length);
		f[38] = command;
		System.arraycopy(intBytes(params.length), 0, f, 39, 4);
		System.arraycopy(params, 0, f, 43, params.length);
		f[f.length - 1] = checksum(f, f.length - 1);
		return f;
	}

	/** Low 8 bits of the sum of the first count bytes. */
	static byte checksum(byte[] data, int count) {
		int sum = 0;
		for (int i = 0; i < count; i++) {
			sum += data[i];
		}
		return (byte) sum;
	}

	static int readInt(byte[] b, int at) {
		return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
	}

	static byte[] intBytes(int v) {
		return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
	}

	private void note(String line) {
		if (log) {
			System.out.println(line);
		}
	}
}
