// Stand-in for the Cling UPnP library's ActionExecutor, written for this project from its callers
// (LocalService, RemoteService); it is not the library's code.
package org.teleal.cling.model.action;

/**
 * Runs an action invocation: reads its input, sets its output, or throws the UPnP error.
 */
public interface ActionExecutor {

	void execute(ActionInvocation invocation) throws ActionException;
}
