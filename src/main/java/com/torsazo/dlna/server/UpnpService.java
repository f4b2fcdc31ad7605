/*
 * Extends the library's Android UPnP service and also keeps a lazily created static instance that
 * stores the AndroidUpnpService received on binding. HostDiscoveryService sets that value on
 * connect, and GetUPnPService returns it, or null before that.
 */
package com.torsazo.dlna.server;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

/**
 * Bound by HostDiscoveryService through the "com.torsazo.dlna.server.UpnpService" action. The
 * configuration subclass adds nothing.
 */
public class UpnpService extends AndroidUpnpServiceImpl {

	@Override
	protected AndroidUpnpServiceConfiguration createConfiguration(
			WifiManager wifiManager) {
		return new AndroidUpnpServiceConfiguration(wifiManager) {
		};
	}

	/**
	 * The holder is made with new, so it is a separate object from the service the system runs for
	 * the bind.
	 */
	public static UpnpService GetService() {
		if (UpnpService.mUPnPService == null)
			UpnpService.mUPnPService = new UpnpService();
		return UpnpService.mUPnPService;
	}

	public void SetUPnPService(AndroidUpnpService service) {
		mService = service;
	}

	public AndroidUpnpService GetUPnPService() {
		return mService;
	}

	private static UpnpService mUPnPService;
	private AndroidUpnpService mService;
}
