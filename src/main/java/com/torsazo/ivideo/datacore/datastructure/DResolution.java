/*
 * Holds the resolution list from a reply, each entry an id, a description and a bitrate, kept both
 * in order and indexed by id. DPrivateUrl reads the list through DataManager to turn resolution
 * ids into bitrate keys. The current selection is set by id and copies that entry's description
 * and bitrate.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanResolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DResolution extends BaseDataStructure {
	
	public static final String METHOD = "getResolution";
	
	/**
	 * The three current fields change only through setCurrentResolutionId; parse leaves them as
	 * they were.
	 */
	private String currentResolutionId;
	private String currentResolutionDes;
	private String currentBitrate;
	/**
	 * parse clears it with the list, so only ids from the last parse stay.
	 */
	private Map<String, BeanResolution> resolutionsMap = new HashMap<String, BeanResolution>();
	private List<BeanResolution> resolutions = new ArrayList<BeanResolution>();
	
	public DResolution getBean(){return this;}
	
	@Override
	public void parse(JSONObject json) throws JSONException {
				
		if( null != resolutions)
			resolutions.clear();
		resolutionsMap.clear();
		
		JSONArray resolution = json.getJSONArray("resolutions");
		
		for(int i=0; i<resolution.length(); i++)
		{
			JSONObject item = resolution.getJSONObject(i);
			BeanResolution tmp = new BeanResolution();
			tmp.setResolutionId(item.getString("resolutionId"));
			tmp.setResolutionDes(item.getString("resolutionDes"));
			tmp.setBitrate(item.getString("bitrate"));
			// A duplicate id leaves the later entry in the map while the list holds both.
			resolutionsMap.put(item.getString("resolutionId"), tmp);
			resolutions.add(tmp);
		}
		
	}
	
	public List<BeanResolution> getAllResolutions()
	{
		return resolutions;
	}
	
	public BeanResolution getResolutionById(String id)
	{
		return resolutionsMap.get(id);
	}

	public String getCurrentResolutionId() {
		return currentResolutionId;
	}

	/**
	 * The id must be in the map from the last parse. Otherwise the lookup returns null and the
	 * next call throws NullPointerException after currentResolutionId has already changed.
	 */
	public void setCurrentResolutionId(String currentResolutionId) {
		this.currentResolutionId = currentResolutionId;
		this.currentResolutionDes = this.resolutionsMap.get(currentResolutionId).getResolutionDes();
		this.currentBitrate = this.resolutionsMap.get(currentResolutionId).getBitrate();
	}

	public String getCurrentResolutionDes() {
		return currentResolutionDes;
	}

	public String getCurrentBitrate() {
		return currentBitrate;
	}
	
	

}
