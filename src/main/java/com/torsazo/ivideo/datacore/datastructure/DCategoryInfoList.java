/*
 * Parses a getCategoryInfoList response into a list of category beans holding id, name and count,
 * each copied as a string.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanCategoryInfoList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCategoryInfoList extends BaseDataStructure {
	public final static String METHOD = "getCategoryInfoList";

	private List<BeanCategoryInfoList> bean = new ArrayList<BeanCategoryInfoList>();
	
	@Override
	public void parse(JSONObject obj) throws JSONException {
		//应答命令
		if (null != bean) {
			// The list object is reused and cleared, so a list handed out earlier by getBean holds
			// only the latest response.
			bean.clear();
		}
		JSONArray jArray = obj.getJSONArray("categorys");

		for (int i = 0; null != jArray && i < jArray.length(); i++) {
			JSONObject item = jArray.getJSONObject(i);
			BeanCategoryInfoList listCategoryInfo = new BeanCategoryInfoList();
			// Every key must be present; a missing one makes getString throw and leaves the list
			// with only the items read so far.
			listCategoryInfo.setCategoryId(item.getString("categoryId"));
			listCategoryInfo.setCategoryName(item.getString("categoryName"));
			listCategoryInfo.setCount(item.getString("count"));

			bean.add(listCategoryInfo);
		}
	}
	
	public List<BeanCategoryInfoList> getBean(){
		return bean;
	}
	
}
