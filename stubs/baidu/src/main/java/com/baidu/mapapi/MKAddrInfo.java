// Stand-in for the Baidu map SDK's MKAddrInfo, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

/** The answer of a reverse geocode: the address of a point. */
public class MKAddrInfo {

	/** The address as one line of text. */
	public String strAddr;
}
