// Stand-in for the Baidu map SDK's MKGeneralListener, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

/** Told of the map manager's network and key state; this stand-in has no network service to report on. */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
