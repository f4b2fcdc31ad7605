/*
 * Records one favorite live channel: channel ID and name, a DPrivateUrl image, local and server
 * modify times, and a status flag. Unlike BeanHistory there is no constructor and no Serializable,
 * so every field, status included, is null until its setter runs. Each accessor pair reads or
 * replaces one field as passed.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

public class BeanLiveFavorite {

	/**
	 * 频道ID
	 */
	private String channelId;
	/**
	 * 频道名称
	 */
	private String channelName;

	/**
	 * 频道图片URL
	 */
	private DPrivateUrl imageUrl;

	/**
	 * 终端数据修改时间
	 */
	private String localModifyTime;

	/**
	 * 服务器数据修改时间
	 */
	private String serverModifyTime;

	/**
	 * 0，有效；-1，删除
	 */
	private String status;
	
	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * Local and server times are separate strings; nothing here compares them or decides which
	 * side is newer.
	 */
	public String getLocalModifyTime() {
		return localModifyTime;
	}

	public void setLocalModifyTime(String localModifyTime) {
		this.localModifyTime = localModifyTime;
	}

	public String getServerModifyTime() {
		return serverModifyTime;
	}

	public void setServerModifyTime(String serverModifyTime) {
		this.serverModifyTime = serverModifyTime;
	}

	/**
	 * Returns null on a fresh bean, since no default is assigned; per the field doc "0" means
	 * valid and "-1" deleted.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
