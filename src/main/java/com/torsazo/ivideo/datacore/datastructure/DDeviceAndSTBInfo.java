/*
 * Carries the uploadDeviceAndSTBInfo method name; parse ignores the response, so this type holds
 * no data.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import org.json.JSONException;
import org.json.JSONObject;

public class DDeviceAndSTBInfo extends BaseDataStructure {
	public final static String METHOD = "uploadDeviceAndSTBInfo";
	
	@Override
	public void parse(JSONObject obj) throws JSONException {
		//非调用命令
	}
	
}
