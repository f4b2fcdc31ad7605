// Stand-in for the Cling UPnP library's GetMediaInfo, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.MediaInfo;

/**
 * AVTransport GetMediaInfo: current URI and media duration.
 */
public abstract class GetMediaInfo extends ActionCallback {

	public GetMediaInfo(Service service) {
		super(new ActionInvocation(service.getAction("GetMediaInfo")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, new MediaInfo((String) invocation.getOutput("CurrentURI"), (String) invocation.getOutput("MediaDuration")));
	}

	public abstract void received(ActionInvocation invocation, MediaInfo mediaInfo);
}
