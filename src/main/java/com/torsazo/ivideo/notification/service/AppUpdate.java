package com.torsazo.ivideo.notification.service;

import android.content.Context;
import android.content.Intent;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DUpdateInfo;
import com.torsazo.ivideo.notification.NotificationType;
import com.torsazo.ivideo.notification.NotifyItem;
import com.torsazo.ivideo.notification.NotifyQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate implements OnDataManagerListener {
	
	private static AppUpdate mUpdate = null;
	private Context mContext;
	/**
	 * Installed version code, set on each update check.
	 */
	private int mVersionCode = -1;
	private boolean mRetried = false;
	
	public static AppUpdate getInstance() {
		if (mUpdate == null)
			mUpdate = new AppUpdate();
		return mUpdate;
	}
	
	public void getUpdateStatus(Context context) {
		// Callbacks use the application object, not the caller's context. That is why
		// startActivity below needs FLAG_ACTIVITY_NEW_TASK.
		mContext =  LibAppApplication.getInstance();
		mVersionCode = AndroidSystem.getVersionCode(context);
		mRetried = false;
		getUpdate(context);
	}
	
	private void getUpdate(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("versionCode", AndroidSystem.getVersionCode(context));
			json.put("mode", AndroidSystem.getMode());
			json.put("serialNumber", AndroidSystem.getSerialNumber(context));
			DataManager.getInstance().setData(this, "getUpdateInfo", DUpdateInfo.class, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> classz, Object data) {
		// Matched by simple class name, so only update info responses act here.
		if (classz.getSimpleName().equals(
				DUpdateInfo.class.getSimpleName())) {
			// 1. get Service Version Code from Server	
			DUpdateInfo dUpdateInfo = DataManager.getInstance().getData(DUpdateInfo.class);
			// Throws NumberFormatException if the server's version code is not numeric.
			int serviceCode = Integer.valueOf(dUpdateInfo.getBean().getVersionCode());
			// 2. compare version and do
			if (mVersionCode < serviceCode) {
				NotifyItem item = new NotifyItem();
				item.setType(NotificationType.UPDATE);
				item.setNoticeId(NotifyItem.UPDATE_NOTICE_ID);
				item.setIcon(R.drawable.ic_update);
				item.setTickerText(LibAppApplication.
						getInstance().getApplicationContext().getString(R.string.software_update));
				item.setContentTitle(LibAppApplication.
						getInstance().getApplicationContext().getString(R.string.ivideo_update));
				item.setContentText(LibAppApplication.
						getInstance().getApplicationContext().getString(R.string.find_update));
				// Queued first; the broadcast then wakes AppNotifyService to post it.
				NotifyQueue.getInstance().addNotify(item);
				mContext.sendBroadcast(new Intent(GBroadcastMessage.BROADCAST_NOTIFY));
				
				Intent intent = new Intent("com.torsazo.ivideo.dialog.DialogUpdate");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}

	@Override
	public void onDataLoaderError(Class<?> classz, String errorMethod,
			Integer errorType, String errorString, String responseContent) {
		if (classz.getSimpleName().equals(
				DUpdateInfo.class.getSimpleName())) {
			// Retries once with the application context. Further errors do not retry.
			if (!mRetried) {
				mRetried = true;
				getUpdate(mContext);
			}
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> classz, String definedMethod) {

	}

}
