// Stand-in for the Cling UPnP library's TransportAction, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * An action a transport can take in its current state.
 */
public enum TransportAction {
	Play, Stop, Pause, Seek, Next, Previous
}
