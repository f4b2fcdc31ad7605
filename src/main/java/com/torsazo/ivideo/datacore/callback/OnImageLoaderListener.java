/*
 * Callback contract for an image download task: success receives the task, the URL and the decoded
 * Bitmap, and failure receives only the task.
 */
package com.torsazo.ivideo.datacore.callback;

import android.graphics.Bitmap;

import com.torsazo.ivideo.datacore.datastructure.ImageTask;

public interface OnImageLoaderListener {
	
	/**
	 * 图片下载完毕的回调
	 * 
	 * task是当前异步下载的实体，url是下载完毕后的Bitmap的url，bitmap是下载得到的图像。
	 * */
	public void onImageLoaderComplition(ImageTask task,String url,Bitmap bitmap);
	public void onImageLoaderError(ImageTask task);
}
