package com.torsazo.ivideo.datacore.beans;

/**
 * One welcome-page picture of getWelcomeList. id is the "programId" of the item.
 */
public class BeanWelcomeList {
	private String id; // 节目ID
	private String description; // 描述
	private String imageUrl; // 图片地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
