// Stand-in for the Baidu map SDK's MKLocationManager, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's position from Android's LocationManager (GPS and network providers), handed on to
 * the listeners while the map manager runs. On start the freshest position the phone already
 * knows is handed on first.
 */
public class MKLocationManager {

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private final LocationManager system;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private long minTimeMs;
	private boolean running;

	private final android.location.LocationListener relay = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (LocationListener l : listeners) {
				l.onLocationChanged(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	MKLocationManager(Context context) {
		system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Positions come at most every maxSeconds and at least minSeconds apart. */
	public boolean setNotifyInternal(int maxSeconds, int minSeconds) {
		minTimeMs = minSeconds * 1000L;
		return true;
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
	}

	public boolean removeUpdates(LocationListener listener) {
		return listeners.remove(listener);
	}

	void start() {
		if (running) {
			return;
		}
		running = true;
		Location latest = null;
		List<String> all = system.getAllProviders();
		for (String p : PROVIDERS) {
			if (all.contains(p) && system.isProviderEnabled(p)) {
				system.requestLocationUpdates(p, minTimeMs, 0f, relay, Looper.getMainLooper());
				Location last = system.getLastKnownLocation(p);
				if (last != null && (latest == null || last.getTime() > latest.getTime())) {
					latest = last;
				}
			}
		}
		if (latest != null) {
			final Location known = latest;
			main.post(new Runnable() {
				@Override
				public void run() {
					if (running) {
						relay.onLocationChanged(known);
					}
				}
			});
		}
	}

	void stop() {
		if (running) {
			running = false;
			system.removeUpdates(relay);
		}
	}
}
