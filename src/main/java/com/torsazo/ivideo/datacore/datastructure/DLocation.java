/*
 * Loads code/name pairs from a "locations" array into two index-aligned lists and a code-to-name
 * map, and tracks the current location code and its name. setCurrentLocationCode looks the name up
 * in that map, so it yields a name only after parse has loaded the code. It also pushes the code
 * to DataManager's universal vars.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理位置code与name
 */
public class DLocation extends BaseDataStructure {

	public static final String METHOD = "getLocation";
	/**
	 * locationKey.get(i) and locations.get(i) come from the same array item, so index i pairs a
	 * code with its name.
	 */
	private List<String> locationKey = new ArrayList<String>();
	private List<String> locations = new ArrayList<String>();
	private Map<String, String> locationMap = new HashMap<String, String>();

	private String currentLocationCode;
	private String currentLocation;

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (locationKey != null || locations != null) {
			locationKey.clear();
			locations.clear();
		}
		locationMap.clear();

		final JSONArray location = json.getJSONArray("locations");
		for (int i = 0; i < location.length(); i++) {
			JSONObject json_tmp = location.getJSONObject(i);
			// A repeated code adds two list entries, but the map keeps the later name.
			locationMap.put(json_tmp.getString("code"), json_tmp.getString("name"));
			locationKey.add(json_tmp.getString("code"));
			locations.add(json_tmp.getString("name"));
		}
	}

	/**
	 * Returns this instance, so callers reach the lists and the current location through it.
	 */
	public DLocation getBean() {
		return this;
	}

	public String getCurrentLocationCode() {
		return currentLocationCode;
	}

	public void setCurrentLocationCode(String currentLocationCode) {
		this.currentLocationCode = currentLocationCode;
		// currentLocation becomes null if the code was not in the latest parsed response; the code is
		// pushed to the universal vars even then.
		currentLocation = locationMap.get(currentLocationCode);
		DataManager.getInstance().getUniversalVars().setLocation(currentLocationCode);
	}

	public String getCurrentLocation() {
		return currentLocation;
	}

	public List<String> getLocationKey() {
		return locationKey;
	}

	public List<String> getLocations() {
		return locations;
	}

	/**
	 * These are live collections, cleared and refilled by every parse.
	 */
	public Map<String, String> getLocationMap() {
		return locationMap;
	}
}
