/*
 * Serializable channel entry carrying display data (ID, name, description, play and image URLs as
 * DPrivateUrl) and tuning data (network, stream and service IDs, frequency, modulation, symbol
 * rate, PIDs, rank, type, HD flag), plus a charge flag. Every accessor reads or replaces one field
 * with no validation or copying. All fields except charges start as null; charges starts as "0",
 * so a bean filled from a source that never sets it reports the charged case described on that
 * field. BeanLocalChannelList has the same nineteen other fields with the same types but no
 * charges field and no Serializable.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

public class BeanChannelInfoList implements Serializable {
	/**
	 * With the serial ID fixed, streams written earlier stay readable after compatible field
	 * changes; changing this value makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -115391695474260882L;
	private String channelID; // 频道ID单独存在，URL用以索引图片及播放
	private String channelName; // 频道名称
	/**
	 * channelUrl and imageUrl hold DPrivateUrl objects by reference; serializing a bean with
	 * either one set succeeds only if DPrivateUrl is itself serializable, otherwise writeObject
	 * throws NotSerializableException.
	 */
	private DPrivateUrl channelUrl; // 频道播放链接
	private String channelDes; // 频道描述
	private DPrivateUrl imageUrl;
	private String otherInfo; // 其他信息，留在以后扩展使用

	private String onetID;
	/**
	 * Capitalized like Rank below, so its setter assigns it without this; both are strings that
	 * the caller must parse for numeric use.
	 */
	private String Freq; // 频点

	private String networkID;
	private String tsID;
	private String serviceID;

	private String modulation; // 调制方式
	private String symbolRate; // 符号率
	private String programNumber;

	private String videoPID;
	private String audioPID;

	private String Rank;

	private String channelType;
	private String hdFlag;

	/**
	 * 0,收费，1，免费 服务器没有返回，默认是0
	 */
	private String charges = "0";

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

	public DPrivateUrl getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(DPrivateUrl channelUrl) {
		this.channelUrl = channelUrl;
	}

	public String getChannelDes() {
		return channelDes;
	}

	public void setChannelDes(String channelDes) {
		this.channelDes = channelDes;
	}

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public String getOnetID() {
		return onetID;
	}

	public void setOnetID(String onetID) {
		this.onetID = onetID;
	}

	public String getFreq() {
		return Freq;
	}

	public void setFreq(String freq) {
		Freq = freq;
	}

	public String getNetworkID() {
		return networkID;
	}

	public void setNetworkID(String networkID) {
		this.networkID = networkID;
	}

	public String getTsID() {
		return tsID;
	}

	public void setTsID(String tsID) {
		this.tsID = tsID;
	}

	public String getServiceID() {
		return serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	public String getModulation() {
		return modulation;
	}

	public void setModulation(String modulation) {
		this.modulation = modulation;
	}

	public String getSymbolRate() {
		return symbolRate;
	}

	public void setSymbolRate(String symbolRate) {
		this.symbolRate = symbolRate;
	}

	public String getProgramNumber() {
		return programNumber;
	}

	public void setProgramNumber(String programNumber) {
		this.programNumber = programNumber;
	}

	public String getVideoPID() {
		return videoPID;
	}

	public void setVideoPID(String videoPID) {
		this.videoPID = videoPID;
	}

	public String getAudioPID() {
		return audioPID;
	}

	public void setAudioPID(String audioPID) {
		this.audioPID = audioPID;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getHdFlag() {
		return hdFlag;
	}

	public void setHdFlag(String hdFlag) {
		this.hdFlag = hdFlag;
	}

	/**
	 * A fresh bean returns "0" here rather than null, because of the field initializer; after
	 * setCharges it returns exactly what was passed, null included.
	 */
	public String getCharges() {
		return charges;
	}

	public void setCharges(String charges) {
		this.charges = charges;
	}

}
