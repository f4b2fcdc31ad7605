package com.torsazo.ivideo.commom;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

/**
 * 界面工具
 */
public class UITool {

	/** 屏幕宽度(px)，getScreenWidth()时更新 */
	public static int width;

	/** 屏幕高度(px)，getScreenHeight()时更新 */
	public static int height;

	/**
	 * 毫秒转为"HH:mm:ss"，负数按0处理
	 */
	public static String getSeekBarTime(int ms) {
		int total = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total / 60) % 60, total % 60);
	}

	/**
	 * getSeekBarTime()的逆运算："H:m:s"转为毫秒，无法解析返回0
	 */
	public static int getSeekBarShift(String hms) {
		if (hms == null) {
			return 0;
		}
		try {
			int seconds = 0;
			for (String part : hms.trim().split(":")) {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
			return seconds * 1000;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 屏幕宽度(px)，同时保存到width
	 */
	public static int getScreenWidth(Activity activity) {
		width = activity.getResources().getDisplayMetrics().widthPixels;
		return width;
	}

	/**
	 * 屏幕高度(px)，同时保存到height
	 */
	public static int getScreenHeight(Activity activity) {
		height = activity.getResources().getDisplayMetrics().heightPixels;
		return height;
	}
}
