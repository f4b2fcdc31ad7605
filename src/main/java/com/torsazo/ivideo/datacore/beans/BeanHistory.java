/*
 * Serializable record of one playback history entry: program and episode IDs, last play position,
 * local and server modify times, names, a status flag and a screenshot URL. Unlike the other beans
 * here, the constructor fills every field so a fresh entry has no nulls, with status "0" marking
 * it valid. Setters then replace single fields as passed, with no checks, so null can still be
 * stored later.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

public class BeanHistory implements Serializable{
	/**
	 * Keeping this ID fixed lets history objects serialized earlier be read back after compatible
	 * field changes; altering it breaks reading those streams.
	 */
	private static final long serialVersionUID = 4201720785059466232L;
	/**
	 * 节目ID
	 */
	private String programId;
	/**
	 * 集ID
	 */
	private String episodeId;
	/**
	 * 最后播放位置
	 */
	private String lastPosition;
	/**
	 * 终端数据更新时间
	 */
	private String localModifyTime;
	/**
	 * 精彩集名称
	 */
	private String programName;
	/**
	 * 节目名称
	 */
	private String titleName;
	/**
	 * 服务器数据更新时间
	 */
	private String serverModifyTime;
	/**
	 * 0,有效；-1，删除
	 */
	private String status;
	/**
	 * 截图URL
	 */
	private DPrivateUrl imageUrl;

	/**
	 * Starts every field non-null: text fields empty, status "0" and imageUrl a new DPrivateUrl
	 * built from an empty string, so readers of a fresh entry only meet null if a setter later
	 * passes one.
	 */
	public BeanHistory() {
		this.programId = "";
		this.episodeId = "";
		this.lastPosition = "";
		this.localModifyTime = "";

		this.programName = "";
		this.titleName = "";
		this.serverModifyTime = "";
		// Per the field doc, "0" means valid and "-1" deleted, so a newly built entry counts as
		// live until its status is set to "-1".
		this.status = "0";
		this.imageUrl = new DPrivateUrl("");
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getEpisodeId() {
		return episodeId;
	}

	public void setEpisodeId(String episodeId) {
		this.episodeId = episodeId;
	}

	public String getLastPosition() {
		return lastPosition;
	}

	/**
	 * Position is text; a player resuming from it must parse it and treat the empty default as no
	 * saved position.
	 */
	public void setLastPosition(String lastPosition) {
		this.lastPosition = lastPosition;
	}

	public String getLocalModifyTime() {
		return localModifyTime;
	}

	public void setLocalModifyTime(String localModifyTime) {
		this.localModifyTime = localModifyTime;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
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

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}

	/**
	 * Stores the given object by reference with no copy, so passing null here undoes the non-null
	 * default from the constructor.
	 */
	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

}
