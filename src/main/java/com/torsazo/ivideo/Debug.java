package com.torsazo.ivideo;

import android.util.Log;

/**
 * 用于打印日志
 *
 */
public class Debug {
	
	private static final boolean DEBUG = CoreIvideoConfig.DEBUG_LOG;
	
	public static void printLog(int grade, String tag, String _msg)
	{
		// DEBUG is a compile-time constant, so logging is fixed at build.
		if(!DEBUG)
		{
			return;
		}
		
		// A grade outside VERBOSE through ASSERT prints nothing.
		switch(grade)
		{
			case Log.VERBOSE: 	//详细
				Log.v(tag, _msg);
				break;
			case Log.DEBUG: 	//调试
				Log.d(tag, _msg);
				break;
			case Log.INFO: 		//信息
				Log.i(tag, _msg);
				break;
			case Log.WARN: 		//警告
				Log.w(tag, _msg);
				break;
			case Log.ERROR: 	//错误
				Log.e(tag, _msg);
				break;
			case Log.ASSERT: 	//断言
				Log.wtf(tag, _msg);
				break;
		}
	}
	

}
