package com.torsazo.ivideo.lbs;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

public class LocationUtils {

	private static BaiduMKSearchListener bMKSearchListener;
	private static BaiduLocationListener bLocationListenner;
	private static BMapManager mapManager;
	
	/**
	 * Set by the reverse-geocode callback. GetCACardTask waits until this is non-empty before it
	 * uploads.
	 */
	public static String pAddress;
	public static double pLatitude;
	public static double pLongitude;
	
	public static void getTerminalAddress(Context context) {
		bMKSearchListener = new BaiduMKSearchListener();
		bLocationListenner = new BaiduLocationListener();
		mapManager = new BMapManager(context);
		mapManager.init( "YOUR_BAIDU_MAP_KEY", new BaiduMKGeneralListener()); // 注册密钥
		mapManager.getLocationManager().setNotifyInternal(10 * 60, 9 * 60); // 每10分钟请求一次
		mapManager.getLocationManager().requestLocationUpdates(bLocationListenner);
		mapManager.start();
	}
	
	/**
	 * Does nothing if getTerminalAddress has not run yet.
	 */
	public static void stopMapManager() {
		if(mapManager != null) {
			mapManager.stop();
		}
	}
	
	/**
	 * 百度地图的位置变化监听
	 */
	static class BaiduLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// GeoPoint takes integer micro-degrees, so 38.914 becomes 38914000. The cast
				// truncates toward zero.
				int latitude = (int) (location.getLatitude() * 1E6);
				int longitude = (int) (location.getLongitude() * 1E6);
				pLatitude = location.getLatitude();
				pLongitude = location.getLongitude();
				
				// 1. 获取位置的详细地址
				MKSearch mSearch = new MKSearch();
				// A new search is made for each fix and bound to the shared manager, so
				// getTerminalAddress must have run first.
				mSearch.init(mapManager, bMKSearchListener);
				// 经纬度除以1E6就是实际的经纬度
				mSearch.reverseGeocode(new GeoPoint(latitude, longitude));
			}
		}
	}

	/**
	 * 百度地图的初始化受监听
	 */
	static class BaiduMKGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {

		}

		@Override
		public void onGetPermissionState(int iError) {

		}
	}

	/**
	 * 百度地图的搜索接口
	 */
	static class BaiduMKSearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// A failed lookup is only logged. pAddress keeps its previous value and location
			// updates continue.
			if (result == null) {
				Log.d("Location", "Get address failed.");
			} else {
				pAddress = result.strAddr;
				// Addresses of more than 50 characters are cut to their first 49, so a stored
				// address is at most 50 characters.
				if(pAddress != null && pAddress.length() > 50) {
					pAddress = pAddress.substring(0, 49);
				}
				// After the first resolved address, updates are removed and the manager stopped,
				// so pAddress is not refreshed again.
				mapManager.getLocationManager().removeUpdates(bLocationListenner);
				mapManager.stop();
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
			
		}
	}
	
}
