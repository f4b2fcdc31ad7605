/*
 * Holds a program total: parse replaces the "0" default with the reply's count string, which
 * getCount returns, and getBean returns this same object.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import org.json.JSONException;
import org.json.JSONObject;

public class DProgramCount extends BaseDataStructure {
	
	public static final String METHOD = "getProgramCount";
	private String count = "0";
	
	public DProgramCount getBean(){return this;}
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		count = json.getString("count");
	}

	public String getCount() {
		return count;
	}

}
