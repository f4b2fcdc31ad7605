/*
 * parse keeps the session ID for getSessionId and also stores it in the universal variables of the
 * DataManager.getInstance() object, so that shared copy changes on every successful parse.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSessionId
 *
 */
public class DSessionId extends BaseDataStructure {

	public static final String METHOD = "getSessionId";
	private String sessionId;
	
	public String getSessionId(){
		return sessionId;
	}
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		sessionId = json.getString("sessionId");
		DataManager.getInstance().getUniversalVars().setSessionId(sessionId);
		
	}

	public DSessionId getBean(){
		return this;
	}
	
}
