// Stand-in for the Baidu map SDK's LocationListener, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

import android.location.Location;

/** Told each new position of the phone while the map manager runs. */
public interface LocationListener {

	void onLocationChanged(Location location);
}
