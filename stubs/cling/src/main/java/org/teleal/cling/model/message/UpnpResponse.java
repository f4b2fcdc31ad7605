// Stand-in for the Cling UPnP library's UpnpResponse, written for this project from its callers
// (AVTransportControl, VolumeControl, ContentBrowseActionCallback); it is not the library's code.
package org.teleal.cling.model.message;

/**
 * The transport status of a control response. Calls in this in-process stack have none, so
 * failure callbacks are given null; the failure itself is on the invocation.
 */
public class UpnpResponse {
}
