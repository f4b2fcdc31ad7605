package com.torsazo.ivideo;

import android.os.Environment;

import java.io.File;

public class CoreIvideoConfig {
	
	public static final boolean DYNC_LOAD_LIBS = true;
	public static final boolean DEBUG = true;
	public static final boolean DEBUG_LOG = true;
	
	/**
	 * 平台类型
	 */
	public static final String TYPE_PHONE = "1";
	public static final String TYPE_PAD = "2";
	
	/**
	 * SDCARD存放的地方
	 */
	public static final String MAIN_PATH_NAME = "U_Video";
	public static final String MAIN_PATH_SKIN = "skin";
	public static final String MAIN_PATH_SKIN_DEFAULT = "default";
	
	public static final String MAIN_PATH_DOWNLOAD = "download";
	
	public static final String MAIN_PATH_IMAGE = "images";	//图片缓存
	
	/**
	 * These paths are built once when the class loads, so they keep the storage root seen at that
	 * moment.
	 */
	public static final String PATH_SKIN = Environment.getExternalStorageDirectory().toString() + File.separator + MAIN_PATH_NAME + File.separator + MAIN_PATH_SKIN;					//皮肤
	public static final String PATH_DOWNLOAD = Environment.getExternalStorageDirectory().toString() + File.separator + MAIN_PATH_NAME + File.separator + MAIN_PATH_DOWNLOAD;		//下载目录
	public static final String PATH_IMAGE = Environment.getExternalStorageDirectory().toString() + File.separator + MAIN_PATH_NAME + File.separator + MAIN_PATH_IMAGE;		//图片缓存
	/**
	 * Parent of the skin, download and image directories above.
	 */
	public static final String PATH_APP = Environment.getExternalStorageDirectory().toString() + File.separator + MAIN_PATH_NAME;		//APP所在的目录
	
	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().toString();
	
	
	/**
	 * 免费用户
	 */
	public final static String FREE_USER = "freeuser";
	
	/**
	 * The separator plus "/DCIM" gives a doubled slash; File treats it as one.
	 */
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString()+ File.separator +"/DCIM";	//图片存放位置
}
