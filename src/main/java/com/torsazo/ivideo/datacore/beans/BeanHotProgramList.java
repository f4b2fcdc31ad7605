package com.torsazo.ivideo.datacore.beans;

/**
 * One entry of getHotProgramList. DHotProgramList only fills it; nothing reads it back yet.
 * imageUrl is the plain string the server sends, not a DPrivateUrl.
 */
public class BeanHotProgramList {
	private String programID; // 节目ID
	private String assertID; // 播控市场assertId
	private String providerID; // 播控市场providerId
	private String programName; // 节目名称
	private String programDes; // 节目描述
	private String columnID; // 栏目ID
	private String columnName; // 栏目名称
	private String categoryID; // 分类ID
	private String categoryName; // 分类名称
	private String imageUrl; // 海报地址
	private String time; // 上映时间
	private String rank; // 排行
	private String updateTime; // 更新时间
	private String actors; // 主演
	private String director; // 导演
	private String otherInfo; // 其他信息
	private String hdFlag; // 高清标志
	private String location; // 地区

	public void setProgramID(String programID) {
		this.programID = programID;
	}

	public void setAssertID(String assertID) {
		this.assertID = assertID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setProgramDes(String programDes) {
		this.programDes = programDes;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public void setHdFlag(String hdFlag) {
		this.hdFlag = hdFlag;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
