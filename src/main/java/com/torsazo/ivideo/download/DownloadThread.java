/*
 * Downloads one inclusive byte range of a URL into a file at the same offsets on its own thread,
 * reporting each read's length, and then a stop or finish, to its listener. stopThread sets a
 * volatile flag that the copy loop checks before each read.
 */
package com.torsazo.ivideo.download;

import android.util.Log;

import com.torsazo.ivideo.commom.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;

	private File mFile;
	private URL mUrl;
	private int mStartPosition;
	private int mEndPosition;
	private int curPosition = 0;
	private boolean isRunning = false;
	private volatile boolean mInterrupt = false;

	private OnDwonLoadThreadListener mListener;

	public DownloadThread(OnDwonLoadThreadListener l, URL url, File file, int start, int end) {

		mListener = l;
		mUrl = url;
		mFile = file;
		mStartPosition = start;
		curPosition = start;
		mEndPosition = end;
	}

	public boolean getRunFlag() {

		return isRunning;
	}

	public void stopThread() {

		mInterrupt = true;
	}

	/**
	 * Offset of the last byte written: start 0 plus 1024 bytes read gives 1023; before any read it
	 * is start - 1.
	 */
	public int getProgress() {

		return curPosition - 1;
	}

	@Override
	public void run() {

		Log.v("123", "TID :" + this.getId() + " ----- start :" + mStartPosition + " &&&& end :" + mEndPosition);
		this.isRunning = true;
		byte[] buf = new byte[BUFFER_SIZE];
		URLConnection conn;
		RandomAccessFile fos = null;
		BufferedInputStream bis = null;
		try {
			conn = mUrl.openConnection();
			conn.setAllowUserInteraction(true);
			conn.setRequestProperty("Range", "bytes=" + mStartPosition + "-" + mEndPosition);
			fos = new RandomAccessFile(mFile, "rw");
			fos.seek(mStartPosition);
			bis = new BufferedInputStream(conn.getInputStream());
			// Uses <= because the end offset is inclusive, as in the Range header.
			while (curPosition <= mEndPosition) {
				if (this.mInterrupt) {
					Log.v("321", "TID :" + this.getId() + "------ & interrupt");
					this.isRunning = false;
					mListener.onStop(this);
					return;
				}
				int len = bis.read(buf, 0, BUFFER_SIZE);
				if (len == -1) {
					break;
				}
				fos.write(buf, 0, len);
				curPosition += len;
				mListener.onProgress(this, len);

			}
		} catch (IOException e) {

			// An IO failure is reported as a stop, and onFinish is skipped.
			e.printStackTrace();
			this.isRunning = false;
			mListener.onStop(this);
			return;
		} finally {
			FileUtil.closeQuietly(bis);
			FileUtil.closeQuietly(fos);
		}
		// Only the end of the range or of the stream reaches this point and reports onFinish.
		Log.v("321", "TID :" + this.getId() + "------ & end");
		this.isRunning = false;
		mListener.onFinish(this);
	}

	public interface OnDwonLoadThreadListener {

		void onStop(DownloadThread thread);

		void onFinish(DownloadThread thread);

		/**
		 * len is the byte count of one read, not a running total.
		 */
		void onProgress(DownloadThread thread, int len);
	}

}
