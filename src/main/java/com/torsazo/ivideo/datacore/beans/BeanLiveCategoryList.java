package com.torsazo.ivideo.datacore.beans;

/**
 * One live category of getLiveCategoryList. imageUrl is a plain string.
 */
public class BeanLiveCategoryList {
	private String categoryID; // 分类ID
	private String categoryName; // 分类名称
	private String imageUrl; // 分类图片地址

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
