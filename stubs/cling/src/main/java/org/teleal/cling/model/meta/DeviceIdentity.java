// Stand-in for the Cling UPnP library's DeviceIdentity, written for this project from its callers
// (MediaServer, DeviceItem); it is not the library's code.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDN;

/**
 * What identifies a device: its UDN.
 */
public class DeviceIdentity {

	private final UDN udn;

	public DeviceIdentity(UDN udn) {
		this.udn = udn;
	}

	public UDN getUdn() {
		return udn;
	}
}
