package com.torsazo.ivideo.commom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，服务器时间 = 本机时间 + timeOffset
 */
public class DateUtil {

	/** 服务器时间减本机时间(ms) */
	public static long timeOffset = 0;

	/** EPG时间格式 */
	private static final String PATTERN_EPG = "yyyyMMddHHmmss";

	/**
	 * 当前服务器时间(ms)
	 */
	public static long getServerTime() {
		return System.currentTimeMillis() + timeOffset;
	}

	/**
	 * 当前服务器时间(ms)，同getServerTime()
	 */
	public static long getServerCurrentTime() {
		return getServerTime();
	}

	/**
	 * 按pattern解析时间，解析失败时返回当前服务器时间(不返回null)
	 */
	public static Date getDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (Exception e) {
			e.printStackTrace();
			return new Date(getServerTime());
		}
	}

	/**
	 * 把时间文字转为outPattern格式。14位数字按yyyyMMddHHmmss解析，其他纯数字按毫秒数解析；
	 * 无法解析时返回""
	 */
	public static String parseTime(String text, String outPattern) {
		if (text == null) {
			return "";
		}
		String s = text.trim();
		if (s.length() == 0) {
			return "";
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return "";
			}
		}
		try {
			Date date;
			if (s.length() == PATTERN_EPG.length()) {
				date = new SimpleDateFormat(PATTERN_EPG, Locale.US).parse(s);
			} else {
				date = new Date(Long.parseLong(s));
			}
			return getFormatTime(date, outPattern);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 把毫秒时间转为outPattern格式
	 */
	public static String parseTime(long millis, String outPattern) {
		return getFormatTime(new Date(millis), outPattern);
	}

	/**
	 * 按pattern格式化时间，失败返回""
	 */
	public static String getFormatTime(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 媒体时长(ms)转为"mm:ss"，超过一小时为"h:mm:ss"
	 */
	public static String stringForTime(int ms) {
		int total = Math.max(ms, 0) / 1000;
		int seconds = total % 60;
		int minutes = (total / 60) % 60;
		int hours = total / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
