/*
 * Rebuilds a list of welcome beans from the welcomeList array, taking programId, description and
 * imageUrl from each element; the same list is cleared on every parse.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 数据结构类 */
public class DWelcomeList extends BaseDataStructure {
	public static final String METHOD = "getWelcomeList";
	private List<BeanWelcomeList> bean = new ArrayList<BeanWelcomeList>();

	public List<BeanWelcomeList> getBean() {
		return bean;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (bean != null) {
			bean.clear();
		}
		JSONArray welcomeLists = json.getJSONArray(SJsonKey.WELCOME_LIST);
		for (int i = 0; i < welcomeLists.length(); i++) {
			JSONObject item = welcomeLists.getJSONObject(i);
			BeanWelcomeList tmp = new BeanWelcomeList();
			// Ids come from programId here, while DWelcomeListByHot reads the same array key but
			// takes ids from id.
			tmp.setId(item.getString(SJsonKey.PROGRAM_ID));
			tmp.setDescription(item.getString(SJsonKey.DESCRIPTION));
			tmp.setImageUrl(item.getString(SJsonKey.IMAGE_URL));
			bean.add(tmp);
		}
	}
}
