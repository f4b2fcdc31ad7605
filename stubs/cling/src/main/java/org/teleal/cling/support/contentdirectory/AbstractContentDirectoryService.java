// Stand-in for the Cling UPnP library's AbstractContentDirectoryService, written for this project from its callers
// (MediaServer, ContentDirectoryService); it is not the library's code.
package org.teleal.cling.support.contentdirectory;

import org.teleal.cling.binding.annotations.UpnpService;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionExecutor;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;

/**
 * The ContentDirectory service: runs Browse by calling {@link #browse}, which a subclass
 * answers from its content.
 */
@UpnpService(serviceId = "ContentDirectory", serviceType = "ContentDirectory")
public abstract class AbstractContentDirectoryService implements ActionExecutor {

	@Override
	public void execute(ActionInvocation invocation) throws ActionException {
		if (!"Browse".equals(invocation.getAction().getName())) {
			throw new ActionException(401, "Invalid Action " + invocation.getAction().getName());
		}
		BrowseFlag flag = BrowseFlag.valueOrNullOf((String) invocation.getInput("BrowseFlag"));
		if (invocation.getInput("ObjectID") == null || flag == null) {
			throw new ActionException(402, "Invalid Args");
		}
		BrowseResult result = browse((String) invocation.getInput("ObjectID"), flag, (String) invocation.getInput("Filter"),
				((Number) invocation.getInput("StartingIndex")).longValue(),
				((Number) invocation.getInput("RequestedCount")).longValue());
		invocation.setOutput("Result", result.getResult());
		invocation.setOutput("NumberReturned", Long.valueOf(result.getCount()));
		invocation.setOutput("TotalMatches", Long.valueOf(result.getTotalMatches()));
	}

	/**
	 * The object itself (METADATA) or its children from firstResult on, at most maxResults of
	 * them (DIRECT_CHILDREN); maxResults 0 means all.
	 */
	public abstract BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
			long maxResults) throws ActionException;
}
