/*
 * Parses a getColumnInfoList response into a list of column beans, copying id, name, description,
 * image URL and other info as strings in response order.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanColumnInfoList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DColumnInfoList extends BaseDataStructure {
	public final static String METHOD = "getColumnInfoList";
	
	List<BeanColumnInfoList> bean = new ArrayList<BeanColumnInfoList>();
	
	@Override
	public void parse(JSONObject obj) throws JSONException {
		//应答命令
		if (null != bean) {
			// The list object is reused, so a list from an earlier getBean call now holds the new
			// items.
			bean.clear();
		}
		JSONArray jArray = obj.getJSONArray("columns");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject item = jArray.getJSONObject(i);
			BeanColumnInfoList listColumnInfo = new BeanColumnInfoList();
			// All five keys are required; a missing one throws and leaves only the items already
			// added.
			listColumnInfo.setColumnId(item.getString("columnId"));
			listColumnInfo.setColumnName(item.getString("columnName"));
			listColumnInfo.setColumnDes(item.getString("columnDes"));
			listColumnInfo.setImageUrl(item.getString("imageUrl"));
			listColumnInfo.setOtherInfo(item.getString("otherInfo"));
			
			bean.add(listColumnInfo);
		}
	}
	
	public List<BeanColumnInfoList> getBean(){
		return bean;
	}
	
}
