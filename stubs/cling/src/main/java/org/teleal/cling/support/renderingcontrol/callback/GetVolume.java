// Stand-in for the Cling UPnP library's GetVolume, written for this project from its callers
// (VolumeControl); it is not the library's code.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * RenderingControl GetVolume of the Master channel (0..100).
 */
public abstract class GetVolume extends ActionCallback {

	public GetVolume(Service service) {
		super(new ActionInvocation(service.getAction("GetVolume")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Channel", "Master");
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, ((Number) invocation.getOutput("CurrentVolume")).intValue());
	}

	public abstract void received(ActionInvocation invocation, int currentVolume);
}
