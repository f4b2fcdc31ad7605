/*
 * Static helpers that build layout parameters and cut an hour and minute out of a compact time
 * string.
 */
package com.torsazo.sanping.dalian.widget;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Utils {

	private static FrameLayout.LayoutParams params;

	/**
	 * 使用 FL_LAYOUT() 代替 new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	 * LayoutParams.MATCH_PARENT);
	 * 
	 * @return
	 */
	public static FrameLayout.LayoutParams FL_LAYOUT() {
		// Lazily creates one MATCH_PARENT params object and returns that same instance to every
		// caller, so a change to it affects every view using it.
		if (null == params) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		return params;
	}

	/**
	 * 使用 LL_MARGINS() 代替 new LinearLayout.LayoutParams(width, height) 并设置边距
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	public static LinearLayout.LayoutParams LL_MARGINS(int width, int height, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams paramsMargins = new LinearLayout.LayoutParams(width, height);
		paramsMargins.setMargins(left, top, right, bottom);
		return paramsMargins;
	}

	public static String formatTimeByType(String time, String type) {

		String ret = null;
		// For "yyyyMMdd" nothing is set and null is returned; any type other than the two also
		// gives null.
		if (type.equals("yyyyMMdd")) {

		} else if (type.equals("HH:mm")) {
			// time must have at least 12 characters: characters 8 and 9 are the hour and 10 and 11
			// the minute, so if characters 8 to 11 are 1530 the result is "15:30".
			ret = time.substring(8, 10);
			ret += ":" + time.substring(10, 12);

		}

		return ret;

	}

}
