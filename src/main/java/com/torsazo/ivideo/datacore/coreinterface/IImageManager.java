/*
 * Starts an image download for a given URL, and cancels downloading.
 */
package com.torsazo.ivideo.datacore.coreinterface;

public interface IImageManager {
	public void imageDownloadStart(String url);
	public void imageDownloadCancel();
}
