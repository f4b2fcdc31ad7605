// Stand-in for the Cling UPnP library's SetVolume, written for this project from its callers
// (VolumeControl); it is not the library's code.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * RenderingControl SetVolume of the Master channel (0..100).
 */
public abstract class SetVolume extends ActionCallback {

	public SetVolume(Service service, long newVolume) {
		super(new ActionInvocation(service.getAction("SetVolume")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Channel", "Master");
		actionInvocation.setInput("DesiredVolume", Long.valueOf(newVolume));
	}

	/** Nothing is to be read from the answer. */
	@Override
	public void success(ActionInvocation invocation) {
	}
}
