package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

/**
 * One program of searchLiveDetailByChannel. startTime and endTime are "yyyyMMddHHmmss" strings;
 * historyUrl stays null when the server sends an empty list.
 *
 * Kept in BeanLiveChannel's detail list, which is Java-serialized, so it must be serializable.
 */
public class BeanLiveChannelDetial implements Serializable {
	private static final long serialVersionUID = -6253438417090454437L;

	private String channelID; // 频道ID
	private String channelName; // 频道名称
	private DPrivateUrl historyUrl; // 回看地址
	private String programName; // 节目名称
	private String programID; // 节目ID
	private String startTime; // 开始时间
	private String endTime; // 结束时间

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public DPrivateUrl getHistoryUrl() {
		return historyUrl;
	}

	public void setHistoryUrl(DPrivateUrl historyUrl) {
		this.historyUrl = historyUrl;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getProgramID() {
		return programID;
	}

	public void setProgramID(String programID) {
		this.programID = programID;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
