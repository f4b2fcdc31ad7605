// Stand-in for the Cling UPnP library's ActionException, written for this project from its callers
// (AVTransportControl, VolumeControl); it is not the library's code.
package org.teleal.cling.model.action;

/**
 * A UPnP action error: code and description (e.g. 401 Invalid Action, 402 Invalid Args,
 * 501 Action Failed).
 */
public class ActionException extends Exception {

	public ActionException(int errorCode, String message) {
		super(errorCode + " " + message);
	}
}
