// Stand-in written for this project: a DLNA media renderer on the LAN (a TV or a speaker that the
// phone pushes media to). It is a plain in-process device for the Cling stand-in's registry.
package stubs.renderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionExecutor;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.ManufacturerDetails;
import org.teleal.cling.model.meta.ModelDetails;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.types.UDADeviceType;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.support.model.TransportState;

/**
 * A MediaRenderer with AVTransport and RenderingControl. SetAVTransportURI fetches the media over
 * HTTP (from loopback only) and learns its duration from it (PCM WAV); Play runs the position on
 * the wall clock until the end; Pause holds it; Seek moves it; Stop goes back to the start.
 * Volume is 0..100, mute on or off. Add {@link #getDevice()} to the registry to put it "on the LAN".
 */
public class MediaRenderer {

	private final RemoteDevice device;
	private String uri = "";
	private TransportState state = TransportState.NO_MEDIA_PRESENT;
	private long durationMs;
	private long positionMs;
	private long playingSince;
	private int volume = 30;
	private boolean mute;

	public MediaRenderer(String friendlyName) {
		try {
			device = new RemoteDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier("renderer " + friendlyName)),
					new UDADeviceType("MediaRenderer", 1),
					new DeviceDetails(friendlyName, new ManufacturerDetails("stand-in"),
							new ModelDetails("MediaRenderer", "renderer stand-in", "1"), null, null, null, null),
					new RemoteService[] {
							new RemoteService(new UDAServiceType("AVTransport"), new UDAServiceId("AVTransport"),
									new ActionExecutor() {
										@Override
										public void execute(ActionInvocation invocation) throws ActionException {
											avTransport(invocation);
										}
									}),
							new RemoteService(new UDAServiceType("RenderingControl"), new UDAServiceId("RenderingControl"),
									new ActionExecutor() {
										@Override
										public void execute(ActionInvocation invocation) throws ActionException {
											renderingControl(invocation);
										}
									}) });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public RemoteDevice getDevice() {
		return device;
	}

	public synchronized String getUri() {
		return uri;
	}

	public synchronized TransportState getState() {
		advance();
		return state;
	}

	/** The position in whole seconds. */
	public synchronized long getPositionSeconds() {
		advance();
		return positionMs / 1000;
	}

	public synchronized int getVolume() {
		return volume;
	}

	public synchronized boolean isMute() {
		return mute;
	}

	private synchronized void avTransport(ActionInvocation invocation) throws ActionException {
		advance();
		// Each AVTransport action here acts on one transport and never reads the InstanceID
		// argument, which the UPnP AVTransport service passes with every action to pick a
		// transport instance.
		String action = invocation.getAction().getName();
		if (action.equals("SetAVTransportURI")) {
			String next = (String) invocation.getInput("CurrentURI");
			durationMs = fetchDuration(next);
			uri = next;
			positionMs = 0;
			state = TransportState.STOPPED;
		} else if (action.equals("Play")) {
			if (state == TransportState.NO_MEDIA_PRESENT) {
				throw new ActionException(701, "Transition not available: no media");
			}
			// The Speed argument of Play is not read, so the position always advances at normal
			// speed, while a UPnP renderer may accept other speeds it lists as supported.
			if (state != TransportState.PLAYING) {
				state = TransportState.PLAYING;
				playingSince = System.currentTimeMillis();
			}
		} else if (action.equals("Pause")) {
			if (state != TransportState.PLAYING) {
				throw new ActionException(701, "Transition not available: not playing");
			}
			state = TransportState.PAUSED_PLAYBACK;
		} else if (action.equals("Stop")) {
			if (state != TransportState.NO_MEDIA_PRESENT) {
				state = TransportState.STOPPED;
				positionMs = 0;
			}
		} else if (action.equals("Seek")) {
			long target;
			try {
				target = parseTime((String) invocation.getInput("Target"));
			} catch (RuntimeException e) {
				throw new ActionException(711, "Illegal seek target " + invocation.getInput("Target"));
			}
			// Only the REL_TIME seek unit is taken here; the UPnP AVTransport service also defines
			// units such as ABS_TIME and TRACK_NR, which a renderer may support.
			if (!"REL_TIME".equals(invocation.getInput("Unit")) || state == TransportState.NO_MEDIA_PRESENT
					|| target > durationMs) {
				throw new ActionException(711, "Illegal seek target " + invocation.getInput("Target"));
			}
			positionMs = target;
			playingSince = System.currentTimeMillis();
		} else if (action.equals("GetTransportInfo")) {
			invocation.setOutput("CurrentTransportState", state.name());
			invocation.setOutput("CurrentTransportStatus", "OK");
			invocation.setOutput("CurrentSpeed", "1");
		} else if (action.equals("GetPositionInfo")) {
			invocation.setOutput("Track", state == TransportState.NO_MEDIA_PRESENT ? "0" : "1");
			invocation.setOutput("TrackDuration", formatTime(durationMs));
			invocation.setOutput("TrackURI", uri);
			invocation.setOutput("RelTime", formatTime(positionMs));
			invocation.setOutput("AbsTime", formatTime(positionMs));
		} else if (action.equals("GetMediaInfo")) {
			invocation.setOutput("NrTracks", state == TransportState.NO_MEDIA_PRESENT ? "0" : "1");
			invocation.setOutput("MediaDuration", formatTime(durationMs));
			invocation.setOutput("CurrentURI", uri);
		} else if (action.equals("GetCurrentTransportActions")) {
			String actions = "";
			if (state == TransportState.PLAYING) {
				actions = "Pause,Stop,Seek";
			} else if (state != TransportState.NO_MEDIA_PRESENT) {
				actions = "Play,Stop,Seek";
			}
			invocation.setOutput("Actions", actions);
		} else {
			throw new ActionException(401, "Invalid Action " + action);
		}
	}

	/**
	 * These actions read neither the InstanceID nor the Channel argument that UPnP
	 * RenderingControl passes with them, so one volume and one mute flag serve every channel.
	 */
	private synchronized void renderingControl(ActionInvocation invocation) throws ActionException {
		String action = invocation.getAction().getName();
		if (action.equals("GetVolume")) {
			invocation.setOutput("CurrentVolume", Integer.valueOf(volume));
		} else if (action.equals("SetVolume")) {
			long desired = ((Number) invocation.getInput("DesiredVolume")).longValue();
			if (desired < 0 || desired > 100) {
				throw new ActionException(402, "Invalid Args: volume " + desired);
			}
			volume = (int) desired;
		} else if (action.equals("GetMute")) {
			invocation.setOutput("CurrentMute", Boolean.valueOf(mute));
		} else if (action.equals("SetMute")) {
			mute = ((Boolean) invocation.getInput("DesiredMute")).booleanValue();
		} else {
			throw new ActionException(401, "Invalid Action " + action);
		}
	}

	/** Moves a playing position on by the time gone since; at the end of a known duration the track stops. */
	private void advance() {
		if (state == TransportState.PLAYING) {
			long now = System.currentTimeMillis();
			positionMs += now - playingSince;
			playingSince = now;
			if (durationMs > 0 && positionMs >= durationMs) {
				positionMs = 0;
				state = TransportState.STOPPED;
			}
		}
	}

	/** Fetches the media as a renderer does before it plays; the duration of a PCM WAV file, else 0. */
	private static long fetchDuration(String uri) throws ActionException {
		byte[] data;
		try {
			URL url = new URL(uri);
			if (!InetAddress.getByName(url.getHost()).isLoopbackAddress()) {
				throw new ActionException(716, "Resource not found: this stand-in reaches loopback only, not " + uri);
			}
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != 200) {
				throw new ActionException(716, "Resource not found: HTTP " + connection.getResponseCode() + " for " + uri);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				all.write(buf, 0, n);
			}
			in.close();
			data = all.toByteArray();
		} catch (IOException e) {
			throw new ActionException(716, "Resource not found: " + e);
		}
		return wavDurationMs(data);
	}

	/** RIFF/WAVE: data chunk size over the byte rate of the fmt chunk. */
	private static long wavDurationMs(byte[] data) {
		ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		if (data.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
			return 0;
		}
		long byteRate = 0;
		for (int at = 12; at + 8 <= data.length; ) {
			int id = b.getInt(at);
			long size = b.getInt(at + 4) & 0xffffffffL;
			if (id == 0x20746d66 && at + 16 <= data.length) {
				byteRate = b.getInt(at + 16) & 0xffffffffL;
			} else if (id == 0x61746164 && byteRate > 0) {
				return size * 1000 / byteRate;
			}
			at += 8 + size + (size & 1);
		}
		return 0;
	}

	private static String formatTime(long ms) {
		long s = ms / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	private static long parseTime(String hms) {
		long seconds = 0;
		for (String part : hms.split(":")) {
			seconds = seconds * 60 + Long.parseLong(part.trim());
		}
		return seconds * 1000;
	}
}
