package com.torsazo.ivideo.datacore.beans;

import java.io.Serializable;

/**
 * One result category of the "search" method ("categorys" array). counts is a number as text;
 * callers parse it with Integer.parseInt.
 *
 * Lists of it are deep-copied through Java serialization (Commom.copyBySerialize).
 */
public class BeanCategorys implements Serializable {
	private static final long serialVersionUID = 5481407794407684823L;

	private String rootType;
	private String subId; // 分类ID
	private String subName; // 分类名称
	private String counts; // 结果数

	public void setRootType(String rootType) {
		this.rootType = rootType;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

}
