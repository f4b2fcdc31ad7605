package com.torsazo.ivideo.download.callback;

import com.torsazo.ivideo.download.IDownloadTask;

/**
 * 下载管理器监听器
 * 
 */
public interface OnDownloadManagerListener {

	/**
	 * 开始下载
	 * @param task
	 */
	void onStart(IDownloadTask task);
	
	/**
	 * 更新进度
	 * @param task
	 * @param progress
	 */
	void onProgress(IDownloadTask task, int progress);
	
	/**
	 * 下载完成
	 * @param task
	 */
	void onFinish(IDownloadTask task);
	
	/**
	 * 下载错误
	 * @param task
	 */
	void onError(IDownloadTask task);
	
	/**
	 * 删除
	 * @param task
	 */
	void onDelete(IDownloadTask task);
	
	/**
	 * 等待
	 * @param task
	 */
	void onWait(IDownloadTask task);
	
	/**
	 * 停止
	 */
	void onStop(IDownloadTask task);
}
