// Stand-in for the Cling UPnP library's PositionInfo, written for this project from its callers
// (AVTransportControl, DMRListDialog); it is not the library's code.
package org.teleal.cling.support.model;

/**
 * The answer to GetPositionInfo: the track duration and the elapsed time, both "h:mm:ss".
 */
public class PositionInfo {

	private final String trackDuration;
	private final String relTime;

	public PositionInfo(String trackDuration, String relTime) {
		this.trackDuration = trackDuration;
		this.relTime = relTime;
	}

	public String getTrackDuration() {
		return trackDuration;
	}

	public long getTrackElapsedSeconds() {
		String[] parts = relTime.split(":");
		long seconds = 0;
		for (String part : parts) {
			seconds = seconds * 60 + (long) Double.parseDouble(part);
		}
		return seconds;
	}
}
