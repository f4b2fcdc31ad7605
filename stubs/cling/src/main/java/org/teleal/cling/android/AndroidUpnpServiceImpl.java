// Stand-in for the Cling UPnP library's AndroidUpnpServiceImpl, written for this project from its callers
// (UpnpService); it is not the library's code.
package org.teleal.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

/**
 * The Android service that runs the UPnP stack: on create it makes its configuration, registry
 * and control point; binding gives an {@link AndroidUpnpService}.
 */
public class AndroidUpnpServiceImpl extends Service {

	protected AndroidUpnpServiceConfiguration configuration;
	protected Registry registry;
	protected ControlPoint controlPoint;
	protected final Binder binder = new Binder();

	@Override
	public void onCreate() {
		super.onCreate();
		configuration = createConfiguration((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
		registry = new Registry();
		controlPoint = new ControlPoint();
	}

	protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new AndroidUpnpServiceConfiguration(wifiManager);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		controlPoint.shutdown();
		super.onDestroy();
	}

	protected class Binder extends android.os.Binder implements AndroidUpnpService {

		@Override
		public Registry getRegistry() {
			return registry;
		}

		@Override
		public ControlPoint getControlPoint() {
			return controlPoint;
		}
	}
}
