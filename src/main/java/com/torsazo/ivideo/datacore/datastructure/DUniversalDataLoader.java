/*
 * Handles replies for user-level requests, and only a logout reply changes anything. On logout it
 * sets the shared token to the device ID and the user to "freeuser". It then reloads the history,
 * remind and favorite tables for that user by setting a filter on each table singleton and calling
 * DataManager.query with this object as listener. This loader's cancel, error and save callbacks
 * are empty, so those events are ignored here.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

/* 普通数据加载类 */
public class DUniversalDataLoader extends BaseDataStructure implements
		OnDataManagerListener {
	/**
	 * These are method names compared with mResMethod; parse acts on LOG_OUT alone, so a reply for
	 * any other method has no effect.
	 */
	public static final String REGISTER = "register";					// 用户自注册
	public static final String REMOVE_USER = "removeUser";				// 移除用户
	public static final String FEEDBACK = "feedback";					// 意见反馈
	public static final String LOG_OUT = "logout";						// 用户注销
	public static final String SET_DEVICE_INFO = "setDeviceInfo";		// 设置设备的个性化设置信息
	public static final String DEVICE_INFO = "DeviceInfo";				// 更新设备信息
	public static final String CHANGE_PSWD = "changePassword";			// 修改密码

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (mResMethod.equals(LOG_OUT)) {
			// The user must be reset before syncCloud, because each sync reads getUser() into its
			// query arguments.
			DataManager.getInstance().getUniversalVars().setToken(AndroidSystem.getDeviceID());
			/* 初始化用户 */
			DataManager.getInstance().getUniversalVars().setUser("freeuser");
			/* 同步云端 */
			syncCloud();
		}
	}

	/* 从云端更新数据 */
	private void syncCloud() {
		syncHistory();
		syncRemind();
		syncVodFav();
	}

	/* 同步历史记录 */
	private void syncHistory() {
		DTableHistory.getInstance().clearData();
		// The table is cleared first, then its filter is set on the shared singleton, since query
		// receives only the class; the args array length matches the two placeholders.
		DTableHistory.getInstance().selection = "uid = ? and status = ?";
		DTableHistory.getInstance().selectionArgs = new String[2];
		DTableHistory.getInstance().selectionArgs[0] = DataManager.getInstance().getUniversalVars().getUser();
		DTableHistory.getInstance().selectionArgs[1] = "0";
		DataManager.getInstance().query(this, DTableHistory.class);
	}

	/* 同步催看 */
	private void syncRemind() {
		DTableRemind.getInstance().clearData();
		DTableRemind.getInstance().selection = "uid = ? and status = ? and remindTime > ?";
		DTableRemind.getInstance().selectionArgs = new String[3];
		DTableRemind.getInstance().selectionArgs[0] = DataManager.getInstance().getUniversalVars().getUser();
		DTableRemind.getInstance().selectionArgs[1] = "0";
		// The third argument is the current time in milliseconds, so only reminders whose
		// remindTime is after now are selected.
		DTableRemind.getInstance().selectionArgs[2] = String.valueOf(System.currentTimeMillis());
		DataManager.getInstance().query(this, DTableRemind.class);
	}

	/* 同步喜爱 */
	private void syncVodFav() {
		DTableVodFavorite.getInstance().clearData();
		DTableVodFavorite.getInstance().selection = "uid = ? and status = ?";
		DTableVodFavorite.getInstance().selectionArgs = new String[2];
		DTableVodFavorite.getInstance().selectionArgs[0] = DataManager.getInstance().getUniversalVars().getUser();
		DTableVodFavorite.getInstance().selectionArgs[1] = "0";
		DataManager.getInstance().query(this, DTableVodFavorite.class);
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String key) {
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String key, Integer code,
			String status, String msg) {

	}

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object object) {
	}
}
