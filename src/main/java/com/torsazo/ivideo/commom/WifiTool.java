/*
 * Remembers the Wi-Fi network the device is on and later switches back to it. saveWifiSsid stores
 * the current SSID in preferences under LAST_WIFI_MSSID. autoSelectWifi looks that name up among
 * the configured networks and enables it, and autoSelectFinish reports whether the device is now
 * on it. saveWifiSsid must therefore have run for the other two to find anything. Every method
 * fetches WifiManager afresh through a process-wide singleton.
 */
package com.torsazo.ivideo.commom;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torsazo.ivideo.LibAppApplication;

import java.util.List;

public class WifiTool {
	private static WifiTool instance = null;

	public final static String LAST_WIFI_SSID = "lastWifiSsid";
	public final static String LAST_WIFI_MSSID = "lastWifiMssid";

	private WifiTool() {
	};

	public static WifiTool getInstance() {
		if (null == instance) {
			instance = new WifiTool();
		}
		return instance;
	}

	/**
	 * Returns false when nothing is saved or the saved name has no configured network. Returns
	 * true when the device is already on that network or connection info is unavailable. Otherwise
	 * it returns enableNetwork's result.
	 */
	public boolean autoSelectWifi() {
		boolean repeat = true;
		int netId = -1;
		WifiManager mWifi = (WifiManager) LibAppApplication.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		String mssid = PreferencesService.getString(LAST_WIFI_MSSID);
		if (!StringUtil.isEmpty(mssid)) {
			netId = getNetWorkId(mssid, mWifi);
		}
		if (netId == -1) {
			repeat = false;
		} else {
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			// 已连接到该网络时无需切换
			if (wifiInfo != null && wifiInfo.getNetworkId() != netId) {
				// Passing true disables the other configured networks so the device attaches to
				// this one.
				repeat = mWifi.enableNetwork(netId, true);
			}
		}
		return repeat;
	}

	public boolean autoSelectFinish() {
		boolean del = false;
		WifiManager mWifi = (WifiManager) LibAppApplication.getInstance()
			.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifi.getConnectionInfo();
		// Compares the raw getSSID value, which has the same form as the stored string because
		// saveWifiSsid saved that same call's result.
		if(wifiInfo != null && mWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED && wifiInfo.getSSID().equals(PreferencesService.getString(WifiTool.LAST_WIFI_MSSID)))
			del = true;
		return del;
	}
	
	public void saveWifiSsid() {
		WifiManager mWifi = (WifiManager) LibAppApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifi.getConnectionInfo();
		if (wifiInfo != null)
			PreferencesService.putString(LAST_WIFI_MSSID, wifiInfo.getSSID());
	}

	private int getNetWorkId(String SSID, WifiManager wifiManager) {
		int netId = -1;
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		if (existingConfigs == null) {
			return netId;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			// Configured networks store SSIDs wrapped in double quotes; the saved name may already
			// be quoted, so both forms are compared; the first match wins and -1 means none.
			if (existingConfig.SSID.equals(SSID) || existingConfig.SSID.equals("\"" + SSID + "\"")) {
				netId = existingConfig.networkId;
				break;
			}
		}
		return netId;
	}
}
