/*
 * Holds configuration values from a getConfig response and picks which fields to fill from the
 * what value in the request vars. The named getters return the parsed fields, while getValueByKey
 * and getListValueByKey read any key from mResultStr. Before any parse, drmUrl is empty and the
 * other fields are null.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DConfig extends BaseDataStructure {
	public static final String ANDROID_COLUMNS_ID = "31";
	public static final String CONFIG = "0";
	public final static String METHOD = "getConfig";
	private String vodUrl; // 点播的地址
	private String liveUrl; // 直播地址
	private String photoUrl; // 更多,图片地址
	private String payUrl; // 支付地址
	private String checkSwitch; // 查询交易状态开关
	private String androidConfig; // 配置信息
	private String drmUrl = "";// DRM配置信息
	
	public String getAndroidConfig() {
		return androidConfig;
	}

	// 暂未实现，始终返回 false
	public boolean getFlag(String key) {
		return false;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getVodUrl() {
		return vodUrl;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getCheckSwitch() {
		return checkSwitch;
	}

	public DConfig getBean() {
		return this;
	}

	@Override
	public void parse(JSONObject obj) throws JSONException {
		// When what equals CONFIG, all seven fields are read and every key must exist. When it
		// equals ANDROID_COLUMNS_ID, only androidConfig is refreshed. Any other value changes
		// nothing.
		String require = getVars().getString("what");

		if (require.equals("0")) {
			vodUrl = obj.getString("1");
			payUrl = obj.getString("11");
			checkSwitch = obj.getString("21");
			liveUrl = obj.getString("2");
			photoUrl = obj.getString("3");
			androidConfig = obj.getString("31");
			drmUrl = obj.getString("4");//返回DRM配置信息
		} else if (require.equals("31")) {
			androidConfig = obj.getString("31");
		}
	}

	
	public Map<String, String> getListValueByKey(String key) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			// The value is split on commas and keyed by position as strings, so "a,b,c" gives key
			// 0 to a, 1 to b and 2 to c.
			String[] tmp = mResultStr.getString(key).split(",");
			for (int i = 0; i < tmp.length ; i++){
				result.put(String.valueOf(i), tmp[i]);
			}
			return result;
		} catch (JSONException e) {
			// A missing key is logged and yields an empty map, while getValueByKey returns null in
			// the same case.
			e.printStackTrace();
		}
		return result;
	}

	public String getValueByKey(String key) {
		String result = null;
		try {
			result = mResultStr.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getDrmUrl() {
		return drmUrl;
	}

	public void setDrmUrl(String drmUrl) {
		this.drmUrl = drmUrl;
	}

}
