/*
 * Background task that turns an ImageTask's URL into a bitmap, using a file cache under the task's
 * path. doInBackground first tries the cached file; otherwise it downloads the image, writes it to
 * the cache as PNG and decodes it back from there. It returns the cache key on success or null on
 * failure. onPostExecute then reports to the listener, passing either the key and bitmap or an
 * error.
 */
package com.torsazo.ivideo.datacore.absclass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.torsazo.ivideo.CoreUtils;
import com.torsazo.ivideo.datacore.baseclass.BaseSecurityMD5;
import com.torsazo.ivideo.datacore.callback.OnImageLoaderListener;
import com.torsazo.ivideo.datacore.datastructure.ImageTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载下载器
 * 
 */
public abstract class AbsImageDownloader extends AsyncTask<Void, Void, String> {

	/** 加载任务 */
	protected ImageTask mTask;
	/** 加载后的bitmap对象 */
	protected Bitmap mBitmap = null;
	/** 监听器对象 **/
	protected OnImageLoaderListener mListener;
	/** 解码参数 */
	protected BitmapFactory.Options mOptions;
	/** 当前任务UUID */
	protected String UUID;

	/**
	 * 内部构造函数
	 * 
	 * @param task
	 * @param l
	 */
	protected AbsImageDownloader(ImageTask task, OnImageLoaderListener l) {
		// 注入监听器
		mListener = l;
		// 拷贝引用
		mTask = task;
		// 初始化下载参数
		mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// Decoding with these options halves width and height, so an 800x600 cached image yields a
		// 400x300 bitmap in RGB_565, at two bytes per pixel.
		mOptions.inSampleSize = 2;
		mOptions.inPurgeable = true;
		mOptions.inInputShareable = true;
	}

	/**
	 * 主方法，提供下载结果<br>
	 * 返回null时表示失败。<br>
	 * 返回UUID时表示成功，同时bitmap已加载.
	 * 
	 * @return
	 */

	@Override
	protected String doInBackground(Void... params) {
		// The cache file name is the key that BaseSecurityMD5.ToMD5 derives from the URL bytes,
		// which is the same value BaseDataStructure.loaderImage returns.
		UUID = BaseSecurityMD5.ToMD5(mTask.getUrl().getBytes());
		File destFile = new File(mTask.getPath() + File.separator + UUID);
		if (destFile.exists()) {
			try {
				InputStream is = new FileInputStream(destFile);
				mBitmap = BitmapFactory.decodeStream(is, null, mOptions);
				is.close();
				// A cached file that fails to decode falls through to a fresh download, which
				// overwrites it.
				if (mBitmap != null) {
					return UUID;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			URL url = new URL(CoreUtils.getURL(mTask.getUrl()));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			// 判断返回值代码是否为200
			if (conn.getResponseCode() == 200) {
				// This decode uses no options, so the cache keeps the image at full resolution; a
				// non-200 reply leaves mBitmap null and the task fails.
				mBitmap = BitmapFactory.decodeStream(inStream, null, null);
			}
			inStream.close();
			if (mBitmap != null) {
				// 缓冲下载字符流
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(destFile));
				try {
					// 写入硬盘
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
				} finally {
					bos.close();
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// 加载缓冲图片
		try {
			// Re-reading the cached file applies mOptions, so downloaded and cached images come
			// back at the same reduced size.
			InputStream is = new FileInputStream(destFile);
			mBitmap = BitmapFactory.decodeStream(is, null, mOptions);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return UUID;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			mListener.onImageLoaderComplition(mTask, result, mBitmap);
		} else {
			mListener.onImageLoaderError(mTask);
		}
	}

}
