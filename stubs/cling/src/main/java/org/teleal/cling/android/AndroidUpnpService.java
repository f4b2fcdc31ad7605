// Stand-in for the Cling UPnP library's AndroidUpnpService, written for this project from its callers
// (HostDiscoveryService, UpnpService); it is not the library's code.
package org.teleal.cling.android;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

/**
 * What the bound UPnP service offers: its registry and its control point.
 */
public interface AndroidUpnpService {

	Registry getRegistry();

	ControlPoint getControlPoint();
}
