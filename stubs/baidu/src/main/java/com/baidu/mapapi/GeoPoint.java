// Stand-in for the Baidu map SDK's GeoPoint, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

/** A point on the map in integer micro-degrees (degrees * 1E6). */
public class GeoPoint {

	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
