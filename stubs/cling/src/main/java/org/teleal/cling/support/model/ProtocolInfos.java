// Stand-in for the Cling UPnP library's ProtocolInfos, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * A comma-separated list of protocol infos, e.g. "http-get:*:audio/mpeg:*", as a connection
 * manager tells what it sends or takes.
 */
public class ProtocolInfos {

	private final String value;

	public ProtocolInfos(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
