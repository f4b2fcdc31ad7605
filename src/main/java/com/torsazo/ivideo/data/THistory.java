/*
 * Holds one playback history record: the program and episode it belongs to, the last position
 * reached, a status, and the local and server modification times. It has no behaviour beyond
 * getters and setters, and nothing here checks or converts values.
 */
package com.torsazo.ivideo.data;

public class THistory {

	private String id;// 主键

	private String programId;// 节目id,vodid或者是lived
	private String programName;// 节目名称，影片名称和直播频道名称
	/**
	 * Kept as a double, unlike the int resume positions held by PlayDTO and PlayInfo.
	 */
	private double lastPosition;// 上次播放位置
	private long localModifyTime;// 修改时间
	private long serverModifyTime;// 服务器修改时间
	private String episodeID;// 影片集数id
	private int status;// 状态

	public THistory() {
	}

	/**
	 * Takes every field in declaration order; the no-argument constructor leaves the strings null
	 * and the numbers 0.
	 */
	public THistory(String id, String programId, String programName, double lastPosition, long localModifyTime, long serverModifyTime, String episodeID, int status) {
		this.id = id;
		this.programId = programId;
		this.programName = programName;
		this.lastPosition = lastPosition;
		this.localModifyTime = localModifyTime;
		this.serverModifyTime = serverModifyTime;
		this.episodeID = episodeID;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public double getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(double lastPosition) {
		this.lastPosition = lastPosition;
	}

	public long getLocalModifyTime() {
		return localModifyTime;
	}

	public void setLocalModifyTime(long localModifyTime) {
		this.localModifyTime = localModifyTime;
	}

	public long getServerModifyTime() {
		return serverModifyTime;
	}

	public void setServerModifyTime(long serverModifyTime) {
		this.serverModifyTime = serverModifyTime;
	}

	public String getEpisodeID() {
		return episodeID;
	}

	public void setEpisodeID(String episodeID) {
		this.episodeID = episodeID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
