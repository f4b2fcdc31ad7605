// Stand-in for the Cling UPnP library's GetTransportInfo, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;

/**
 * AVTransport GetTransportInfo: the current transport state.
 */
public abstract class GetTransportInfo extends ActionCallback {

	public GetTransportInfo(Service service) {
		super(new ActionInvocation(service.getAction("GetTransportInfo")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, new TransportInfo(TransportState.valueOf((String) invocation.getOutput("CurrentTransportState"))));
	}

	public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
