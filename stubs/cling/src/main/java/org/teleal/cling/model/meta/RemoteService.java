// Stand-in for the Cling UPnP library's RemoteService, written for this project from its callers
// (the renderer stand-in); it is not the library's code.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.action.ActionExecutor;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

/**
 * A service of a remote device. Where the real library would send a control request over the
 * network, this in-process stack hands the invocation to the device's endpoint.
 */
public class RemoteService extends Service<RemoteDevice, RemoteService> {

	private final ActionExecutor endpoint;

	public RemoteService(ServiceType serviceType, ServiceId serviceId, ActionExecutor endpoint) {
		super(serviceType, serviceId);
		this.endpoint = endpoint;
	}

	@Override
	public ActionExecutor getExecutor() {
		return endpoint;
	}
}
