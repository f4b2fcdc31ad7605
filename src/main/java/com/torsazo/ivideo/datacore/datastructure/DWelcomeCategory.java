/*
 * Rebuilds a list of category beans from the columns array of a getWelcomeCategory reply, one bean
 * per element, replacing the previous contents.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 数据结构类 */
public class DWelcomeCategory extends BaseDataStructure {
	public static final String METHOD = "getWelcomeCategory";
	private List<BeanWelcomeCategory> bean = new ArrayList<BeanWelcomeCategory>();

	public List<BeanWelcomeCategory> getBean() {
		return bean;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (bean != null) {
			bean.clear();
		}
		JSONArray column = json.getJSONArray(SJsonKey.COLUMNS);
		// An empty array yields an empty list; a missing key in any element throws mid-loop and
		// leaves only the earlier elements in the list.
		for (int i = 0; i < column.length(); i++) {
			JSONObject item = column.getJSONObject(i);
			BeanWelcomeCategory tmp = new BeanWelcomeCategory();
			tmp.setId(item.getString(SJsonKey.COLUMN_ID));
			tmp.setName(item.getString(SJsonKey.COLUMN_NAME));
			tmp.setDescription(item.getString(SJsonKey.COLUMN_DES));
			tmp.setImageUrl(item.getString(SJsonKey.IMAGE_URL));
			bean.add(tmp);
		}
	}
}
