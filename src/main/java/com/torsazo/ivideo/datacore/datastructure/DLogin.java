/*
 * Handles the login response by storing the token and putting the user and token into
 * DataManager's universal vars. It then starts three queries, against the history, remind and VOD
 * favorite tables. Each query is set up by assigning public selection fields on the table
 * singleton and then calling DataManager.query with this object as the listener. The listener
 * callbacks here do nothing.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class DLogin extends BaseDataStructure implements OnDataManagerListener {

	public static final String METHOD = "login";
	private String token;

	public DLogin() {
		token = "";
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		token = json.getString("token");
		// The user comes from the inherited mVars under "user", not from the response. It must be
		// stored before syncCloud, because each sync reads it back through getUser().
		DataManager.getInstance().getUniversalVars().setUser(mVars.getString("user"));
		DataManager.getInstance().getUniversalVars().setToken(token);

		syncCloud();
	}

	private void syncCloud() {
		syncHistory();
		syncRemind();
		syncVodFav();
	}

	private void syncHistory() {
		// updateFreeToUser and then clearData run before the selection is set and the query is
		// issued.
		DTableHistory.getInstance().updateFreeToUser();
		DTableHistory.getInstance().clearData();
		// 查询当前用户状态为0的记录
		final String selection = "uid = ? and status = ?";
		// Placeholders bind by position: index 0 fills "uid = ?" and index 1 fills "status = ?".
		final String[] selectionArgs = new String[2];
		selectionArgs[0] = DataManager.getInstance().getUniversalVars()
				.getUser();
		selectionArgs[1] = "0";
		DTableHistory.getInstance().selection = selection;
		DTableHistory.getInstance().selectionArgs = selectionArgs;

		// this is passed as the OnDataManagerListener, and its callbacks below are empty.
		DataManager.getInstance().query(DLogin.this, DTableHistory.class);
	}

	private void syncRemind() {
		DTableRemind.getInstance().updateFreeToUser();
		DTableRemind.getInstance().clearData();

		final String selection = "uid = ? and status = ? and remindTime > ?";
		final String[] selectionArgs = new String[3];
		selectionArgs[0] = (DataManager.getInstance().getUniversalVars()
				.getUser());
		selectionArgs[1] = ("0");
		// The current time in milliseconds, as a string, fills "remindTime > ?", so only reminders
		// later than now are selected.
		selectionArgs[2] = (String.valueOf(System.currentTimeMillis()));
		DTableRemind.getInstance().selection = selection;
		DTableRemind.getInstance().selectionArgs = selectionArgs;

		DataManager.getInstance().query(DLogin.this, DTableRemind.class);
	}

	private void syncVodFav() {
		DTableVodFavorite.getInstance().updateFreeToUser();
		DTableVodFavorite.getInstance().clearData();

		String selection = "uid = ? and status = ?";
		String[] selectionArgs = new String[2];
		selectionArgs[0] = DataManager.getInstance().getUniversalVars()
				.getUser();
		selectionArgs[1] = "0";

		DTableVodFavorite.getInstance().selection = selection;
		DTableVodFavorite.getInstance().selectionArgs = selectionArgs;

		DataManager.getInstance().query(DLogin.this, DTableVodFavorite.class);
	}

	/**
	 * 获取token值
	 */
	public String getToken() {
		return token;
	}

	public DLogin getBean() {
		return this;
	}

	/**
	 * Left empty, so save completions, errors and cancels from the sync queries cause no action.
	 */
	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {

	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method, Integer what,
			String status, String msg) {

	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {

	}

}
