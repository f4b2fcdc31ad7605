/*
 * Parses a getAppUpdateUrl response into a map from location name to update entry. Callers then
 * pick one location, and its app and plist URLs are copied into fields. Lookups and
 * setCurrentLocationName need parse to have run and the name to exist in the map.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanAppUpdateUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAppUpdateUrl extends BaseDataStructure {

	public final static String METHOD = "getAppUpdateUrl";
	
	//app版本更新内容：Map<locationName, BeanAppUpdateUrl>
	private Map<String, BeanAppUpdateUrl> appUpdate = new HashMap<String, BeanAppUpdateUrl>();
	//当前更新的内容
	private String currentLocationName;
	private String currentAppUrl; //app下载地址，android专用
	private String currentPlistUrl; //iPhone专用

	@Override
	public void parse(JSONObject obj) throws JSONException {
		//应答命令
		if (null != appUpdate) {
			// The map object is reused, so maps returned earlier by getAllAppUpdateInfo empty out
			// too.
			appUpdate.clear();
		}
		
		JSONArray appUpdates = obj.getJSONArray("appUpdate");
		for (int i=0; i < appUpdates.length(); i++){
			JSONObject item = appUpdates.getJSONObject(i);
			BeanAppUpdateUrl tmp = new BeanAppUpdateUrl();
			tmp.setLocationName(item.getString("locationName"));
			tmp.setPlistUrl(item.getString("plistUrl"));
			tmp.setAppUrl(item.getString("appUrl"));
			// Entries are keyed by locationName, so a repeated name keeps only the last item in
			// the array.
			appUpdate.put(item.getString("locationName"), tmp);
		}
	}
	
	public Map<String, BeanAppUpdateUrl> getAllAppUpdateInfo() {
		return appUpdate;
	}
	
	public BeanAppUpdateUrl getAppUpdateInfoByLocationName(String pLocationName) {
		return appUpdate.get(pLocationName);
	}
	
	public String getAppUpdateUrlByLocationName(String pLocationName) {
		// An unknown name makes get return null, so this throws NullPointerException instead of
		// returning null.
		return appUpdate.get(pLocationName).getAppUrl();
	}

	public DAppUpdateUrl getBean() {
		return this;
	}

	public String getCurrentLocationName() {
		return currentLocationName;
	}

	public void setCurrentLocationName(String currentLocationName) {
		// The name is stored before the lookups, so if it is absent the lookup throws and leaves
		// the new name beside the old URLs.
		this.currentLocationName = currentLocationName;
		currentAppUrl = appUpdate.get(currentLocationName).getAppUrl();
		currentPlistUrl = appUpdate.get(currentLocationName).getPlistUrl();
	}

	public String getCurrentAppUrl() {
		return currentAppUrl;
	}

	public String getCurrentPlistUrl() {
		return currentPlistUrl;
	}
	
}
