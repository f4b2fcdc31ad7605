// Stand-in for the Cling UPnP library's RemoteDevice, written for this project from its callers
// (DeviceRegister); it is not the library's code.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.types.DeviceType;

/**
 * A device elsewhere on the network. In this in-process stack it is whatever a stand-in device
 * adds to the registry.
 */
public class RemoteDevice extends Device<DeviceIdentity, RemoteDevice, RemoteService> {

	public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, RemoteService[] services)
			throws ValidationException {
		super(identity, type, details, services);
	}
}
