/*
 * Gives a task its id and access to its concrete DownloadTask.
 */
package com.torsazo.ivideo.download;

public interface IDownloadTask {

	public DownloadTask getInstance();

	public String getTaskId();
}
