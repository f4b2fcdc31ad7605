/*
 * Holds the program guide for one channel as two parallel groups, the program now playing and the
 * one after it, each with a name, description, start time and end time. Each of the nine string
 * fields has a getter that returns the stored value and a setter that writes it. Times are kept as
 * text and nothing relates the two groups or checks their order.
 */
package com.torsazo.ivideo.datacore.beans;

/**
 * 当前 和 接下来播放的节目单 
 *
 */
public class BeanCurrentEPGInfo {

	/**
	 * Channel the two program slots belong to; nothing here checks it against any channel list.
	 */
	private String channelID;

	private String currentProgramName;
	private String currentProgramDes;
	/**
	 * Start and end times are plain strings; the bean neither parses them nor checks that start
	 * precedes end, so format and order rest with the code that fills it.
	 */
	private String currentStartTime;
	private String currentEndTime;

	/**
	 * The next-program group mirrors the current one field for field, each with its own accessors,
	 * and no value is ever copied from one group to the other.
	 */
	private String nextProgramName;
	private String nextProgramDes;
	private String nextStartTime;
	private String nextEndTime;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		if (channelID == null) {
			this.channelID = "";
		}
		this.channelID = channelID;
	}

	public String getCurrentProgramName() {
		return currentProgramName;
	}

	public void setCurrentProgramName(String currentProgramName) {
		if (currentProgramName == null) {
			this.currentProgramName = "";
		}
		this.currentProgramName = currentProgramName;
	}

	public String getCurrentProgramDes() {
		return currentProgramDes;
	}

	public void setCurrentProgramDes(String currentProgramDes) {
		if (currentProgramDes == null) {
			this.currentProgramDes = "";
		}
		this.currentProgramDes = currentProgramDes;
	}

	public String getCurrentStartTime() {
		return currentStartTime;
	}

	public void setCurrentStartTime(String currentStartTime) {
		if (currentStartTime == null) {
			this.currentStartTime = "";
		}
		this.currentStartTime = currentStartTime;
	}

	public String getCurrentEndTime() {
		return currentEndTime;
	}

	public void setCurrentEndTime(String currentEndTime) {
		if (currentEndTime == null) {
			this.currentEndTime = "";
		}
		this.currentEndTime = currentEndTime;
	}

	public String getNextProgramName() {
		return nextProgramName;
	}

	public void setNextProgramName(String nextProgramName) {
		if (nextProgramName == null) {
			this.nextProgramName = "";
		}
		this.nextProgramName = nextProgramName;
	}

	public String getNextProgramDes() {
		return nextProgramDes;
	}

	public void setNextProgramDes(String nextProgramDes) {
		if (nextProgramDes == null) {
			this.nextProgramDes = "";
		}
		this.nextProgramDes = nextProgramDes;
	}

	public String getNextStartTime() {
		return nextStartTime;
	}

	public void setNextStartTime(String nextStartTime) {
		if (nextStartTime == null) {
			this.nextStartTime = "";
		}
		this.nextStartTime = nextStartTime;
	}

	public String getNextEndTime() {
		return nextEndTime;
	}

	public void setNextEndTime(String nextEndTime) {
		if (nextEndTime == null) {
			this.nextEndTime = "";
		}
		this.nextEndTime = nextEndTime;
	}

}
