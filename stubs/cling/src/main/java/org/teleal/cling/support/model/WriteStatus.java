// Stand-in for the Cling UPnP library's WriteStatus, written for this project from its callers
// (HostDiscoveryService); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * Whether a content directory object may be changed.
 */
public enum WriteStatus {
	WRITABLE, PROTECTED, NOT_WRITABLE, UNKNOWN, MIXED
}
