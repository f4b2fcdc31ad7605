// Stand-in for the Cling UPnP library's LocalDevice, written for this project from its callers
// (MediaServer, DeviceRegister); it is not the library's code.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.types.DeviceType;

/**
 * A device this process provides; its services run here.
 */
public class LocalDevice extends Device<DeviceIdentity, LocalDevice, LocalService> {

	public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, LocalService[] services)
			throws ValidationException {
		super(identity, type, details, services);
	}
}
