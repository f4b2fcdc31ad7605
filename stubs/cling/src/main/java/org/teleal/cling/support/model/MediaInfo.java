// Stand-in for the Cling UPnP library's MediaInfo, written for this project from its callers
// (AVTransportControl); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * The answer to GetMediaInfo: the current URI and the media duration ("h:mm:ss").
 */
public class MediaInfo {

	private final String currentURI;
	private final String mediaDuration;

	public MediaInfo(String currentURI, String mediaDuration) {
		this.currentURI = currentURI;
		this.mediaDuration = mediaDuration;
	}
}
