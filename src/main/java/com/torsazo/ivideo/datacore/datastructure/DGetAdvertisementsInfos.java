/*
 * Parses a getAdvertisement response and sorts the ads into three lists by their type field, so
 * types 1, 2 and 3 each go to the matching getAdvBean_ method. The lists are reused across parses
 * and cleared at the start of each one.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanAdvertisementsInfos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DGetAdvertisementsInfos extends BaseDataStructure {
	public final static String METHOD = "getAdvertisement";

	/**
	 * Name of the response array that holds the ad objects.
	 */
	private static final String ROOT = "advertisements";

	public static final String TYPE = "type"; // 广告类型,1=开机广告,2=停留广告,3=暂停广告
	public static final String ADV_ID = "id"; // 广告id
	public static final String CANSKIP_MEMBER = "canSkipMember";// 会员是否可以跳过(1=可以,0=禁止)
	public static final String CANSKIP_GUEST = "canSkipGuest";//游客是否可以跳过(1=可以,0=禁止)
	public static final String DESCRIPTION = "description";//广告描述
	public static final String TITLE = "title";
	public static final String CONTENT_TYPE = "contentType"; // 广告内容类型,1=图片,2=视频
	public static final String TARGETURL = "targetUrl"; // 广告目标地址
	public static final String SHOWURL = "showUrl";// 广告显示地址
	public static final String DURATION = "duration";//广告时长

	public static final String INDEX = "index";//广告排列编号
	
	/**
	 * Split by ad type: _1 holds type 1, _2 type 2 and _3 type 3.
	 */
	private List<BeanAdvertisementsInfos> mListAdvInfos_1 = new ArrayList<BeanAdvertisementsInfos>();
	private List<BeanAdvertisementsInfos> mListAdvInfos_2 = new ArrayList<BeanAdvertisementsInfos>();
	private List<BeanAdvertisementsInfos> mListAdvInfos_3 = new ArrayList<BeanAdvertisementsInfos>();


	public List<BeanAdvertisementsInfos> getAdvBean_1() {
		return mListAdvInfos_1;
	}
	
	public List<BeanAdvertisementsInfos> getAdvBean_2() {
		return mListAdvInfos_2;
	}
	
	public List<BeanAdvertisementsInfos> getAdvBean_3() {
		return mListAdvInfos_3;
	}

	@Override
	public void parse(JSONObject obj) throws JSONException {
		mListAdvInfos_1.clear();
		mListAdvInfos_2.clear();
		mListAdvInfos_3.clear();
		JSONArray jArray = obj.getJSONArray(ROOT);
		// Ads keep response order within each list; the index field is stored on the bean but not
		// used for sorting.
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject item = jArray.getJSONObject(i);
			
			BeanAdvertisementsInfos tmp = new BeanAdvertisementsInfos();
			// Every key listed above is required; a missing one throws and leaves the lists with
			// only the ads read before it.
			tmp.setId(item.getString(ADV_ID));
			tmp.setTitle(item.getString(TITLE));
			tmp.setType(item.getString(TYPE));
			tmp.setIndex(item.getString(INDEX));
			tmp.setContentType(item.getString(CONTENT_TYPE));
			tmp.setDes(item.getString(DESCRIPTION));
			tmp.setShowUrl(item.getString(SHOWURL));
			tmp.setTargetUrl(item.getString(TARGETURL));
			tmp.setDuration(item.getString(DURATION));
			tmp.setCanSkipGuest(item.getString(CANSKIP_GUEST));
			tmp.setCanSkipMember(item.getString(CANSKIP_MEMBER));
			
			// The type is compared as an exact string, so "01", or any type other than 1, 2 or 3,
			// is parsed and then dropped from all lists.
			if (item.getString(TYPE).equals("1")) {//开机广告
				mListAdvInfos_1.add(tmp);
			} else if (item.getString(TYPE).equals("2")) {//停留广告
				mListAdvInfos_2.add(tmp);
			} else if (item.getString(TYPE).equals("3")) {//暂停广告
				mListAdvInfos_3.add(tmp);
			}
			
		}
	}
	
}
