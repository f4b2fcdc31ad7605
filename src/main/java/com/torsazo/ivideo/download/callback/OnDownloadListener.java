package com.torsazo.ivideo.download.callback;

import com.torsazo.ivideo.download.IDownloadTask;

/**
 * 下载监听器
 * 
 */
public interface OnDownloadListener {

	/**
	 * 开始下载
	 * @param task
	 */
	void onStart(IDownloadTask task);

	/***
	 * 进度更新
	 * 
	 * @param task
	 * @param progress
	 */
	void onProgress(IDownloadTask task, int progress);

	/**
	 * 结束
	 * 
	 * @param task
	 */
	void onFinish(IDownloadTask task);

	/**
	 * 出现异常
	 * 
	 * @param task
	 * @param type
	 * @param errorMessage
	 */
	void onError(IDownloadTask task, int type, String errorMessage);

	/**
	 * 等待
	 * @param task
	 */
	void onWait(IDownloadTask task);
	
	/**
	 * 停止下载
	 * @param task
	 */
	void onStop(IDownloadTask task);
	
	/**
	 * 删除任务
	 */
	void onDelete();
}
