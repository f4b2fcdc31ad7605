// Stand-in for the Cling UPnP library's TransportState, written for this project from its callers
// (DMRListDialog); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * The transport state of an AVTransport instance.
 */
public enum TransportState {
	STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, NO_MEDIA_PRESENT
}
