package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

/**
 * One EPG entry (getEPGInfoList). Search and EPG screens also build it by hand before starting
 * look-back playback or booking a reminder. channelId comes from the request, not the response.
 * startTime and endTime are "yyyyMMddHHmmss" strings.
 *
 * Lists of it are deep-copied through Java serialization (Commom.copyBySerialize), so it and
 * historyUrl must stay serializable.
 */
public class BeanEPGInfoList implements Serializable {
	private static final long serialVersionUID = -6624625754411290495L;

	private String channelId; // 频道ID（请求参数 channelID）
	private String programID; // 节目ID
	private String programName; // 节目名称
	private String rank; // 排行
	private String programDes; // 节目描述
	private String onetID;
	private String freq; // 频点
	private String networkID;
	private String tsID;
	private String serviceID;
	private String startTime; // 开始时间 yyyyMMddHHmmss
	private String endTime; // 结束时间 yyyyMMddHHmmss
	private String remindStatus; // DEPGInfoList.REMINDED ("reminded") 或 NO_REMIND ("noRemind")
	private DPrivateUrl historyUrl; // 回看地址，可能为空
	private String channelName; // 频道名称

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProgramID() {
		return programID;
	}

	public void setProgramID(String programID) {
		this.programID = programID;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setProgramDes(String programDes) {
		this.programDes = programDes;
	}

	public void setOnetID(String onetID) {
		this.onetID = onetID;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}

	public void setNetworkID(String networkID) {
		this.networkID = networkID;
	}

	public void setTsID(String tsID) {
		this.tsID = tsID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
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

	public void setRemindStatus(String remindStatus) {
		this.remindStatus = remindStatus;
	}

	public DPrivateUrl getHistoryUrl() {
		return historyUrl;
	}

	public void setHistoryUrl(DPrivateUrl historyUrl) {
		this.historyUrl = historyUrl;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

}
