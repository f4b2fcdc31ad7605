// Stand-in for the Cling UPnP library's GetPositionInfo, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.PositionInfo;

/**
 * AVTransport GetPositionInfo: track duration and elapsed time.
 */
public abstract class GetPositionInfo extends ActionCallback {

	public GetPositionInfo(Service service) {
		super(new ActionInvocation(service.getAction("GetPositionInfo")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, new PositionInfo((String) invocation.getOutput("TrackDuration"), (String) invocation.getOutput("RelTime")));
	}

	public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
