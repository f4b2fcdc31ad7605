// Stand-in for the Cling UPnP library's DLNADoc, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.model.types;

/**
 * A DLNA document entry of a device description, e.g. "M-DMS" version "1.50".
 */
public class DLNADoc {

	private final String devClass;
	private final String version;

	public DLNADoc(String devClass, String version) {
		this.devClass = devClass;
		this.version = version;
	}
}
