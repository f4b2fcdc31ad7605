/*
 * Tracks download tasks in an idle list and a running list, and starts a task only while fewer
 * than MAX_TASK are running. Callers insert, start, stop and delete tasks by bean. Each
 * DownloadTask runs on its own thread and calls back into this manager through
 * OnDownloadManagerListener. Those callbacks move the task between lists, set its status and
 * forward the event to every registered OnDownloadListener. After a finish, stop, error or delete,
 * the idle list is scanned and the first task with its auto-run flag set is started, which is how
 * queued starts run one after another. Task ids are compared with bean ids or with the MD5 of the
 * bean's default download URL.
 */
package com.torsazo.ivideo.download;

import android.util.Log;

import com.torsazo.ivideo.CoreIvideoConfig;
import com.torsazo.ivideo.datacore.baseclass.BaseSecurityMD5;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableDownloadInfo;
import com.torsazo.ivideo.datacore.factory.BaseFactory;
import com.torsazo.ivideo.download.callback.OnDownloadListener;
import com.torsazo.ivideo.download.callback.OnDownloadManagerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements OnDownloadManagerListener {

	/**
	 * Capacity checked by startTask; with 1, a second start waits with auto-run set until the
	 * running task finishes, stops, fails or is deleted.
	 */
	private static final int MAX_TASK = 1;
	private static DownloadManager mDownloader;

	/**
	 * Tasks change lists only in the callbacks below and in insertTask; a finished task is removed
	 * from running and not put back into idle.
	 */
	private List<IDownloadTask> mListRunningTask = new ArrayList<IDownloadTask>();
	private List<IDownloadTask> mListIdleTask = new ArrayList<IDownloadTask>();
	private List<OnDownloadListener> mListener = new ArrayList<OnDownloadListener>();

	public void registerListener(OnDownloadListener l) {
		if (!mListener.contains(l)) {
			mListener.add(l);
		}
	}

	public void unregisterListener(OnDownloadListener l) {
		if (mListener.contains(l)) {
			mListener.remove(l);
		}
	}

	/**
	 * Lazily builds the single instance on first call; its constructor loads the download table
	 * and rebuilds idle tasks from it.
	 */
	public static DownloadManager getInstance() {
		if (mDownloader == null) {
			mDownloader = new DownloadManager();
		}
		return mDownloader;
	}

	private DownloadManager() {
		// The table must be initialised before createTaskFromDatabase reads idle beans from it.
		DTableDownloadInfo.getInstance().init();
		createTaskFromDatabase();
	}

	/**
	 * Compares the bean's id with task ids; a match in the idle list returns false before the
	 * running list is checked.
	 */
	public boolean isBeanRunning(BeanTableProgramInfoItem bean) {
		for (int i = 0; i < mListIdleTask.size(); i++) {
			if (mListIdleTask.get(i).getTaskId().equals(bean.getId())) {
				return false;
			}
		}
		for (int i = 0; i < mListRunningTask.size(); i++) {
			if (mListRunningTask.get(i).getTaskId().equals(bean.getId())) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Prefers the idle task with this bean's id, else the running one, else null.
	 */
	public IDownloadTask getTaskByBean(BeanTableProgramInfoItem bean) {
		return (getIdleTaskById(bean) != null) ? getIdleTaskById(bean) : getRunningTaskById(bean);
	}

	private IDownloadTask getIdleTaskById(BeanTableProgramInfoItem bean) {
		for (int i = 0; i < mListIdleTask.size(); i++) {
			if (mListIdleTask.get(i).getTaskId().equals(bean.getId())) {
				return mListIdleTask.get(i);
			}
		}
		return null;
	}

	private IDownloadTask getRunningTaskById(BeanTableProgramInfoItem bean) {
		for (int i = 0; i < mListRunningTask.size(); i++) {
			if (mListRunningTask.get(i).getTaskId().equals(bean.getId())) {
				return mListRunningTask.get(i);
			}
		}
		return null;
	}

	/**
	 * An existing task deletes itself and reports back through onDelete, which removes the table
	 * row and notifies listeners; for a running task that happens once its worker stops. With no
	 * task, the row is removed and listeners are notified here.
	 */
	public void deleteTask(BeanTableProgramInfoItem bean) {
		IDownloadTask task = getIdleTaskById(bean);
		if (task != null) {
			task.getInstance().delete();
		} else {
			task = getRunningTaskById(bean);
			if (task != null) {
				task.getInstance().delete();
			} else {
				DTableDownloadInfo.getInstance().deleteBean(bean);
				for (int i = 0; i < mListener.size(); i++) {
					mListener.get(i).onDelete();
				}
			}
		}

	}

	/**
	 * Same per-bean routing as the single delete, but listeners get one extra onDelete after the
	 * loop, besides any fired by the tasks themselves.
	 */
	public void deleteTask(List<BeanTableProgramInfoItem> bean) {
		for (int i = 0; i < bean.size(); i++) {
			IDownloadTask task = getIdleTaskById(bean.get(i));
			if (task != null) {
				task.getInstance().delete();
			} else {
				task = getRunningTaskById(bean.get(i));
				if (task != null) {
					task.getInstance().delete();
				} else {
					DTableDownloadInfo.getInstance().deleteBean(bean.get(i));
				}
			}
		}
		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onDelete();
		}
	}

	public void stopTask(BeanTableProgramInfoItem bean) {
		// Uses the stored bean when the table returns one, so the lookup runs on its saved id.
		BeanTableProgramInfoItem tmp = DTableDownloadInfo.getInstance().getHistoryBeanById(bean);
		if (tmp != null) {
			bean = tmp;
		}
		IDownloadTask task = getRunningTaskById(bean);
		// A running task only gets its interrupt flag set; its worker then calls onStop, which
		// moves it to the idle list.
		if (task != null) {
			task.getInstance().setTaskStatus(DownloadTask.STATUS_IDLE);
			if (task.getInstance().getRunFlag()) {
				task.getInstance().setAutoRunFlag(false);
				task.getInstance().stop();
			} else {
				if (task.getInstance().getAutoRunFlag()) {
					task.getInstance().setAutoRunFlag(false);
				}
			}
		} else {
			task = getIdleTaskById(bean);

			if (task != null) {
				// Clearing auto-run before onStop matters: onStop starts the first idle task with
				// auto-run set, which would otherwise be this same task.
				task.getInstance().setAutoRunFlag(false);
				onStop(task);
				task.getInstance().setTaskStatus(DownloadTask.STATUS_IDLE);
				if (task.getInstance().getRunFlag()) {
					task.getInstance().setAutoRunFlag(false);
					task.getInstance().stop();
				} else {
					if (task.getInstance().getAutoRunFlag()) {
						task.getInstance().setAutoRunFlag(false);
					}
				}
			}
		}
	}

	public void startTask(BeanTableProgramInfoItem bean) {
		BeanTableProgramInfoItem tmp = DTableDownloadInfo.getInstance().getHistoryBeanById(bean);
		// Partial file path: download directory, MD5 of the default URL, then .mp4 and .download,
		// matching DownloadTask's temp file.
		File fileDownload = new File(CoreIvideoConfig.PATH_DOWNLOAD + File.separator + BaseSecurityMD5.ToMD5(bean.getDownLoadUrl().getDefaultUrl().getBytes())
				+ DownloadTask.SUFFIX + DownloadTask.TEMP_FILE);
		// Without a partial file the given bean restarts from byte 0.
		if (!fileDownload.exists()) {
			bean.setProgressSize(0);
		}
		// Only idle tasks can be started; a bean with no idle task does nothing.
		IDownloadTask task = (tmp != null) ? getIdleTaskById(tmp) : getIdleTaskById(bean);
		if (task != null) {
			onWait(task);
			if (!task.getInstance().getRunFlag()) {
				task.getInstance().setAutoRunFlag(true);
				// When the slot is full the task stays in wait status with auto-run set, and a
				// later finish, stop, error or delete scan calls startTask for it again. Example
				// with MAX_TASK 1: A runs and B waits; A finishes, onFinish removes A before
				// scanning, so B's retry sees 0 running and starts.
				if (mListRunningTask.size() < MAX_TASK) {

					task.getInstance().start();
				}

			}
		}
	}

	/**
	 * Duplicate check uses the MD5 of the default URL, the same value DownloadTask.init stores as
	 * the task id.
	 */
	public void insertTask(BeanTableProgramInfoItem bean) {
		for (int i = 0; i < mListIdleTask.size(); i++) {
			if (mListIdleTask.get(i).getTaskId().equals(BaseSecurityMD5.ToMD5(bean.getDownLoadUrl().getDefaultUrl().getBytes()))) {
				Log.v("insertTask", "has task in idle list");
				return;
			}
		}

		for (int i = 0; i < mListRunningTask.size(); i++) {
			if (mListRunningTask.get(i).getTaskId().equals(BaseSecurityMD5.ToMD5(bean.getDownLoadUrl().getDefaultUrl().getBytes()))) {
				Log.v("insertTask", "has task in running list");
				return;
			}
		}

		// Built through BaseFactory by class name; init writes the bean to the database and table,
		// and a new task always joins the idle list.
		DownloadTask task = (DownloadTask) new BaseFactory<IDownloadTask>().getInstance(DownloadTask.class.getName());
		BeanTableProgramInfoItem tmp = DTableDownloadInfo.getInstance().getHistoryBeanById(bean);
		task.init((tmp != null) ? tmp : bean, this);
		Log.v("insertTask", "add task to idle list");
		mListIdleTask.add(task);
	}

	private void createTaskFromDatabase() {
		List<BeanTableProgramInfoItem> list = DTableDownloadInfo.getInstance().getIdleBean();
		for (int i = 0; i < list.size(); i++) {
			insertTask(list.get(i));
		}
	}

	@Override
	public void onStart(IDownloadTask task) {
		Log.v("start", "start task");
		// Invoked from the task's worker thread at the start of run.
		mListRunningTask.add(task);
		mListIdleTask.remove(task);
		task.getInstance().setTaskStatus(DownloadTask.STATUS_PROGRESS);
		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onStart(task);
		}

	}

	@Override
	public void onFinish(IDownloadTask task) {
		Log.v("finish", "finish task");
		mListRunningTask.remove(task);
		task.getInstance().setTaskStatus(DownloadTask.STATUS_FINISH);
		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onFinish(task);
		}
		// Only the first auto-run idle task is started, matching the single running slot.
		for (int i = 0; i < mListIdleTask.size(); i++) {
			if (mListIdleTask.get(i).getInstance().getAutoRunFlag()) {
				startTask((mListIdleTask.get(i).getInstance().getBeanTableProgramInfoItem()));
				break;
			}
		}

	}

	@Override
	public void onStop(IDownloadTask task) {
		Log.v("stop", "stop task");
		mListRunningTask.remove(task);
		// The contains check keeps one entry when stopTask calls this for a task that is already
		// idle.
		if (!mListIdleTask.contains(task)) {
			mListIdleTask.add(task);
		}
		task.getInstance().setTaskStatus(DownloadTask.STATUS_IDLE);
		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onStop(task);
		}
		for (int i = 0; i < mListIdleTask.size(); i++) {
			if (mListIdleTask.get(i).getInstance().getAutoRunFlag()) {
				startTask((mListIdleTask.get(i).getInstance().getBeanTableProgramInfoItem()));
				break;
			}
		}
	}

	@Override
	public void onProgress(IDownloadTask task, int progress) {

		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onProgress(task, progress);
		}
	}

	@Override
	public void onError(IDownloadTask task) {
		Log.v("error", "error task");
		mListRunningTask.remove(task);
		// Failed tasks return to the idle list with error status, and listeners hear about them
		// through onStop.
		mListIdleTask.add(task);
		task.getInstance().setTaskStatus(DownloadTask.STATUS_ERROR);
		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onStop(task);
		}
		for (int i = 0; i < mListIdleTask.size(); i++) {
			if (mListIdleTask.get(i).getInstance().getAutoRunFlag()) {
				startTask((mListIdleTask.get(i).getInstance().getBeanTableProgramInfoItem()));
				break;
			}
		}
	}

	@Override
	public void onWait(IDownloadTask task) {
		Log.v("wait", "wait task");
		// Only updates status and notifies; the task stays in the idle list until its worker calls
		// onStart.
		task.getInstance().setTaskStatus(DownloadTask.STATUS_WAIT);
		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onWait(task);
		}

	}

	@Override
	public void onDelete(IDownloadTask task) {
		Log.v("delete", "delete task");
		// Removes the task from whichever list holds it, then deletes its bean from the table.
		if (mListRunningTask.contains(task)) {

			mListRunningTask.remove(task);
		}
		if (mListIdleTask.contains(task)) {
			mListIdleTask.remove(task);
		}

		DTableDownloadInfo.getInstance().deleteBean(task.getInstance().getBeanTableProgramInfoItem());
		for (int i = 0; i < mListener.size(); i++) {
			mListener.get(i).onDelete();
		}
		for (int i = 0; i < mListIdleTask.size(); i++) {
			if (mListIdleTask.get(i).getInstance().getAutoRunFlag()) {
				startTask((mListIdleTask.get(i).getInstance().getBeanTableProgramInfoItem()));
				break;
			}
		}
	}
}
