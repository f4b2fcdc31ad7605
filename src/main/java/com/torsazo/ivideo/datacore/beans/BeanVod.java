package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

/**
 * One VOD hit of the "search" method (the "vod" array). Shown by SearchVODGridAdapter and
 * SearchVODListAdapter, and turned into a BeanProgramInfo (programID only) to open the detail page.
 *
 * Lists of it are deep-copied through Java serialization (Commom.copyBySerialize).
 */
public class BeanVod implements Serializable {
	private static final long serialVersionUID = 7459671235719589202L;

	private String programID; // 节目ID
	private String assertID; // 播控市场assertId
	private String providerID; // 播控市场providerId
	private String programName; // 节目名称
	private String programDes; // 节目描述
	private String columnID; // 栏目ID
	private String columnName; // 栏目名称
	private String categoryID; // 分类ID
	private String categoryName; // 分类名称
	private DPrivateUrl imageUrl; // 海报地址
	private String time; // 上映时间
	private String rank; // 排行
	private String updateTime; // 更新时间
	private String actors; // 主演
	private String director; // 导演
	private String otherInfo; // 其他信息
	private String hdFlag; // 高清标志
	private String location; // 地区

	public String getProgramID() {
		return programID;
	}

	public void setProgramID(String programID) {
		this.programID = programID;
	}

	public String getAssertID() {
		return assertID;
	}

	public void setAssertID(String assertID) {
		this.assertID = assertID;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getProgramDes() {
		return programDes;
	}

	public void setProgramDes(String programDes) {
		this.programDes = programDes;
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public String getHdFlag() {
		return hdFlag;
	}

	public void setHdFlag(String hdFlag) {
		this.hdFlag = hdFlag;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
