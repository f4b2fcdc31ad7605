/*
 * Parses a "localChannelList" array into BeanLocalChannelList objects in response order, copying
 * channel naming and tuning fields as strings. The channelUrl and imageUrl fields arrive as JSON
 * arrays and are wrapped in DPrivateUrl objects built with this parser. Each parse clears the list
 * first, and getBean returns that same list.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanLocalChannelList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地频道列表 
 */
public class DLocalChannelList extends BaseDataStructure {

	public static final String METHOD = "getLocalChannelList";
	List<BeanLocalChannelList> bean = new ArrayList<BeanLocalChannelList>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (bean != null) {
			bean.clear();
		}

		// getJSONArray throws on a missing key, so a response without the list ends parse with an
		// exception and an empty list.
		JSONArray delArray = json.getJSONArray("localChannelList");
		for (int i = 0; delArray != null && i < delArray.length(); i++) {
			JSONObject item = delArray.getJSONObject(i);
			final BeanLocalChannelList listLocalChannels = new BeanLocalChannelList();
			listLocalChannels.setChannelID(item.getString("channelID"));
			listLocalChannels.setChannelName(item.getString("channelName"));
			// The last argument is 0 here and 1 for imageUrl below. DPrivateUrl receives this
			// parser, the raw array and that flag.
			listLocalChannels.setChannelUrl(new DPrivateUrl(this, item.getJSONArray("channelUrl"), 0));
			listLocalChannels.setChannelDes(item.getString("channelDes"));
			listLocalChannels.setImageUrl(new DPrivateUrl(this, item.getJSONArray("imageUrl"), 1));
			listLocalChannels.setOtherInfo(item.getString("otherInfo"));
			listLocalChannels.setOnetID(item.getString("onetID"));
			listLocalChannels.setFreq(item.getString("freq"));
			// freq, networkID, symbolRate, the PIDs and the other tuning values are stored as
			// strings without conversion.
			listLocalChannels.setNetworkID(item.getString("networkID"));
			listLocalChannels.setTsID(item.getString("tsID"));
			listLocalChannels.setServiceID(item.getString("serviceID"));
			listLocalChannels.setModulation(item.getString("modulation"));
			listLocalChannels.setSymbolRate(item.getString("symbolRate"));
			listLocalChannels.setProgramNumber(item.getString("programNumber"));
			listLocalChannels.setVideoPID(item.getString("videoPID"));
			listLocalChannels.setAudioPID(item.getString("audioPID"));
			listLocalChannels.setRank(item.getString("rank"));
			listLocalChannels.setChannelType(item.getString("channelType"));
			listLocalChannels.setHdFlag(item.getString("hdFlag"));
			// A JSONException on any field stops the loop, leaving only the earlier channels in
			// the list.
			bean.add(listLocalChannels);
		}

	}

	public List<BeanLocalChannelList> getBean() {
		return bean;
	}

}
