/*
 * Holds the serverTime string read by parse; it stays null until parse runs, and getBean returns
 * this same instance.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import org.json.JSONException;
import org.json.JSONObject;

public class DServerTime extends BaseDataStructure{

	public static final String METHOD = "getServerTime";
	private String serverTime;
	
	public DServerTime getBean(){
		return this;
	}
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		serverTime = json.getString("serverTime");
	}

	public String getServerTime() {
		return serverTime;
	}
	
}
