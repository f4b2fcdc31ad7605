/*
 * Limits image downloads to five BaseImageDownloader tasks in flight at once and holds the rest in
 * a first-in-first-out list. getImage either queues a request and may start one, or, when there is
 * no URL, goes straight to the error callback. Both listener callbacks free a slot and start the
 * next queued task. On success the bitmap is shown in the task's ImageView, and the request's
 * source object is notified by reflection.
 */
package com.torsazo.ivideo.datacore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.torsazo.ivideo.R;
import com.torsazo.ivideo.datacore.baseclass.BaseImageDownloader;
import com.torsazo.ivideo.datacore.callback.OnImageLoaderListener;
import com.torsazo.ivideo.datacore.datastructure.ImageTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ImageDataManager implements OnImageLoaderListener {
	private static final String CALLBACK_SUCCESS = "onImageSaveCompletion";
	private final static int RUNNING_MAX = 5;
	/**
	 * Count of tasks in flight. It is raised before each start and lowered in each listener
	 * callback, which caps concurrency at RUNNING_MAX (5).
	 */
	private int mRunningCount = 0;

	private static ImageDataManager sInstance = null;
	private Bitmap mDefaultImage;
	private List<ImageTask> mIdleList;

	private ImageDataManager() {
		mRunningCount = 0;
		// This needs SkinManager's context to be set already, that is, SkinManager.setSkinPackage
		// must have run before the first getInstance.
		mDefaultImage = BitmapFactory.decodeResource(SkinManager.getManager().getContext()
				.getResources(), R.drawable.common_default_vod_poster);
		mIdleList = new ArrayList<ImageTask>();
	}

	public static ImageDataManager getInstance() {
		if (sInstance == null) {
			sInstance = new ImageDataManager();
		}
		return sInstance;
	}

	public Bitmap getDefaultBitmap() {
		return mDefaultImage;
	}

	public void getImage(Object source, String localPath, String url, final ImageView image) {
		if (url == null) {
			// With no URL no download runs. A slot is taken and then freed at once by
			// onImageLoaderError, which also starts the next queued task. If all five slots are
			// busy, nothing happens.
			if (mRunningCount < RUNNING_MAX) {
				mRunningCount++;
				onImageLoaderError(new ImageTask(source, localPath, url, image));
			}
		} else {
			// The new task goes to the tail but the head is what starts, so an earlier queued
			// request runs before this one.
			mIdleList.add(new ImageTask(source, localPath, url, image));

			if (mRunningCount < RUNNING_MAX) {
				mRunningCount++;

				BaseImageDownloader task = new BaseImageDownloader(mIdleList.get(0), this);
				mIdleList.remove(0);
				task.exec();
			}
		}
	}

	@Override
	public void onImageLoaderError(ImageTask task) {
		// Example: with 5 running and 2 queued, a failure drops the count to 4, then starts the
		// next queued task and brings the count back to 5.
		mRunningCount--;
		if (mIdleList.size() > 0) {
			mRunningCount++;

			BaseImageDownloader newTask = new BaseImageDownloader(mIdleList.get(0), this);
			mIdleList.remove(0);
			newTask.execute();
		}
	}

	@Override
	public void onImageLoaderComplition(ImageTask task, String bpUUID, Bitmap bp) {
		mRunningCount--;
		if (mIdleList.size() > 0) {
			mRunningCount++;

			BaseImageDownloader newTask = new BaseImageDownloader(mIdleList.get(0), this);
			mIdleList.remove(0);
			newTask.execute();
		}

		// getMethod finds only a public onImageSaveCompletion taking exactly (String, Bitmap,
		// ImageView). If the source has none, the exception is printed and the image stays set.
		if (bp != null && task.getImageView() != null) {
			task.getImageView().setImageBitmap(bp);

			try {
				Method callBack = task.getSource().getClass()
						.getMethod(CALLBACK_SUCCESS, String.class, Bitmap.class, ImageView.class);
				callBack.invoke(task.getSource(), bpUUID, bp, task.getImageView());
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
