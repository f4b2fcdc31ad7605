// Stand-in for the Cling UPnP library's Browse, written for this project from its callers
// (ContentBrowseActionCallback); it is not the library's code.
package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;

/**
 * ContentDirectory Browse of one object, all results at once. Reports LOADING, then the content
 * through {@link #received}, then OK (or NO_CONTENT when it is empty).
 */
public abstract class Browse extends ActionCallback {

	public enum Status {
		NO_CONTENT, LOADING, OK
	}

	public Browse(Service service, String objectID, BrowseFlag flag) {
		super(new ActionInvocation(service.getAction("Browse")));
		actionInvocation.setInput("ObjectID", objectID);
		actionInvocation.setInput("BrowseFlag", flag.toString());
		actionInvocation.setInput("Filter", "*");
		actionInvocation.setInput("StartingIndex", Long.valueOf(0));
		actionInvocation.setInput("RequestedCount", Long.valueOf(0));
		actionInvocation.setInput("SortCriteria", "");
	}

	@Override
	public void run() {
		updateStatus(Status.LOADING);
		super.run();
	}

	@Override
	public void success(ActionInvocation invocation) {
		DIDLContent didl = (DIDLContent) invocation.getOutput("Result");
		received(invocation, didl);
		updateStatus(didl.getContainers().isEmpty() && didl.getItems().isEmpty() ? Status.NO_CONTENT : Status.OK);
	}

	public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

	public abstract void updateStatus(Status status);
}
