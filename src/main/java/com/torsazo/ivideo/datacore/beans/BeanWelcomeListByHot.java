package com.torsazo.ivideo.datacore.beans;

/**
 * One home-page row of getWelcomeListByHot: a column and the programs shown in it.
 * programs is the BeanWelcomeListPrograms container; its getBean() holds the entries.
 */
public class BeanWelcomeListByHot {
	private String id; // 栏目ID
	private String name; // 栏目名称
	private String imageUrl; // 图片地址
	private String description; // 描述
	private BeanWelcomeListPrograms programs; // 本栏目的节目

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BeanWelcomeListPrograms getPrograms() {
		return programs;
	}

	public void setPrograms(BeanWelcomeListPrograms programs) {
		this.programs = programs;
	}

}
