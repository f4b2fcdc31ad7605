package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

/**
 * One program reminder, a row of DTableRemind (table "remind") and of the cloud methods
 * queryRemind / updateRemind / deleteRemind. channelId + programId (joined without separator)
 * is its key in DTableRemind.
 *
 * Java-serializable like the other cloud-table records (BeanHistory, BeanVodFavorite); imageUrl
 * must then be serializable too.
 */
public class BeanReminds implements Serializable {
	private static final long serialVersionUID = 158092847045414605L;

	private String channelId; // 频道ID
	private String programId; // 节目ID
	private String channelName; // 频道名称
	private String programName; // 节目名称
	private DPrivateUrl imageUrl; // 频道图片，写入数据库时不能为 null
	private String localModifyTime; // 终端数据更新时间
	private String serverModifyTime; // 服务器数据更新时间，"0" 表示尚未同步
	private String status; // 0：有效；-1：删除
	private long remindTime; // 提醒时间（节目开始时间），毫秒

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The reminder time as epoch milliseconds. Callers divide it, build a Date from it and format it
	 * with DateUtil.parseTime(long, String), so it is a long even though it is set from a string.
	 */
	public long getRemindTime() {
		return remindTime;
	}

	/**
	 * Takes the epoch milliseconds as text, as the database row, the server reply and the screens
	 * (String.valueOf(date.getTime())) all supply it. Text that is not a number leaves 0.
	 */
	public void setRemindTime(String remindTime) {
		long value = 0;
		if (remindTime != null) {
			try {
				value = Long.parseLong(remindTime.trim());
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
		this.remindTime = value;
	}

}
