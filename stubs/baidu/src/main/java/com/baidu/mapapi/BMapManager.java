// Stand-in for the Baidu map SDK's BMapManager, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map manager: holds the key and the location manager, and runs location updates between
 * start and stop. There is no map service here, so the key is kept but checked by nothing.
 */
public class BMapManager {

	private final MKLocationManager locationManager;
	private String key;
	private boolean started;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	/** Keeps the key; false for an empty one. */
	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		return key != null && key.length() > 0;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	/** Starts the phone's location updates for the location manager's listeners; false before a good init. */
	public boolean start() {
		if (key == null || key.length() == 0) {
			return false;
		}
		started = true;
		locationManager.start();
		return true;
	}

	public boolean stop() {
		started = false;
		locationManager.stop();
		return true;
	}

	boolean isStarted() {
		return started;
	}
}
