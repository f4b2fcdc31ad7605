package com.torsazo.ivideo.datacore.beans;

/**
 * One VOD column of getColumnInfoList. The home screen also builds one with only columnId and
 * columnName, caches it and opens the column page, so imageUrl may be null there.
 */
public class BeanColumnInfoList {
	private String columnId; // 栏目ID
	private String columnName; // 栏目名称
	private String columnDes; // 栏目描述
	private String imageUrl; // 栏目图片地址
	private String otherInfo; // 其他信息

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnDes() {
		return columnDes;
	}

	public void setColumnDes(String columnDes) {
		this.columnDes = columnDes;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

}
