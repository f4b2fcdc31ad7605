// Stand-in for the Cling UPnP library's Registry, written for this project from its callers
// (HostDiscoveryService, DeviceRegister); it is not the library's code.
package org.teleal.cling.registry;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;

/**
 * The devices known to this UPnP stack, local and remote. Listeners are told of each device
 * added, on the thread that adds it; a device added twice is told once.
 */
public class Registry {

	private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<DefaultRegistryListener>();
	private final Set<LocalDevice> localDevices = new LinkedHashSet<LocalDevice>();
	private final Set<RemoteDevice> remoteDevices = new LinkedHashSet<RemoteDevice>();

	public void addListener(DefaultRegistryListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DefaultRegistryListener listener) {
		listeners.remove(listener);
	}

	public void addDevice(LocalDevice device) {
		synchronized (this) {
			if (!localDevices.add(device)) {
				return;
			}
		}
		for (DefaultRegistryListener listener : listeners) {
			listener.localDeviceAdded(this, device);
		}
	}

	public void addDevice(RemoteDevice device) {
		synchronized (this) {
			if (!remoteDevices.add(device)) {
				return;
			}
		}
		for (DefaultRegistryListener listener : listeners) {
			listener.remoteDeviceDiscoveryStarted(this, device);
			listener.remoteDeviceAdded(this, device);
		}
	}
}
