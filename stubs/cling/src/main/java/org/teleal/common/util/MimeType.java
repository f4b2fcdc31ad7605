// Stand-in for the Cling UPnP library's MimeType, written for this project from its callers
// (HostDiscoveryService); it is not the library's code.
package org.teleal.common.util;

/**
 * A MIME type as type and subtype, e.g. "audio" and "mpeg".
 */
public class MimeType {

	private final String type;
	private final String subtype;

	public MimeType(String type, String subtype) {
		this.type = type;
		this.subtype = subtype;
	}

	/** "type/subtype", as an HTTP Content-Type carries it. */
	@Override
	public String toString() {
		return type + "/" + subtype;
	}
}
