// Stand-in for the Cling UPnP library's Seek, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * AVTransport Seek to a time in the track ("h:m:s", unit REL_TIME).
 */
public abstract class Seek extends ActionCallback {

	public Seek(Service service, String relativeTimeTarget) {
		super(new ActionInvocation(service.getAction("Seek")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Unit", "REL_TIME");
		actionInvocation.setInput("Target", relativeTimeTarget);
	}

	/** Nothing is to be read from the answer. */
	@Override
	public void success(ActionInvocation invocation) {
	}
}
