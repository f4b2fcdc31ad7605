/*
 * Parses the "hotSearchInfo" array of keyword/times pairs into two forms: a BeanHotKeyword list in
 * response order, and a keyword-to-times map for lookup. Both are cleared at the start of each
 * parse.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanHotKeyword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播热搜
 * 
 */
public class DHotSearchInfo extends BaseDataStructure {

	public static final String METHOD = "getHotSearchInfo";
	List<BeanHotKeyword> bean = new ArrayList<BeanHotKeyword>();
	Map<String,String> beanMap = new HashMap<String,String>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (bean != null) {
			bean.clear();
		}
		if (beanMap != null) {
			beanMap.clear();
		}

		final JSONArray vodArray = json.getJSONArray("hotSearchInfo");
		for (int i = 0; i < vodArray.length(); i++) {
			JSONObject item = vodArray.getJSONObject(i);
			final BeanHotKeyword hotSearchInfo = new BeanHotKeyword();
			hotSearchInfo.setKeyword(item.getString("keyword"));
			hotSearchInfo.setTimes(item.getString("times"));
			// A keyword that appears twice in the response shows up twice in the list, while the
			// map keeps only the later times value.
			beanMap.put(hotSearchInfo.getKeyword(), hotSearchInfo.getTimes());
			bean.add(hotSearchInfo);
		}

	}

	/**
	 * This is the live list, refilled by each parse.
	 */
	public List<BeanHotKeyword> getBean() {
		return bean;
	}
	
	/**
	 * Returns null when the keyword was not in the last parsed response.
	 */
	public String getTimesByKey(String key){
		return beanMap.get(key);
	}
}
