// Stand-in for the Cling UPnP library's Res, written for this project from its callers
// (HostDiscoveryService, DetailItem, AVTransportControl, DMRListDialog); it is not the library's code.
package org.teleal.cling.support.model;

import org.teleal.common.util.MimeType;

/**
 * A resource of a DIDL-Lite object: the URI where it is fetched (the value), its MIME type, size
 * in bytes, and for media its duration ("h:m:s") and resolution.
 */
public class Res {

	private final MimeType mimeType;
	private final Long size;
	private final String value;
	private String duration;
	private String resolution;

	public Res(MimeType mimeType, Long size, String value) {
		this.mimeType = mimeType;
		this.size = size;
		this.value = value;
	}

	public MimeType getMimeType() {
		return mimeType;
	}

	public String getValue() {
		return value;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
}
