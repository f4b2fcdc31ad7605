// Stand-in for the Cling UPnP library's Pause, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * AVTransport Pause.
 */
public abstract class Pause extends ActionCallback {

	public Pause(Service service) {
		super(new ActionInvocation(service.getAction("Pause")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
	}

	/** Nothing is to be read from the answer. */
	@Override
	public void success(ActionInvocation invocation) {
	}
}
