/*
 * Turns a live-detail search response into channel beans: parse empties the held list, keeps the
 * count string and appends one BeanLiveChannelDetial per liveDetails entry, in array order.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanLiveChannelDetial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSearchLiveDetial extends BaseDataStructure{
	
	public static final String METHOD = "searchLiveDetailByChannel";
	
	/**
	 * Stays "0" until parse runs and is stored as the response gives it, not derived from the list
	 * size.
	 */
	private String count = "0";
	
	List<BeanLiveChannelDetial> listChannels = new ArrayList<BeanLiveChannelDetial>();
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		if(listChannels != null )
			listChannels.clear();
		
		// org.json's getString throws on an absent key, so a missing field stops parsing with only
		// the earlier entries in the list.
		count = json.getString("count");
		JSONArray channelArray = json.getJSONArray("liveDetails");
		for(int i=0; channelArray!= null && i < channelArray.length(); i++ ){
			JSONObject item = channelArray.getJSONObject(i);
			BeanLiveChannelDetial progrem = new BeanLiveChannelDetial();
			progrem.setChannelID(item.getString("channelID"));
			progrem.setChannelName(item.getString("channelName"));
			// setHistoryUrl is called only for a non-empty historyUrl array.
			if(item.getJSONArray("historyUrl")!= null && item.getJSONArray("historyUrl").length()!=0){
				progrem.setHistoryUrl(new DPrivateUrl(this, item.getJSONArray("historyUrl"),2));
			}
			progrem.setProgramName(item.getString("programName"));
			progrem.setProgramID(item.getString("programID"));
			progrem.setStartTime(item.getString("startTime"));
			progrem.setEndTime(item.getString("endTime"));
			listChannels.add(progrem);
		}
		
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<BeanLiveChannelDetial> getListChannels() {
		return listChannels;
	}

	/**
	 * parse clears and fills whichever list was set here.
	 */
	public void setListChannels(List<BeanLiveChannelDetial> listChannels) {
		this.listChannels = listChannels;
	}



}
