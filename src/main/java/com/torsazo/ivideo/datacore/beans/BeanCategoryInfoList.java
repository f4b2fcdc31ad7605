package com.torsazo.ivideo.datacore.beans;

/**
 * One VOD sub-category of getCategoryInfoList.
 */
public class BeanCategoryInfoList {
	private String categoryId; // 分类ID
	private String categoryName; // 分类名称
	private String count; // 节目数

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
