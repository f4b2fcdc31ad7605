package com.torsazo.ivideo.datacore.beans;

/**
 * One item of getWelcomeListInfos. value keeps the item's raw JSON text so that
 * DGetWelcomeListInfos.getListValueById can read any key of it.
 */
public class BeanWelcomeListInfos {
	private String value; // 原始JSON
	private String programId; // 节目ID
	private String description; // 描述
	private String imageUrl; // 图片地址
	private String programName; // 节目名称
	private String programDes; // 节目描述
	private String actors; // 主演
	private String director; // 导演
	private String programTime; // 节目时间
	private String provider; // 提供商
	private String categoryName; // 分类名称

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setProgramDes(String programDes) {
		this.programDes = programDes;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setProgramTime(String programTime) {
		this.programTime = programTime;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
