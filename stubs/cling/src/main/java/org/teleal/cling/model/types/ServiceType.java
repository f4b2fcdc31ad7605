// Stand-in for the Cling UPnP library's ServiceType, written for this project from its callers
// (DlnaMainDialog); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * A UPnP service type: namespace, type and version. A service implements a wanted type when
 * namespace and type match and its version is at least the wanted one.
 */
public class ServiceType {

	private final String namespace;
	private final String type;
	private final int version;

	public ServiceType(String namespace, String type, int version) {
		this.namespace = namespace;
		this.type = type;
		this.version = version;
	}

	public boolean implementsVersion(ServiceType that) {
		return that != null && namespace.equals(that.namespace) && type.equals(that.type) && version >= that.version;
	}

	@Override
	public String toString() {
		return "urn:" + namespace + ":service:" + type + ":" + version;
	}
}
