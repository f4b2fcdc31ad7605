/*
 * Holds one channel entry in two layers marked by the source comments: display data (ID, name,
 * DPrivateUrl play and image URLs, description, extra info) and tuning data (network, stream and
 * service IDs, frequency, modulation, symbol rate, program number, PIDs, rank, type, HD flag). It
 * has the same nineteen fields and types as BeanChannelInfoList, but no charges field and no
 * Serializable, so it cannot go through Java serialization. Every field is null until set, and
 * each accessor pair reads or replaces one field with no validation.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

/**
 * 直播频道节目 （对应ttv通道实体 对于其他类型的直播，不再适合）
 *
 */
public class BeanLocalChannelList {
	// 第一层
	private String channelID; // 频道ID单独存在，URL用以索引图片及播放
	private String channelName; // 频道名称
	/**
	 * A single DPrivateUrl, unlike the string array in BeanChannel; it is stored and returned by
	 * reference, so changes made through it show up in this bean.
	 */
	private DPrivateUrl channelUrl; // 频道播放链接
	private String channelDes; // 频道描述
	private DPrivateUrl imageUrl;
	/**
	 * Free-form extra text, stored exactly as passed with no parsing.
	 */
	private String otherInfo; // 其他信息，留在以后扩展使用 ttv 是record

	// 第二层
	// CHINANET
	private String onetID;
	/**
	 * Frequency, symbol rate and PIDs are strings; tuning code must parse them and handle null or
	 * malformed text.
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

	/**
	 * Rank is text, so if it is compared as a string "10" sorts before "9"; numeric ordering needs
	 * parsing.
	 */
	private String Rank;

	// UNICOM
	private String channelType;
	/**
	 * The HD flag is a string, not a boolean, so callers must agree on which text means high
	 * definition.
	 */
	private String hdFlag;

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

	/**
	 * Freq and Rank are capitalized fields, so their setters assign them directly; the lowercase
	 * parameter avoids a name clash without this.
	 */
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

}
