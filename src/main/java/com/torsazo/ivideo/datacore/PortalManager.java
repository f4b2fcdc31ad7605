/*
 * Builds request parameters for portal calls and hands them to DataManager, one method per remote
 * call. Each method fills a JSONObject with string values. It then passes the caller object, the
 * remote method name and the result class to DataManager.setData, or to addArrayData for program
 * lists, so results are handled by DataManager and not returned here. checkUniversalParams looks
 * for shared data DataManager still lacks and requests each missing item with this manager as
 * caller. The instance is created on the first getInstance call and shared after that.
 */
package com.torsazo.ivideo.datacore;

import android.content.Context;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.datastructure.DCategoryInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DConfig;
import com.torsazo.ivideo.datacore.datastructure.DEPGInfoList;
import com.torsazo.ivideo.datacore.datastructure.DLiveCategoryList;
import com.torsazo.ivideo.datacore.datastructure.DLocation;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;
import com.torsazo.ivideo.datacore.datastructure.DResolution;
import com.torsazo.ivideo.datacore.datastructure.DSearch;
import com.torsazo.ivideo.datacore.datastructure.DSearchLive;
import com.torsazo.ivideo.datacore.datastructure.DSearchLiveDetial;
import com.torsazo.ivideo.datacore.datastructure.DServerTime;
import com.torsazo.ivideo.datacore.datastructure.DUpdateInfo;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeList;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeListByHot;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalManager {
	private static PortalManager instance;

	private PortalManager() {
	}

	/**
	 * Creates the shared instance lazily. The constructor is private, so this is the only way to
	 * obtain one.
	 */
	public static PortalManager getInstance() {
		if (instance == null)
			instance = new PortalManager();
		return instance;
	}

	/*
	 * 获取EPG
	 */
	public void getEPG(Object thiz, Date date, String channelID) {
		// The date is formatted as yyyyMMddHHmmss and only its first eight digits (the day) are
		// kept. startTime then ends in 000000 and endTime in 235959, covering the whole calendar
		// day whatever the time of the given date.
		JSONObject vars = new JSONObject();
		try {

			vars.put("channelID", channelID);
			vars.put("startTime", new StringBuilder(DateUtil.getFormatTime(date, "yyyyMMddHHmmss").substring(0, 8))
					.append("000000").toString());
			vars.put("endTime", new StringBuilder(DateUtil.getFormatTime(date, "yyyyMMddHHmmss").substring(0, 8))
					.append("235959").toString());
			// A JSONException from any put skips the request entirely and is only printed.
			DataManager.getInstance().setData(thiz, "getEPGInfoList", DEPGInfoList.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 获取分类信息
	 */

	public void getCategoryInfoList(Object thiz, String columnId) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("columnId", columnId);
			DataManager.getInstance().setData(thiz, "getCategoryInfoList", DCategoryInfoList.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void getProgramInfoList(Object thiz, String columnId, String categoryId, String start, String end,
			String programName, String queryValue, String sortType, String year, String location) {
		JSONObject vars = new JSONObject();
		try {
			// A null argument removes the key rather than sending null, since JSONObject.put with
			// a null value removes the name.
			vars.put("columnId", columnId);
			vars.put("categoryId", categoryId);
			vars.put("start", start);
			vars.put("end", end);
			vars.put("programName", programName);

			vars.put("sortType", sortType);
			vars.put("year", year);
			vars.put("location", location);
			// Program lists go through addArrayData rather than setData, unlike the other requests
			// here.
			DataManager.getInstance().addArrayData(thiz, "getProgramInfoList", DProgramInfoList.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getProgramInfo(Object thiz, String programId, String assetId, String providerID) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("programId", programId);
			vars.put("assetId", assetId);
			vars.put("providerID", providerID);
			DataManager.getInstance().setData(thiz, "getProgramInfo", DProgramInfo.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getProgramInfoByLabel(Object thiz, String columnId, String categoryId, String start, String end,
			String labelName) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("columnId", columnId);
			vars.put("categoryId", categoryId);
			vars.put("start", start);
			vars.put("end", end);
			vars.put("labelName", labelName);

			// This sends the remote call getProgramInfosByLabel, yet its result uses the same
			// DProgramInfo class as getProgramInfo.
			DataManager.getInstance().setData(thiz, "getProgramInfosByLabel", DProgramInfo.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getProgramInfoItem(Object thiz, String programId, String assetID, String providerID, String episodeID) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("programId", programId);
			// The key here is assetID, while getProgramInfo sends assetId.
			vars.put("assetID", assetID);
			vars.put("providerID", providerID);
			vars.put("episodeID", episodeID);
			DataManager.getInstance().setData(thiz, "getProgramInfoItem", DProgramInfoItem.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void searchVod(Object thiz, String keyword, String subId, int start, int end, int type) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("keyword", keyword);
			// Paging bounds are sent as decimal strings, so start 0 and end 19 become "0" and
			// "19". rootType is fixed at "2" and columnSize is sent empty.
			vars.put("start", String.valueOf(start));
			vars.put("end", String.valueOf(end));
			vars.put("rootType", "2");
			vars.put("subId", subId);
			vars.put("columnSize", "");
			vars.put("type", String.valueOf(type));
			DataManager.getInstance().setData(thiz, "search", DSearch.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void searchLiveChannel(Object thiz, String keyword, int start, int end) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("keyword", keyword);
			vars.put("start", String.valueOf(start));
			vars.put("end", String.valueOf(end));
			// Results arrive as DSearchLive. Paging uses the same string encoding as searchVod.
			DataManager.getInstance().setData(thiz, "searchLiveChannel", DSearchLive.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void searchLiveDetailByChannel(Object thiz, String keyword, String channelID, int start, int end) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("keyword", keyword);
			vars.put("channelID", channelID);
			vars.put("start", String.valueOf(start));
			vars.put("end", String.valueOf(end));
			// Results arrive as DSearchLiveDetial, filtered by both the keyword and channelID.
			DataManager.getInstance().setData(thiz, "searchLiveDetailByChannel", DSearchLiveDetial.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 获取频道和节目单
	 */
	public void getChannelInfoList(Object thiz, int start, int end, String channelName, String programName,
			String sortType, String channelType) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("start", start + "");
			vars.put("end", end + "");
			vars.put("channelName", channelName);
			vars.put("programName", programName);
			vars.put("sortType", sortType);
			vars.put("channelType", channelType);
			// This sends the same remote call and the same keys as getChannelInfoListCoke, so the
			// two methods build identical requests.
			DataManager.getInstance().setData(thiz, "getChannelInfoListCoke", DChannelInfoList.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getChannelInfoListCoke(Object thiz, int start, int end, String channelName, String programName,
			String sortType, String channelType) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("start", start + "");
			vars.put("end", end + "");
			vars.put("channelName", channelName);
			vars.put("programName", programName);
			vars.put("sortType", sortType);
			vars.put("channelType", channelType);
			DataManager.getInstance().setData(thiz, "getChannelInfoListCoke", DChannelInfoList.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getResolution(Object thiz) {
		JSONObject vars = new JSONObject();
		// There are no parameters, but an empty object is still passed.
		DataManager.getInstance().setData(thiz, "getResolution", DResolution.class, vars);
	}

	public void getLiveCategoryList(Object thiz) {
		JSONObject vars = new JSONObject();
		DataManager.getInstance().setData(thiz, "getLiveCategoryList", DLiveCategoryList.class, vars);
	}

	public void getConfig(Object thiz) {
		JSONObject vars = new JSONObject();
		try {
			// Only the put is inside the try, so setData runs even if the put throws.
			vars.put("what", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataManager.getInstance().setData(thiz, "getConfig", DConfig.class, vars);
	}

	public void getServerTime(Object thiz) {
		JSONObject vars = new JSONObject();
		try {
			// An empty dateFormat value is sent.
			vars.put("dateFormat", "");
			DataManager.getInstance().setData(thiz, "getServerTime", DServerTime.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 检测必须获取的信息
	 */
	private boolean checkUniversalParams() {
		// Counts each piece of shared data still missing and fires a request for it with this
		// manager as caller. It returns true only when nothing was missing, so false means
		// requests were just sent, not that they failed.
		int eCout = 0;

		/*
		 * 获取定位信息
		 */
		if (StringUtil.isEmpty(DataManager.getInstance().getUniversalVars().getLocation())) {
			// Location falls back to saved preferences. The stored name is checked for emptiness,
			// but the stored code is what gets copied into the universal vars. A new getLocation
			// request goes out only when no name is saved.
			if (StringUtil.isEmpty(PreferencesService.getStringById(LibAppApplication.getInstance(),
					"current.location.name"))) {
				eCout++;
				getLocation(this);// 假如没有定位信息 则重新定位
			} else {
				DataManager.getInstance().getUniversalVars().setLocation(
						PreferencesService.getStringById(LibAppApplication.getInstance(),
								"current.location.code"));
			}
		}

		if (DataManager.getInstance().getData(DResolution.class) == null) {
			eCout++;
			getResolution(this);
		}

		/*
		 * 频道列表
		 */
		if (DataManager.getInstance().getData(DChannelInfoList.class) == null) {
			eCout++;
			// Requests channels from index 0 to 1000 with sortType "2" and empty name and type
			// filters.
			getChannelInfoList(this, 0, 1000, "", "", "2", "");
		}
		/*
		 * 直播分类
		 */
		if (DataManager.getInstance().getData(DLiveCategoryList.class) == null) {
			eCout++;
			getLiveCategoryList(this);
		}

		if (DataManager.getInstance().getData(DConfig.class) == null) {
			eCout++;
			getConfig(this);
		}


		// The counter only goes up, so this is the same as eCout == 0.
		return eCout <= 0 ? true : false;
	}



	public void getWelcomeList(Object thiz) {
		JSONObject vars = new JSONObject();
		DataManager.getInstance().setData(thiz, "getWelcomeList", DWelcomeList.class, vars);
	}

	public void getLocation(Object thiz) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("cityCode", "");
			DataManager.getInstance().setData(thiz, "getLocation", DLocation.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getUpdateInfo(Object thiz, Context context) {
		JSONObject vars = new JSONObject();
		try {
			// On a pad the universal type is switched to "2" and versionCode "0" is sent. After
			// the request, outside the try, the type is set to "1" even if a put threw, and "1" is
			// the value left behind.
			if (DataManager.getInstance().getCacheData("isPad") != null) {
				DataManager.getInstance().getUniversalVars().setType("2");
				vars.put("versionCode", "0");
			} else {
				vars.put("versionCode", AndroidSystem.getVersionCode(context));
			}
			vars.put("mode", AndroidSystem.getMode());
			// Device mode and serial number are sent with the request in every case.
			vars.put("serialNumber", AndroidSystem.getSerialNumber(context));
			DataManager.getInstance().setData(thiz, "getUpdateInfo", DUpdateInfo.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (DataManager.getInstance().getCacheData("isPad") != null) {
			DataManager.getInstance().getUniversalVars().setType("1");
		}
	}

	public void getWelcomeListInfos(Object thiz, int counts, String columId) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("counts", "" + counts);
			vars.put("columnId", "");
			// Uses the three-argument setData, which takes no caller object. columnId is always
			// sent empty, and counts is sent as a string.
			DataManager.getInstance().setData("getWelcomeListInfos", DWelcomeListByHot.class, vars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



}
