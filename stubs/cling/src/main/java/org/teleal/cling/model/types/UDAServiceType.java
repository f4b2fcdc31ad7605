// Stand-in for the Cling UPnP library's UDAServiceType, written for this project from its callers
// (DlnaMainDialog); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * A service type in the "schemas-upnp-org" namespace; version 1 unless given.
 */
public class UDAServiceType extends ServiceType {

	public UDAServiceType(String type) {
		this(type, 1);
	}

	public UDAServiceType(String type, int version) {
		super(UDADeviceType.DEFAULT_NAMESPACE, type, version);
	}
}
