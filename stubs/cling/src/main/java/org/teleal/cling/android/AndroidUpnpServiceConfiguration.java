// Stand-in for the Cling UPnP library's AndroidUpnpServiceConfiguration, written for this project from its callers
// (UpnpService); it is not the library's code.
package org.teleal.cling.android;

import android.net.wifi.WifiManager;

/**
 * The settings of the UPnP service on Android; it keeps the Wi-Fi manager the service runs on.
 */
public class AndroidUpnpServiceConfiguration {

	protected final WifiManager wifiManager;

	public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}
}
