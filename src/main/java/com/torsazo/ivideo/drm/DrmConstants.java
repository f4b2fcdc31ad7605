/*
 * Error-code strings compared against an authorization reply's errorcode; the dialog code maps
 * four of them to messages and shows a generic message for any other code.
 */
package com.torsazo.ivideo.drm;

public class DrmConstants {
	
	
	public static final String RIGHT_OK = "0";
	public static final String RIGHT_UNDEFINE = "9999";
	public static final String NO_RIGHT= "NO_Right";
	public static final String OK= "OK";
	public static final String USER_TOKEN_OUT_TIME= "0671";
	public static final String USER_AUTH_ERROR= "0662";
	public static final String USER_NO_RIGHT= "1011";
	/** 用户未登录*/
	public static final String USER_ALREADY_LOGON= "9982";
	/** 用户名不存在*/
	public static final String USER_NOT_EXIT= "9984";
	/** 用户信息查询失败*/
	public static final String USER_QUERY_FAIL= "9983";

}
