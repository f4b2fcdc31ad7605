// Stand-in for the Cling UPnP library's ValidationException, written for this project from its callers
// (MediaServer, HostDiscoveryService); it is not the library's code.
package org.teleal.cling.model;

/**
 * A device or service model that is not valid, e.g. a device without a UDN or a type.
 */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
