/*
 * Shows an app-update download dialog. On create it sends a finish broadcast, registers itself as
 * the AppDownloader listener, and starts a download from the URL in the DUpdateInfo data unless
 * getDownloadStatus is already true. Progress callbacks drive a bar scaled to 0–1000. When the
 * download finishes, it launches the package installer, queues an INSTALL notification and
 * broadcasts it. Closing the dialog, or any onStop, goes through finishSelf: when the update flag
 * is "1" it closes every activity, and otherwise it caches updateFlag as true.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.datastructure.DUpdateInfo;
import com.torsazo.ivideo.notification.NotificationType;
import com.torsazo.ivideo.notification.NotifyItem;
import com.torsazo.ivideo.notification.NotifyQueue;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.update.AppDownloader;

import java.io.File;

public class DialogUpdateProgressActivity extends AbsBaseActvity implements
		View.OnClickListener, AppDownloader.OnDownloadProgressListener {

	/**
	 * The bar works in thousandths of the download, whatever the size of count.
	 */
	private static final int PROGRESS_MAX = 1000;
	private ImageView mClose;
	private ProgressBar mProgress;
	
	@Override
	public void handleMessage(Message msg) {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		sendBroadcast(new Intent("torsazo.broadcast.activity.finish"));
		setContentView(R.layout.dialog_update_progress);
		
		mClose = (ImageView)findViewById(R.id.update_progress_dialog_close);
		mClose.setOnClickListener(this);
		mProgress = (ProgressBar)findViewById(R.id.update_progress);
		mProgress.setMax(PROGRESS_MAX);
		
		AppDownloader.getInstance().registerListener(this);
		
		// The bar stays indeterminate until the first onStartUpdate or onProgressUpdate callback.
		mProgress.setIndeterminate(true);
		
		// A download is started only when getDownloadStatus returns false; otherwise progress
		// arrives only through the listener registered above.
		if(!AppDownloader.getInstance().getDownloadStatus()){
			DUpdateInfo tmp = DataManager.getInstance().getData(DUpdateInfo.class);
			AppDownloader.getInstance().startDownload(tmp.getBean().getAppUrl());
		}
	}
	
	@Override
	public void onClick(View v){
		if(v.getId()==mClose.getId()){
			finishSelf();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		// Pairs with registerListener in onCreate, so callbacks stop reaching this activity once
		// it is destroyed.
		AppDownloader.getInstance().unRegisterListener();
	}

	@Override
	public void onStartUpdate(int count) {

		mProgress.setIndeterminate(false);
	}

	@Override
	public void onProgressUpdate(int progress, int count) {

		mProgress.setIndeterminate(false);
		
		// Float division avoids integer truncation to 0. For example, 3 of 4 gives 0.75 × 1000 =
		// 750. With count 0, a positive progress becomes Infinity and casts to Integer.MAX_VALUE,
		// which the bar clamps to its max; 0/0 is NaN and casts to 0.
		int _progress = (int) (progress/(float)count*PROGRESS_MAX);
		mProgress.setProgress(_progress);
	}

	@Override
	public void onDownloadFinish(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system installer handle the downloaded file.
		intent.setDataAndType(Uri.fromFile(new File( path)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		
		NotifyItem item = new NotifyItem();
		item.setType(NotificationType.INSTALL);
		
		// The notice id comes from an int extra keyed by NotifyItem's simple class name, and is -1
		// when the extra is absent.
		item.setNoticeId(getIntent().getIntExtra(
				NotifyItem.class.getSimpleName(), -1));
		item.setIcon(R.drawable.ic_update);
		item.setTickerText("软件更新");
		item.setContentTitle("爱互动" + " " + "下载完成");
		item.setContentText("下载完成, 点击安装！");

		item.setExtraData(path);
		NotifyQueue.getInstance().addNotify(item);

		sendBroadcast(new Intent("torsazo.broadcast.notify"));
		
		// finish() later leads to onStop, so finishSelf also runs after a completed download.
		finish();
	}

	@Override
	public void onDownloadError() {
	}
	
	/**
	 * Always finishes this dialog. A flag of "1" (forced update) closes every activity through
	 * ActivityTaskManager; any other flag caches updateFlag as true instead.
	 */
	private void finishSelf(){
		finish();
		
		// 强制更新时关闭所有界面
		if("1".equals(DataManager.getInstance().getData(DUpdateInfo.class).getBean().getFlag())){
			ActivityTaskManager.getInstance().closeAllActivity();
		}else{
			DataManager.getInstance().setCacheData("updateFlag", true);
		}
	}
	
	@Override
	protected void onStop() {
	
		super.onStop();
		
		// onStop also fires when another activity covers this one, such as the installer, so
		// leaving the dialog in any way ends it and applies the flag rule.
		finishSelf();
	}
}
