/*
 * Parses a live-channel search reply: the count string and a liveChannels array. Each entry
 * becomes a bean with an id, a name, the current program name and a DPrivateUrl image built with
 * scaling 1.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanLiveChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSearchLive extends BaseDataStructure {
	
	public static final String METHOD = "searchLiveChannel";
	private String count = "0";
	List<BeanLiveChannel> bean = new ArrayList<BeanLiveChannel>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		
		// The list is emptied before count is read. A reply missing count or liveChannels leaves
		// it empty, and an entry missing a key leaves it partly filled.
		if( null != bean)
			bean.clear();
		
		count = json.getString("count");
		
		JSONArray channel = json.getJSONArray("liveChannels");
		for(int i = 0; channel != null && i<channel.length(); i++)
		{
			JSONObject item = channel.getJSONObject(i);
			BeanLiveChannel tmp = new BeanLiveChannel();
			tmp.setChannelID(item.getString("channelID"));
			tmp.setChannelName(item.getString("channelName"));
			tmp.setImageUrl(new DPrivateUrl(this, item.getJSONArray("imageUrl"),DPrivateUrl.BITRATE_SMOOTH));
			tmp.setProgramName(item.getString("programName"));
			bean.add(tmp);
		}
	}
	
	public List<BeanLiveChannel> getListChannels() {
		return bean;
	}

	/**
	 * parse clears whatever list this field holds, so a list passed here is emptied and refilled
	 * by the next parse.
	 */
	public void setListChannels(List<BeanLiveChannel> listChannels) {
		this.bean = listChannels;
	}

}
