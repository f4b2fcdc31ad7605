// Stand-in for the Cling UPnP library's UDADeviceType, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * A device type in the UPnP Device Architecture namespace "schemas-upnp-org".
 */
public class UDADeviceType extends DeviceType {

	public static final String DEFAULT_NAMESPACE = "schemas-upnp-org";

	public UDADeviceType(String type, int version) {
		super(DEFAULT_NAMESPACE, type, version);
	}
}
