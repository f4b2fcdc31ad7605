/*
 * Downloads one URL on its own thread into a partial file, resuming from the byte count saved in
 * its bean, and renames the file once the expected size is reached. init must run before start: it
 * fixes the task id as the MD5 of the default URL, fills in a new bean and saves it. The worker
 * reports start, progress, stop, error, finish and delete to the OnDownloadManagerListener it was
 * given, writing bean status and progress to the download table as it goes. stop and delete only
 * set flags that the copy loop reads before each read.
 */
package com.torsazo.ivideo.download;

import android.annotation.SuppressLint;

import com.torsazo.ivideo.CoreIvideoConfig;
import com.torsazo.ivideo.commom.FileUtil;
import com.torsazo.ivideo.datacore.baseclass.BaseSecurityMD5;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.database.SQLiteException;
import com.torsazo.ivideo.datacore.database.SQLiteManager;
import com.torsazo.ivideo.datacore.datastructure.DTableDownloadInfo;
import com.torsazo.ivideo.download.callback.OnDownloadManagerListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadTask implements Runnable, IDownloadTask {

	public static final String TEMP_FILE = ".download";
	public static final String SUFFIX = ".mp4";

	/**
	 * Static, so reads from every DownloadTask count toward the same 1024-chunk threshold in
	 * onProgress.
	 */
	private static int mProgress = 0;

	private static final int BUFFER_SIZE = 64 * 1024;
	public static final String STATUS_WAIT = "wait";
	public static final String STATUS_PROGRESS = "progress";
	public static final String STATUS_FINISH = "finish";
	public static final String STATUS_ERROR = "error";
	public static final String STATUS_IDLE = "idle";

	/**
	 * Stays -1 until a size is read from the bean or the server.
	 */
	private int mFileSize = -1;
	private int mDownloadSize = 0;
	private boolean mAutoRun = false;
	private boolean isRunning = false;
	private String mId = null;

	private BeanTableProgramInfoItem mBean;
	private File mFileDownload;
	private Thread mPreThread;
	private OnDownloadManagerListener mDownloadManagerListener;
	private String mTaskStatus = STATUS_IDLE;
	/**
	 * Volatile because stop() sets it on the caller's thread while the worker thread polls it.
	 */
	private volatile boolean mInterrupt = false;
	/**
	 * Makes the stop path report onDelete instead of onStop.
	 */
	private boolean mDeleteFlag = false;

	public void setTaskStatus(String status) {
		mTaskStatus = status;
	}

	public String getTaskStatus() {
		return mTaskStatus;
	}

	public BeanTableProgramInfoItem getBeanTableProgramInfoItem() {
		return mBean;
	}

	@SuppressLint("SimpleDateFormat")
	public void init(BeanTableProgramInfoItem bean, OnDownloadManagerListener dml) {
		mBean = bean;
		// Task id and file names come from this hash, so two beans with the same default URL share
		// one id and one file.
		mId = BaseSecurityMD5.ToMD5(mBean.getDownLoadUrl().getDefaultUrl().getBytes());
		mFileDownload = new File(CoreIvideoConfig.PATH_DOWNLOAD + File.separator + BaseSecurityMD5.ToMD5(mBean.getDownLoadUrl().getDefaultUrl().getBytes()) + SUFFIX + TEMP_FILE);

		// Only a new bean is filled in; a bean loaded from the table keeps its saved id, sizes and
		// status. For a URL hashing to H the final name is H.mp4 and the partial file
		// H.mp4.download.
		if (mBean.getBeanStatus().equals("statusInit")) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss");
			mBean.setId(mId);
			mBean.setLocalName(mId + SUFFIX);
			mBean.setDownloadTime(sdf.format(date));
			mBean.setLocalPath(CoreIvideoConfig.PATH_DOWNLOAD);
			mBean.setBeanStatus("statusIdle");
			mBean.setContinueStatus(2);
			mBean.setFileSize(0);
			mBean.setProgressSize(0);
		}

		mDownloadManagerListener = dml;
		taskDatabaseWrite();
		DTableDownloadInfo.getInstance().addBean(mBean);
	}

	public void taskDatabaseWrite() {
		// Selection and arguments are stored on the shared table singleton and then passed to
		// insertOrUpdate, so the row is matched by program id and item id. A SQLiteException is
		// only printed.
		DTableDownloadInfo.getInstance().selection = "programId = ? and programItemId = ?";
		DTableDownloadInfo.getInstance().whereArgs = new String[2];
		DTableDownloadInfo.getInstance().whereArgs[0] = mBean.getProgramID();
		DTableDownloadInfo.getInstance().whereArgs[1] = mBean.getProgramItemID();
		try {
			SQLiteManager.getInstance().insertOrUpdate("download", DTableDownloadInfo.COLUMNS, "_id", DTableDownloadInfo.getInstance().getContentValues(mBean), DTableDownloadInfo.getInstance().selection, DTableDownloadInfo.getInstance().whereArgs);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	public int getFileSize() {
		return mFileSize;
	}

	public void setAutoRunFlag(boolean flag) {
		mAutoRun = flag;
	}

	public boolean getAutoRunFlag() {
		return mAutoRun;
	}

	public boolean getRunFlag() {
		return isRunning;
	}

	public void delete() {
		mAutoRun = false;
		mDeleteFlag = true;
		// A running worker reports onDelete itself once it sees the interrupt, because mDeleteFlag
		// is now set.
		if (isRunning) {
			stop();
		} else {
			mDownloadManagerListener.onDelete(this);
		}
	}

	public void start() {
		mInterrupt = false;
		mPreThread = new Thread(this);
		// Set before the thread starts so getRunFlag is already true when startTask checks it
		// again.
		this.isRunning = true;
		mPreThread.start();
	}

	public void stop() {

		// Takes effect at the next loop check, after the current read returns.
		mInterrupt = true;
	}

	private void onProgress(int progress) {
		mProgress++;
		// The listener receives the running total, not this chunk's length. With 64 KiB reads,
		// 1024 chunks is at most 64 MiB between database writes.
		mDownloadSize +=  progress;
		mBean.setProgressSize(mDownloadSize);
		// persist and report progress only every 1024 chunks
		if (mProgress >= 1024) {
			taskDatabaseWrite();
			mProgress = 0;
			mDownloadManagerListener.onProgress(this, mDownloadSize);
		}
	}

	private void onFinish() {
		mAutoRun = false;
		this.isRunning = false;
		mInterrupt = true;
		// Drops the .download suffix so the partial file becomes H.mp4.
		mFileDownload.renameTo(new File(CoreIvideoConfig.PATH_DOWNLOAD + File.separator + BaseSecurityMD5.ToMD5(mBean.getDownLoadUrl().getDefaultUrl().getBytes()) + SUFFIX));
		mBean.setBeanStatus("statusFinish");
		mBean.setContinueStatus(0);
		DTableDownloadInfo.getInstance().addBean(mBean);
		taskDatabaseWrite();
		// The manager then removes the task from the running list and may start the next queued
		// task.
		mDownloadManagerListener.onFinish(this);
	}

	private void onStop() {
		mAutoRun = false;
		this.isRunning = false;
		mInterrupt = true;
		// A deleted task skips saving the bean and lets the manager delete it.
		if (mDeleteFlag) {
			mDownloadManagerListener.onDelete(this);
		} else {
			mBean.setBeanStatus("statusIdle");
			mBean.setContinueStatus(1);
			DTableDownloadInfo.getInstance().addBean(mBean);
			taskDatabaseWrite();
			mDownloadManagerListener.onStop(this);
		}
	}

	private void onError() {
		mAutoRun = false;
		this.isRunning = false;
		mInterrupt = true;
		mBean.setBeanStatus("statusIdle");
		mBean.setContinueStatus(1);
		DTableDownloadInfo.getInstance().addBean(mBean);
		taskDatabaseWrite();
		mDownloadManagerListener.onError(this);
	}

	@Override
	public void run() {
		// A bean already marked finished is just renamed and reported; an idle bean is resumed
		// from its saved progress; any other status does nothing.
		if (mBean.getBeanStatus().equals("statusFinish")) {
			onFinish();
		} else if (mBean.getBeanStatus().equals("statusIdle")) {

			// onStart moves this task to the running list before any bytes are fetched.
			mDownloadManagerListener.onStart(this);
			mBean.setBeanStatus("statusProgress");
			DownloadProcess(mBean.getProgressSize());
		}
	}

	private void _getFileSize() {

		try {

			// Opens a separate connection only for the size; getContentLength returns -1 when the
			// server gives none, and on an exception mFileSize keeps its earlier value.
			URL url = new URL(mBean.getDownLoadUrl().getDefaultUrl() + "?sid=" + "123456");
			URLConnection conn = url.openConnection();
			mFileSize = conn.getContentLength();
			mDownloadSize = 0;
			mBean.setFileSize(mFileSize);
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	private void DownloadProcess(int start) {
		int curPosition = start;
		RandomAccessFile fos = null;
		BufferedInputStream bis = null;

		try {
			byte[] buf = new byte[BUFFER_SIZE];
			URL url = new URL(mBean.getDownLoadUrl().getDefaultUrl() + "?sid=" + "123456");
			URLConnection conn = url.openConnection();

			int end;
			// A stored size of 0 triggers a server query; otherwise the saved size and progress
			// are reused.
			if (mBean.getFileSize() == 0) {
				_getFileSize();
			} else {
				mFileSize = mBean.getFileSize();
				mDownloadSize = mBean.getProgressSize();
			}
			// An unknown size is stored as 0 and reported as an error, so the next attempt queries
			// the server again.
			if (mFileSize < 0) {
				mBean.setFileSize(0);
				onError();
				return;
			}

			if (curPosition == mFileSize) {
				onFinish();
				return;
			}
			end = mFileSize - 1;

			conn.setAllowUserInteraction(true);
			mBean.setBeanStatus("statusProgress");
			taskDatabaseWrite();
			// Must be set before getInputStream connects. Example: size 1000 and start 400 give
			// bytes=400-999, and the file is written from offset 400.
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			fos = new RandomAccessFile(mFileDownload, "rw");
			fos.seek(start);
			bis = new BufferedInputStream(conn.getInputStream());

			while (curPosition < mFileSize) {
				if (mInterrupt) {
					isRunning = false;
					// Saves the exact offset reached so a later start resumes here.
					mBean.setProgressSize(curPosition);
					onStop();

					break;
				}

				int len = bis.read(buf, 0, BUFFER_SIZE);

				// A stream that ends before the expected size is treated as a stop rather than an
				// error.
				if (len == -1) {
					onStop();

					break;
				}
				fos.write(buf, 0, len);
				curPosition += len;
				onProgress(len);
				Thread.yield();
			}
			// Reached after a full copy; a loop left through break has already reported its stop.
			if (curPosition == mFileSize) {
				onFinish();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			onError();
		} catch (IOException e) {
			e.printStackTrace();
			onError();
		} finally {
			FileUtil.closeQuietly(bis);
			FileUtil.closeQuietly(fos);
		}
	}

	@Override
	public String getTaskId() {

		return mId;
	}

	@Override
	public DownloadTask getInstance() {

		return this;
	}

}
