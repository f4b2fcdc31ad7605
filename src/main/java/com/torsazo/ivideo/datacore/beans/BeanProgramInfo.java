/*
 * A plain data holder for one VOD program: each setter stores its argument as given and each
 * getter returns it unchanged, with no parsing, trimming or null checks. Every field except
 * imageUrl is a String, so values that look numeric, such as rank, time or hdFlag, stay as text
 * and callers must convert them. charges is the only field with a starting value; all others stay
 * null until something sets them.
 */
package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import java.io.Serializable;

/**
 * One VOD program as getProgramInfo, getProgramInfoList and getProgramInfosByLabel return it.
 * Screens that open the detail page often build one with only programID set, so every other
 * getter may return null.
 *
 * Deep-copied through Java serialization (Commom.copyObjectBySerialize), so it and imageUrl must
 * stay serializable.
 */
public class BeanProgramInfo implements Serializable {
	/**
	 * An explicit value keeps the serialized class identity stable when fields are edited; a
	 * stream carrying a different value is rejected when it is read back.
	 */
	private static final long serialVersionUID = -7553507098585928485L;

	private String programID; // 节目ID
	private String assertID; // 播控市场assertId(编目ID)
	private String providerID; // 播控市场providerId(内容提供商)
	private String programName; // 节目名称
	private String programDes; // 节目描述
	private String columnID; // 栏目ID
	private String columnName; // 栏目名称
	private String categoryID; // 分类ID
	private String categoryName; // 分类名称
	private DPrivateUrl imageUrl; // 海报地址
	private String time; // 上映时间（年份）
	/**
	 * Rank is kept as text, so sorting beans by this string compares character by character and
	 * puts "10" before "9"; parse it to a number before ordering by it.
	 */
	private String rank; // 排行
	private String updateTime; // 更新时间
	private String actors; // 主演
	private String director; // 导演
	private String otherInfo; // 其他信息
	private String hdFlag; // 高清标志
	private String location; // 地区
	private String programLabels; // 节目标签，可选；只写入，目前无人读取
	/**
	 * 0 收费，1 免费。只有服务器返回时才会设置，否则保持默认值 "0"，
	 * 与 BeanChannelInfoList 的约定一致。
	 */
	private String charges = "0";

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

	/**
	 * Returns the stored DPrivateUrl object itself, so changing it changes this bean too; a copy
	 * made through serialization holds its own separate instance.
	 */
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

	public void setProgramLabels(String programLabels) {
		this.programLabels = programLabels;
	}

	public String getCharges() {
		return charges;
	}

	/**
	 * Replaces the "0" default with whatever is passed, including null, after which getCharges
	 * returns that value and no longer the default.
	 */
	public void setCharges(String charges) {
		this.charges = charges;
	}

}
