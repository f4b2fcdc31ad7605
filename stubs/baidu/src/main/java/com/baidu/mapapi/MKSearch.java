// Stand-in for the Baidu map SDK's MKSearch, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

/**
 * Searches bound to a running map manager. Only the reverse geocode is here: it answers from a
 * small table of places this stand-in ships (no map service), the place whose centre is nearest
 * to the point.
 */
public class MKSearch {

	/** Address, then the centre of its area: latitude, longitude in degrees. */
	private static final Object[][] PLACES = {
		{"辽宁省大连市中山区", 38.9185, 121.6443},
		{"辽宁省大连市西岗区", 38.9146, 121.6121},
		{"辽宁省大连市沙河口区", 38.9052, 121.5864},
		{"辽宁省大连市甘井子区", 38.9531, 121.5255},
		{"辽宁省大连市旅顺口区", 38.8121, 121.2619},
		{"辽宁省大连市金州区", 39.1004, 121.7183},
		{"辽宁省沈阳市和平区", 41.7890, 123.3962},
		{"北京市东城区", 39.9288, 116.4164},
	};

	private final Handler main = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return manager != null && listener != null;
	}

	/**
	 * The address of point goes to the listener's onGetAddrResult on the main thread. Returns 0,
	 * or -1 (and no answer) when the search has no listener or no running manager.
	 */
	public int reverseGeocode(GeoPoint point) {
		if (manager == null || !manager.isStarted() || listener == null) {
			return -1;
		}
		final MKAddrInfo info = new MKAddrInfo();
		info.strAddr = nearest(point.latitudeE6 / 1E6, point.longitudeE6 / 1E6);
		final MKSearchListener to = listener;
		main.post(new Runnable() {
			@Override
			public void run() {
				to.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	private static String nearest(double lat, double lon) {
		String best = null;
		double bestDistance = Double.MAX_VALUE;
		double k = Math.cos(Math.toRadians(lat));
		for (Object[] place : PLACES) {
			double dLat = lat - (Double) place[1];
			double dLon = (lon - (Double) place[2]) * k;
			double d = dLat * dLat + dLon * dLon;
			if (d < bestDistance) {
				bestDistance = d;
				best = (String) place[0];
			}
		}
		return best;
	}
}
