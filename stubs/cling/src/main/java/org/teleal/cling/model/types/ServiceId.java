// Stand-in for the Cling UPnP library's ServiceId, written for this project from its callers
// (AVTransportControl, VolumeControl); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * A UPnP service id: namespace and id, e.g. upnp-org and AVTransport. Equal when both match.
 */
public class ServiceId {

	private final String namespace;
	private final String id;

	public ServiceId(String namespace, String id) {
		this.namespace = namespace;
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ServiceId && namespace.equals(((ServiceId) o).namespace) && id.equals(((ServiceId) o).id);
	}

	@Override
	public int hashCode() {
		return namespace.hashCode() * 31 + id.hashCode();
	}

	@Override
	public String toString() {
		return "urn:" + namespace + ":serviceId:" + id;
	}
}
