/*
 * Serializable summary of a live channel: the program now playing, channel ID and name, a
 * DPrivateUrl image, and a list of BeanLiveChannelDetial entries. The list field starts as an
 * empty ArrayList, while the other fields start as null. Each accessor reads or replaces one field
 * without copying.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道节目 （对应ttv通道实体 对于其他类型的直播，不再适合）
 *
 */
public class BeanLiveChannel implements Serializable {
	/**
	 * Fixed serial ID keeps earlier serialized channels readable after compatible changes;
	 * serialization also needs DPrivateUrl and every list element to be serializable.
	 */
	private static final long serialVersionUID = -6408187201264067100L;
	// 对应ttv的当前播放
	private String programName;
	private String channelID; // 频道ID单独存在，URL用以索引图片及播放
	private String channelName; // 频道名称
	private DPrivateUrl imageUrl;

	// 对于ttv的historylist
	private List<BeanLiveChannelDetial> detaillist = new ArrayList<>();

	/**
	 * Returns the list itself, not a copy, so adding through it changes this bean; a fresh bean
	 * yields an empty list, but after setDetaillist(null) this returns null.
	 */
	public List<BeanLiveChannelDetial> getDetaillist() {
		return detaillist;
	}

	public void setDetaillist(List<BeanLiveChannelDetial> detaillist) {
		this.detaillist = detaillist;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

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

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

}
