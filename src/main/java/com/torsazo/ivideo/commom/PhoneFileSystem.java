/*
 * Reports the size and free space of the external storage volume in GB and builds storage paths,
 * preferring external storage when it is mounted and falling back to a /data/data/ prefix
 * otherwise. The constructor captures StatFs once, so both size getters describe the volume found
 * at construction time, while the static path helpers check the mount state on every call.
 */
package com.torsazo.ivideo.commom;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 手机内存 与SDcard存储信息
 */
public class PhoneFileSystem {

	public static String SD_PHOTOS_PATH = "/sdcard/DCIM/camera";
	
	public static String PHONE_PHOTOS_PATH = "/stystm/DCIM/camera";
	//下载到手机sd卡默认目录
	public static String DOWNLOAD_VIDEO_PATH = "/sdcard/U_video/download";

	private File sdcardDir;

	private StatFs statFs;

	public PhoneFileSystem() {
		sdcardDir = Environment.getExternalStorageDirectory();
		
		// statFs stays null when no external directory is returned, which makes both size getters
		// return -1.
		if (sdcardDir != null) {
			statFs = new StatFs(sdcardDir.getPath());
		}		
	}
		
	
	/** 获取SD卡总容量，当获取不到时返回-1 */
	public float getTotalSize() {
		if (statFs != null) {
			long nTotalBlocks = statFs.getBlockCount();
			long nBlockSize = statFs.getBlockSize();
			// Bytes times 10, integer-divided by 2^30, then divided by 10.0f, gives GiB truncated
			// to one decimal: 2,000,000 blocks of 4096 bytes give 81,920,000,000 / 1,073,741,824 =
			// 76, so 7.6.
			float nSdTotalSize = (nTotalBlocks * nBlockSize * 10) 
				/ (long) Math.pow(2.0, 30) / 10.0f;
			return nSdTotalSize;
		} else {
			return -1;
		}
	}

	/** 获取SD卡可用空间，当获取不到时返回-1 */
	public float getAvailableSize() {
		if (statFs != null) {
			long nAvailaBlock = statFs.getAvailableBlocks();
			long nBlockSize = statFs.getBlockSize();
			float nSdAvailableSize = (nAvailaBlock * nBlockSize * 10)
					/ (long) Math.pow(2.0, 30) / 10.0f;
			return nSdAvailableSize;
		} else {
			return -1;
		}
	}

	/** 获取存储路径
	 * @param path:相对存储路径
	 * */
	public static String getPath(String path) {
		// getSdCardPath returns null only when external storage is not mounted, so that is the one
		// case that falls back to the internal path.
		if(null!=getSdCardPath(path)){
			return getSdCardPath(path);
		}else{
			return getPhoneCardPath(path);
		}
		
	}
	
	public static String getSdCardPath(String path) {
		// 判断sd卡是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录	 
			return sdDir + File.separator +path; //Environment.getExternalStorageDirectory() 存储卡目录
		}
		return null;
	}
	public static String getPhoneCardPath(String path) {
		return "/data/data/" + path;   //手机内部卡目录
	}
	
	
	/** 
	 * 取得下载目录地址
	 */
	public static String getDownloadPath() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(PhoneFileSystem.DOWNLOAD_VIDEO_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return PhoneFileSystem.DOWNLOAD_VIDEO_PATH;
		}
		return null;
	}

}
