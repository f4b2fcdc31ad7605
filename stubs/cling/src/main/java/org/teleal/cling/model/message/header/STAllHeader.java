// Stand-in for the Cling UPnP library's STAllHeader, written for this project from its callers
// (HostDiscoveryService); it is not the library's code.
package org.teleal.cling.model.message.header;

/**
 * The search target "ssdp:all": every device and service.
 */
public class STAllHeader {
}
