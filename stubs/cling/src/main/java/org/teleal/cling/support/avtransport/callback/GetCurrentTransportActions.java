// Stand-in for the Cling UPnP library's GetCurrentTransportActions, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.TransportAction;

/**
 * AVTransport GetCurrentTransportActions: the actions the transport can take now (a comma list).
 */
public abstract class GetCurrentTransportActions extends ActionCallback {

	public GetCurrentTransportActions(Service service) {
		super(new ActionInvocation(service.getAction("GetCurrentTransportActions")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
	}

	@Override
	public void success(ActionInvocation invocation) {
		String list = (String) invocation.getOutput("Actions");
		String[] names = list == null || list.length() == 0 ? new String[0] : list.split(",");
		TransportAction[] actions = new TransportAction[names.length];
		for (int i = 0; i < names.length; i++) {
			actions[i] = TransportAction.valueOf(names[i].trim());
		}
		received(invocation, actions);
	}

	public abstract void received(ActionInvocation invocation, TransportAction[] actions);
}
