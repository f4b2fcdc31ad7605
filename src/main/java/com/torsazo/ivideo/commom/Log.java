package com.torsazo.ivideo.commom;

import com.torsazo.ivideo.Debug;

/**
 * 日志，交给Debug.printLog输出
 */
public class Log {

	/**
	 * 错误日志
	 */
	public static void e(String tag, String msg) {
		Debug.printLog(android.util.Log.ERROR, tag, msg);
	}
}
