package com.torsazo.ivideo;

public class AppConfig 
{
	/**
	 * 平台类型
	 */
	public static final String PLATFORM_TYPE_PHONE = "1";
	public static final String PLATFORM_TYPE_PAD = "2";
	/**
	 * Not final, so it can be reassigned at run time; starts as phone.
	 */
	public static String PLATFORM_TYPE = PLATFORM_TYPE_PHONE;
	
	/**
	 * 大连......俄罗斯
	 */
	public static final int VERSION_DALIAN = 1;
	public static final int VERSION_RUSSIA = 2;
	public static int VERSION = VERSION_DALIAN;

	
	public static final boolean DEBUG = true;
}
