package com.torsazo.ivideo.lbs;

import android.content.Context;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DDeviceAndSTBInfo;
import com.torsazo.ivideo.stb.StbManager;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCACardTask extends TimerTask implements OnDataManagerListener {
	
	/**
	 * One minute in milliseconds: 1 * 60 * 1000 = 60000.
	 */
	public static final long TIME_INTEVAL = 1 * 60 * 1000; 
	private static Context mContext;
	/**
	 * Static, so it is shared by every instance. Once one upload succeeds, a later task cancels
	 * itself on its first run.
	 */
	private static boolean isUploadAddressFinished = false;
	
	public GetCACardTask(Context context) {
		mContext = context;
	}
	
	@Override
	public void run() {
		// Uploads only after an address has been resolved and before any upload has succeeded. An
		// empty or null CA card number skips this run, and the next period tries again.
		if(LocationUtils.pAddress != null && LocationUtils.pAddress.length() > 0 && !isUploadAddressFinished) {
			// 1. 获取CA卡号
			String caCardNo = StbManager.getInstance().getStbCACardNo();
			if(caCardNo != null && !caCardNo.equals("")) {
				// 2. 绑定设备号与CA卡号
				JSONObject json = new JSONObject();
				try {
					json.put("serialNumber", AndroidSystem.getSerialNumber(mContext));
					json.put("caCardNumber", caCardNo);
					json.put("address", LocationUtils.pAddress);
					json.put("longitude", "" + LocationUtils.pLongitude);
					json.put("latitude", "" + LocationUtils.pLatitude);
					DataManager.getInstance().setData(this, "uploadDeviceAndSTBInfo", DDeviceAndSTBInfo.class, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Until a save completes, each run repeats the upload. After that the task cancels itself
		// and stops the map manager.
		if(isUploadAddressFinished) {
			cancel();
			LocationUtils.stopMapManager();
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> classz, Object data) {
		isUploadAddressFinished = true;
	}

	@Override
	public void onDataLoaderError(Class<?> classz, String errorMethod,
			Integer errorType, String errorString, String responseContent) {
		// An error string of "0" counts as finished. Any other error clears the flag, so the next
		// run uploads again.
		if(errorString != null && errorString.equals("0")) {
			isUploadAddressFinished = true;
		} else {
			isUploadAddressFinished = false;
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> classz, String definedMethod) {
		
	}

}
