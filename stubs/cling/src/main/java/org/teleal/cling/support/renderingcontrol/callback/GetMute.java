// Stand-in for the Cling UPnP library's GetMute, written for this project from its callers
// (VolumeControl); it is not the library's code.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * RenderingControl GetMute of the Master channel.
 */
public abstract class GetMute extends ActionCallback {

	public GetMute(Service service) {
		super(new ActionInvocation(service.getAction("GetMute")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Channel", "Master");
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, ((Boolean) invocation.getOutput("CurrentMute")).booleanValue());
	}

	public abstract void received(ActionInvocation invocation, boolean currentMute);
}
