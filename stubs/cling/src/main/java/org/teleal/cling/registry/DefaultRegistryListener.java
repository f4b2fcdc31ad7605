// Stand-in for the Cling UPnP library's DefaultRegistryListener, written for this project from its callers
// (DeviceRegister); it is not the library's code.
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;

/**
 * A registry listener that does nothing on each event; subclasses override what they need.
 */
public class DefaultRegistryListener {

	public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
	}

	public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
	}

	public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
	}

	public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
	}

	public void localDeviceAdded(Registry registry, LocalDevice device) {
	}

	public void localDeviceRemoved(Registry registry, LocalDevice device) {
	}
}
