// Stand-in for the Cling UPnP library's UDAServiceId, written for this project from its callers
// (AVTransportControl, VolumeControl); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * A service id in the UPnP Device Architecture namespace "upnp-org".
 */
public class UDAServiceId extends ServiceId {

	public static final String DEFAULT_NAMESPACE = "upnp-org";

	public UDAServiceId(String id) {
		super(DEFAULT_NAMESPACE, id);
	}
}
