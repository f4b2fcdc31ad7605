/*
 * Describes the playback device: its mode, SDK version, manufacturer code, how many VOD and live
 * directories or URLs it supports, whether its disk is writable, and a reserved extra field. All
 * ten fields are strings, null until set, and each accessor pair reads or replaces one field with
 * no checks.
 */
package com.torsazo.ivideo.datacore.beans;

public class BeanDeviceInfo {
	/**
	 * The mode is free text; nothing here limits it to the two values named in the comment.
	 */
	private String mode; // OTT模式或者ITV模式

	private String sdkVersion; // 版本号
	private String manufacturer; // 厂商代码

	/**
	 * The counts are strings that may legitimately be absent, so they can be null; a caller
	 * needing a number must parse them and treat null or non-numeric text itself.
	 */
	private String vodCountS; // 文件目录格式 支持vod几个目录 可以没有
	private String liveCountS;// 文件目录格式 支持live几个目录 可以没有

	private String vodCountU; // URL格式 支持vod几个URL 可以没有
	private String liveCountU; // URL格式 支持live几个URL 可以没有

	/**
	 * Writability is kept as a string, not a boolean, so callers must agree on the text that means
	 * writable.
	 */
	private String writeAble; // 磁盘是否读写
	private String otherInfo; // 其他信息 预留

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getVodCountS() {
		return vodCountS;
	}

	public void setVodCountS(String vodCountS) {
		this.vodCountS = vodCountS;
	}

	public String getLiveCountS() {
		return liveCountS;
	}

	public void setLiveCountS(String liveCountS) {
		this.liveCountS = liveCountS;
	}

	public String getVodCountU() {
		return vodCountU;
	}

	public void setVodCountU(String vodCountU) {
		this.vodCountU = vodCountU;
	}

	public String getLiveCountU() {
		return liveCountU;
	}

	public void setLiveCountU(String liveCountU) {
		this.liveCountU = liveCountU;
	}

	public String getWriteAble() {
		return writeAble;
	}

	public void setWriteAble(String writeAble) {
		this.writeAble = writeAble;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

}
