// Stand-in for the Cling UPnP library's ConnectionManagerService, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.support.connectionmanager;

import org.teleal.cling.binding.annotations.UpnpService;
import org.teleal.cling.support.model.ProtocolInfos;

/**
 * The ConnectionManager service of a device, with the protocols it sends (source) and takes
 * (sink). No caller runs its actions.
 */
@UpnpService(serviceId = "ConnectionManager", serviceType = "ConnectionManager")
public class ConnectionManagerService {

	protected final ProtocolInfos sourceProtocolInfo;
	protected final ProtocolInfos sinkProtocolInfo;

	public ConnectionManagerService(ProtocolInfos sourceProtocolInfo, ProtocolInfos sinkProtocolInfo) {
		this.sourceProtocolInfo = sourceProtocolInfo;
		this.sinkProtocolInfo = sinkProtocolInfo;
	}
}
