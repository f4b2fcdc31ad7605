package com.torsazo.ivideo.datacore.beans;

/**
 * One column of getWelcomeCategory. DWelcomeCategory only fills it; nothing reads it back yet.
 */
public class BeanWelcomeCategory {
	private String id; // 栏目ID
	private String name; // 栏目名称
	private String description; // 栏目描述
	private String imageUrl; // 图片地址

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
