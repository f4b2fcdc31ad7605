/*
 * Resolves working directories under the external storage root, creating them as needed, and names
 * cached files by the MD5 digest of their URL. getSdcardPath feeds both outputLog2SD here and the
 * image cache path in ImageLoader. Deletion helpers report failure as false rather than throwing.
 */
package com.torsazo.ivideo.commom;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

/**
 * 文件操作辅助类
 */
public class FileUtil {

	// 图片本地存储路径
	public static final String IMAGE_PATH = "u_video/image";

	// 升级包下载路径
	public static final String UPDATE_PATH = "u_video/update";

	// 媒资文件的下载路径
	public static final String DOWNLOAD_PATH = "u_video/download";

	// 日志文件本地存储路径
	public static final String LOG_PATH = "u_video/log";

	/**
	 * Closes c if it is not null; a failure to close is only printed.
	 */
	public static void closeQuietly(Closeable c) {
		// A null argument is accepted and ignored, so callers can pass a stream that may never
		// have been opened.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取sdcard上的存储路径
	 * 
	 * @param path
	 *            指定的目录路径
	 * @return
	 */
	public static String getSdcardPath(String path) {
		// 判断sdcard是否已经挂载
		String imagePath = null;
		// Returns null when external storage is not mounted, and callers treat null as "no
		// storage". When mounted, the path is returned whether or not mkdirs succeeds.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			imagePath = sdDir.getPath() + File.separator + path;
			File file = new File(imagePath);
			if (!file.exists()) // 如果不存在，用mkdirs()生成目录
				file.mkdirs();
		}
		return imagePath;
	}

	/**
	 * 删除文件和文件夹
	 * 
	 * @param fileName
	 * @return boolean
	 */
	public static boolean deleteDirOrFile(String fileName) {
		if (!StringUtil.isEmpty(fileName)) {
			try {
				File file = new File(fileName);
				// Directories are emptied depth-first before being removed themselves. The walk
				// stops at the first entry that fails, which can leave a partly deleted tree. An
				// empty name or any exception yields false.
				if (file.isDirectory()) {
					// 如果是文件夹
					File[] files = file.listFiles();
					for (File tempFile : files) {
						Boolean result = tempFile.isDirectory() ? deleteDirOrFile(tempFile
								.getAbsolutePath()) : tempFile.delete();
						// 如果一个文件没有被删除成功则直接返回false
						if (!result) {
							return false;
						}
					}
					return file.delete();// 最后删除自身
				} else
					// 如果是文件
					return file.delete();
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath) {
		if (!StringUtil.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				// Directories and missing paths are left untouched. For any non-empty path, the
				// result is true whenever no exception occurs, whatever delete reports.
				if (file.isFile()) {// 文件
					file.delete();
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 获取文件名，根据URL获取MD5码
	 * 
	 * @param url
	 *            文件下载URL
	 * @return String 文件名
	 * */
	public static String getFileName(String url) {
		String fileName = null;
		try {
			// Any exception leaves the name null, and callers check for empty. Because the name
			// depends only on the URL's bytes, the same URL always maps to the same file.
			MessageDigest msg = MessageDigest.getInstance("MD5"); // 获取MD5实例
			fileName = Hex.byte2HexStr(msg.digest(url.getBytes()));
		} catch (Exception e) {

		}
		return fileName;
	}

	/**
	 * 输出调试LOG到SDCARD
	 * 
	 * @param filaName
	 * @param logContent
	 *            void
	 */
	public static void outputLog2SD(String filaName, String logContent) {
		String tDir = FileUtil.getSdcardPath(FileUtil.LOG_PATH);
		if (StringUtil.isEmpty(tDir) || StringUtil.isEmpty(filaName)) {
			return;
		}

		// The name is the current time in milliseconds, "_", filaName and ".log". A new file is
		// therefore created for each call rather than appending to an earlier one.
		String fileName = new StringBuilder(String.valueOf(Calendar
				.getInstance().getTimeInMillis()))
				.append("_").append(filaName).append(".log").toString();
		File file;
		try {
			file = new File(new StringBuilder(String.valueOf(tDir))
					.append(File.separator).append(fileName).toString());
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			try {
				out.write(logContent);
				out.flush();
			} finally {
				// Closing in finally releases the writer even when write throws. The exception is
				// then printed and the method returns.
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		return;
	}
}
