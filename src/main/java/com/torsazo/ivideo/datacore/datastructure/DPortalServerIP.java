/*
 * Reads the portal server address and the isPersistent flag from a response. Both stay null until
 * parse runs, and a missing key throws JSONException.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import org.json.JSONException;
import org.json.JSONObject;

public class DPortalServerIP extends BaseDataStructure {

	public static final String METHOD = "getPortalServerIP";
	private String portalServerIP;
	private String isPersistent;

	@Override
	public void parse(JSONObject json) throws JSONException {
		portalServerIP = json.getString("portalServerIP");
		// Kept as the raw string; no boolean conversion is done.
		isPersistent = json.getString("isPersistent");
	}

	public String getPortalServerIP() {
		return portalServerIP;
	}
	
	public String getIsPersistent(){
		return isPersistent;
	}
	
	public DPortalServerIP getBean() {
		return this;
	}
}
