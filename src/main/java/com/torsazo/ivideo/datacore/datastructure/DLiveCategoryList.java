/*
 * Parses the "liveCategoryList" array into BeanLiveCategoryList objects that hold category id,
 * name and image URL, in response order. Each parse clears the list before filling it.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanLiveCategoryList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLiveCategoryList extends BaseDataStructure {

	public static final String METHOD = "getLiveCategoryList";
	List<BeanLiveCategoryList> bean = new ArrayList<BeanLiveCategoryList>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (bean != null) {
			bean.clear();
		}

		final JSONArray jArray = json.getJSONArray("liveCategoryList");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject item = jArray.getJSONObject(i);
			final BeanLiveCategoryList listLiveCategory = new BeanLiveCategoryList();
			// Keys are read exactly as "categoryID", "categoryName" and "imageUrl". A missing one
			// throws JSONException and stops the loop with the list only partly filled.
			listLiveCategory.setCategoryID(item.getString("categoryID"));
			listLiveCategory.setCategoryName(item.getString("categoryName"));
			listLiveCategory.setImageUrl(item.getString("imageUrl"));
			bean.add(listLiveCategory);
		}
	}

	/**
	 * The same list instance is returned across parses.
	 */
	public List<BeanLiveCategoryList> getBean() {
		return bean;
	}
}
