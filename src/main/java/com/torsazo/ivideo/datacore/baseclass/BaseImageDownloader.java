/*
 * Looks for an image on disk under the task's path, in a file named by BaseSecurityMD5.ToMD5 of
 * the URL bytes, and decodes it into the inherited mBitmap using mOptions. A hit goes straight to
 * the listener with that file name and bitmap. A miss starts execute(), unless getStatus() already
 * reports RUNNING.
 */
package com.torsazo.ivideo.datacore.baseclass;

import android.graphics.BitmapFactory;

import com.torsazo.ivideo.datacore.absclass.AbsImageDownloader;
import com.torsazo.ivideo.datacore.callback.OnImageLoaderListener;
import com.torsazo.ivideo.datacore.datastructure.ImageTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BaseImageDownloader extends AbsImageDownloader {

	/**
	 * The class name
	 */
	public static final String CLASS  = "com.torsazo.ivideo.datacore.baseclass.BaseImageDownloader";
	
	public BaseImageDownloader(ImageTask task, OnImageLoaderListener l) {
		super(task, l);
	}
	
	/**
	 * Convert the cached file to bitmap
	 * 
	 * @return the cache file name, or null if it is not cached
	 */
	private String getImageBitmap() {
		// The same URL always maps to the same file name, so this name serves as the cache key
		// handed to the listener.
		String UUID = BaseSecurityMD5.ToMD5(mTask.getUrl().getBytes());		
		File file = new File(mTask.getPath() + File.separator + UUID);
		if (file.exists()) {
			try {
				InputStream is = new FileInputStream(file);
				mBitmap = BitmapFactory.decodeStream(is, null, mOptions);
				is.close();
				// A file that exists but fails to decode leaves mBitmap null and falls through to
				// return null, so exec treats it as a miss.
				if (mBitmap != null) {
					return UUID;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public void exec() {
		String UUID = getImageBitmap();
		if (UUID == null) {
			// Guards against starting execute() again while a run is already in progress.
			if (this.getStatus() != Status.RUNNING) {
				this.execute();
			}			
		} else {
			mListener.onImageLoaderComplition(mTask, UUID, mBitmap);
		}			
	}

}
