/*
 * Rebuilds a list of beans from the welcomeList array, each with id, name, image URL, description
 * and a nested programs array; the same list is cleared on every parse.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListByHot;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListPrograms;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 数据结构类 */
public class DWelcomeListByHot extends BaseDataStructure {
	public static final String METHOD = "getWelcomeListByHot";
	private List<BeanWelcomeListByHot> bean = new ArrayList<BeanWelcomeListByHot>();

	public List<BeanWelcomeListByHot> getBean() {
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
			BeanWelcomeListByHot tmp = new BeanWelcomeListByHot();
			tmp.setId(item.getString(SJsonKey.ID));
			tmp.setName(item.getString(SJsonKey.NAME));
			tmp.setImageUrl(item.getString(SJsonKey.IMAGE_URL));
			tmp.setDescription(item.getString(SJsonKey.DESCRIPTION));
			// The nested programs array is handed, together with this parser, to the
			// BeanWelcomeListPrograms constructor; a missing programs key throws before the item
			// is added.
			tmp.setPrograms(new BeanWelcomeListPrograms(this, item
					.getJSONArray(SJsonKey.PROGRAMS)));
			bean.add(tmp);
		}
	}
}
