// Stand-in for the Cling UPnP library's Stop, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * AVTransport Stop.
 */
public abstract class Stop extends ActionCallback {

	public Stop(Service service) {
		super(new ActionInvocation(service.getAction("Stop")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
	}

	/** Nothing is to be read from the answer. */
	@Override
	public void success(ActionInvocation invocation) {
	}
}
