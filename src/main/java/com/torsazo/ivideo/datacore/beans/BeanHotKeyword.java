/*
 * Pairs one search keyword with its usage count, both plain strings that are null until set and
 * stored as passed.
 */
package com.torsazo.ivideo.datacore.beans;

public class BeanHotKeyword {

	private String keyword; 		// 热词
	private String times; 			// 热词使用次数
	
	public String getKeyword() {
		return keyword;
	}
	public String getTimes() {
		return times;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setTimes(String times) {
		this.times = times;
	}
}
