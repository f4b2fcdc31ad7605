// Stand-in for the Cling UPnP library's TransportInfo, written for this project from its callers
// (AVTransportControl, DMRListDialog); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * The answer to GetTransportInfo: the current transport state.
 */
public class TransportInfo {

	private final TransportState currentTransportState;

	public TransportInfo(TransportState currentTransportState) {
		this.currentTransportState = currentTransportState;
	}

	public TransportState getCurrentTransportState() {
		return currentTransportState;
	}
}
