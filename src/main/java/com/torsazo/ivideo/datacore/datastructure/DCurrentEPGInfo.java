/*
 * Parses a getCurrentEPGInfo response into now-and-next programme entries. They are kept as a list
 * in response order and as a map keyed by channel id for getCurrentEPGInfoById, and both are
 * cleared and refilled on each parse.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanCurrentEPGInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCurrentEPGInfo extends BaseDataStructure {
	public final static String METHOD = "getCurrentEPGInfo";

	List<BeanCurrentEPGInfo> bean = new ArrayList<BeanCurrentEPGInfo>();
	Map<String, BeanCurrentEPGInfo> beanMap = new HashMap<String, BeanCurrentEPGInfo>();
	@Override
	public void parse(JSONObject obj) throws JSONException {
		//应答命令
		if (null != bean) {
			bean.clear();
		}
		if (null != beanMap) {
			beanMap.clear();
		}
		JSONArray jArray = obj.getJSONArray("currentepgs");
		for (int i = 0; null != jArray && i < jArray.length(); i++) {
			// All nine keys are required; a missing one throws midway and leaves both collections
			// holding only the earlier items.
			JSONObject item = jArray.getJSONObject(i);
			BeanCurrentEPGInfo listEPGInfo = new BeanCurrentEPGInfo();
			listEPGInfo.setChannelID(item.getString("channelID"));
			listEPGInfo.setCurrentProgramName(item.getString("currentProgramName"));
			listEPGInfo.setCurrentProgramDes(item.getString("currentProgramDes"));
			listEPGInfo.setCurrentStartTime(item.getString("currentStartTime"));
			listEPGInfo.setCurrentEndTime(item.getString("currentEndTime"));
			listEPGInfo.setNextProgramName(item.getString("nextProgramName"));
			listEPGInfo.setNextProgramDes(item.getString("nextProgramDes"));
			listEPGInfo.setNextStartTime(item.getString("nextStartTime"));
			listEPGInfo.setNextEndTime(item.getString("nextEndTime"));
			bean.add(listEPGInfo);
			// A channel id seen twice keeps both entries in the list, but the map, and so
			// getCurrentEPGInfoById, returns the later one.
			beanMap.put(listEPGInfo.getChannelID(), listEPGInfo);
		}
	}
	
	public BeanCurrentEPGInfo getCurrentEPGInfoById(String id){
		// An id not in the latest response gives null.
		return beanMap.get(id);
	}
	
	public List<BeanCurrentEPGInfo> getBean(){
		return bean;
	}

}
