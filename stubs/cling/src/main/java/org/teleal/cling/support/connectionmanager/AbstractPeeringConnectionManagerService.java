// Stand-in for the Cling UPnP library's AbstractPeeringConnectionManagerService, written for this project from its callers
// (MediaServer); it is not the library's code.
package org.teleal.cling.support.connectionmanager;

import org.teleal.cling.support.model.ProtocolInfos;

/**
 * A ConnectionManager that could also prepare connections with peers; MediaServer reads its
 * service model from here (the annotation of {@link ConnectionManagerService}).
 */
public abstract class AbstractPeeringConnectionManagerService extends ConnectionManagerService {

	protected AbstractPeeringConnectionManagerService(ProtocolInfos sourceProtocolInfo, ProtocolInfos sinkProtocolInfo) {
		super(sourceProtocolInfo, sinkProtocolInfo);
	}
}
