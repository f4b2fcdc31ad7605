// Stand-in for the Cling UPnP library's SetAVTransportURI, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * AVTransport SetAVTransportURI: gives the renderer the URI (and its metadata) to play.
 */
public abstract class SetAVTransportURI extends ActionCallback {

	public SetAVTransportURI(Service service, String uri, String metadata) {
		super(new ActionInvocation(service.getAction("SetAVTransportURI")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("CurrentURI", uri);
		actionInvocation.setInput("CurrentURIMetaData", metadata);
	}

	/** Nothing is to be read from the answer. */
	@Override
	public void success(ActionInvocation invocation) {
	}
}
