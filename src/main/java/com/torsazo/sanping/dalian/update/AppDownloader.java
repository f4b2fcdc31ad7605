/*
 * Downloads an update package to tmp.apk under the app directory in a background task. It retries
 * until the download succeeds or hits a failure that cannot be retried. One shared instance holds
 * a single listener, which the task calls on the UI thread: onStartUpdate once the size is known,
 * onProgressUpdate after each block, then onDownloadFinish with the file path or onDownloadError.
 * mStartDownload reports whether a download is running.
 */
package com.torsazo.sanping.dalian.update;

import android.os.AsyncTask;

import com.torsazo.ivideo.CoreIvideoConfig;
import com.torsazo.ivideo.commom.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class AppDownloader
{
	private static AppDownloader mDownloader;
	OnDownloadProgressListener mListener;
	private Download mDownloadThread;
	private boolean mStartDownload = false;
	private int mFileSize;

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static AppDownloader getInstance()
	{
		if (mDownloader == null)
		{
			mDownloader = new AppDownloader();
		}
		return mDownloader;
	}

	public boolean getDownloadStatus()
	{
		return mStartDownload;
	}

	public void startDownload(String url)
	{
		// Each call starts a new task, and an earlier task keeps running.
		mDownloadThread = new Download();
		mDownloadThread.execute(url);
	}

	/**
	 * Only one listener is kept, so registering another replaces it.
	 */
	public void registerListener(OnDownloadProgressListener l)
	{
		mListener = l;
	}

	public void unRegisterListener()
	{
		mListener = null;
	}

	private class Download extends AsyncTask<String, Integer, String>
	{
		// Set for a failure that another try cannot mend, so the retries end.
		private boolean mFailedForGood = false;

		private String doDownload(String... params){
			mStartDownload = true;
			byte[] buf = new byte[1024];
			int curPosition = 0;
			File destFile = new File(CoreIvideoConfig.PATH_APP + File.separator
					+ "tmp.apk");
			// Each attempt restarts from an empty file, so a retry never appends to a partial
			// download.
			if(destFile.exists()){
				destFile.delete();
			}
			
			try {
				destFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			RandomAccessFile fos = null;
			BufferedInputStream bis = null;
			try
			{

				URL url = new URL(params[0]);
				URLConnection conn = url.openConnection();
				conn.setAllowUserInteraction(true);
				// getContentLength gives -1 when the server sends no length. In that case the loop
				// runs until the end of the stream and no start event is sent.
				mFileSize = conn.getContentLength();
				if (mFileSize != -1)
				{
					// A -1 in the first slot marks the start event, since a published position is
					// always at least 1.
					publishProgress(-1, mFileSize);
				}
				
				fos = new RandomAccessFile(destFile, "rw");
				bis = new BufferedInputStream(conn.getInputStream());
				
				int len = 0;
				// Example: if each read fills the buffer, a 2500-byte file is read as 1024, 1024
				// and 452 bytes, reporting 1024, 2048 and 2500 of 2500.
				while (mFileSize == -1 || curPosition < mFileSize)
				{
					len = bis.read(buf, 0, 1024);
					if (len == -1)
					{
						break;
					}
					fos.write(buf, 0, len);
					curPosition = curPosition + len;
					publishProgress(curPosition, mFileSize);
				}

				bis.close();
				fos.close();
				// When the length is known and the stream ends early, the method returns null, so
				// doInBackground tries again.
				if (mFileSize != -1 && curPosition < mFileSize)
				{
					return null;
				}
			}
			catch (MalformedURLException | FileNotFoundException e)
			{
				// A bad address, or a file the server does not have.
				e.printStackTrace();
				mFailedForGood = true;
				return null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			finally
			{
				FileUtil.closeQuietly(bis);
				FileUtil.closeQuietly(fos);
			}
			return destFile.getPath();
		
	}

		
		@Override
		protected String doInBackground(String... params) {
			String tmp = doDownload(params);
			// Retries every 3 seconds while the result is null. An interrupt ends the task with
			// null.
			while(tmp == null && !mFailedForGood)
			{
				try {
					Thread.sleep(3000);
					tmp = doDownload(params);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}
			return tmp;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared on the UI thread after the last attempt, whatever the result.
			mStartDownload = false;
			if (result == null)
			{
				if (mListener != null)
				{
					mListener.onDownloadError();
				}
			}
			else
			{
				if (mListener != null)
				{
					mListener.onDownloadFinish(result);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values[0] == -1)
			{
				if (mListener != null)
				{
					mListener.onStartUpdate(values[1]);
				}
			}
			else
			{
				if (mListener != null)
				{
					mListener.onProgressUpdate(values[0], values[1]);
				}
			}
		}
	}

	public interface OnDownloadProgressListener
	{
		public void onDownloadFinish(String filePath);

		public void onDownloadError();

		public void onStartUpdate(int fileSize);

		public void onProgressUpdate(int finishSize, int fileSize);
	}
}
