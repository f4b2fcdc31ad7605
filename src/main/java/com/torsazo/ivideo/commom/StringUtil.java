/*
 * Treats null and the zero-length string alike as empty; a string of spaces counts as not empty.
 */
package com.torsazo.ivideo.commom;

/**
 * 字符串工具类
 */
public class StringUtil {

	//是否为空，或没有字符

	public static boolean isEmpty(String str) {

		if(str==null || "".equals(str)) {
			return true;
		} else {
			return false;
		}

	}




}
