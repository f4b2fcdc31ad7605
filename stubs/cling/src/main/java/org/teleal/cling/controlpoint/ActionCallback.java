// Stand-in for the Cling UPnP library's ActionCallback, written for this project from its callers
// (AVTransportControl, VolumeControl, ContentBrowseActionCallback); it is not the library's code.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionExecutor;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;

/**
 * Runs one action invocation on its service (see {@link ControlPoint#execute}) and reports
 * success or failure. A failure's message is on {@code invocation.getFailure()}.
 */
public abstract class ActionCallback implements Runnable {

	protected final ActionInvocation actionInvocation;

	protected ActionCallback(ActionInvocation actionInvocation) {
		this.actionInvocation = actionInvocation;
	}

	@Override
	public void run() {
		Service<?, ?> service = actionInvocation.getAction().getService();
		ActionExecutor executor = service.getExecutor();
		try {
			if (executor == null) {
				throw new ActionException(501, "Nothing runs the actions of " + service.getServiceId());
			}
			executor.execute(actionInvocation);
		} catch (ActionException e) {
			actionInvocation.setFailure(e);
		} catch (RuntimeException e) {
			actionInvocation.setFailure(new ActionException(501, "Action failed: " + e));
		}
		if (actionInvocation.getFailure() != null) {
			failure(actionInvocation, null);
		} else {
			success(actionInvocation);
		}
	}

	public abstract void success(ActionInvocation invocation);

	public void failure(ActionInvocation invocation, UpnpResponse operation) {
		failure(invocation, operation, invocation.getFailure().getMessage());
	}

	public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
