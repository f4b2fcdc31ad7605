/*
 * Declares a numeric error code constant for download tasks.
 */
package com.torsazo.ivideo.download;

public class DownloadError {
	public static final int ERR_TASK = 0x1001;
}
