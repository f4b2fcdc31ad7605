// Stand-in for the Cling UPnP library's DeviceType, written for this project from its callers
// (DeviceRegister, MediaServer); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * A UPnP device type: namespace, type and version, e.g. schemas-upnp-org, MediaServer, 1.
 */
public class DeviceType {

	private final String namespace;
	private final String type;
	private final int version;

	public DeviceType(String namespace, String type, int version) {
		this.namespace = namespace;
		this.type = type;
		this.version = version;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getType() {
		return type;
	}

	/** The URN form: urn:namespace:device:type:version. */
	@Override
	public String toString() {
		return "urn:" + namespace + ":device:" + type + ":" + version;
	}
}
