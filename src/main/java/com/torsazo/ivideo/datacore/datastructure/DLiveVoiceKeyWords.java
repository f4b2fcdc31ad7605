/*
 * Reads a version string and a "keyWords" object of key/value pairs. It keeps the object's text, a
 * list of its values, and a map from each value back to its key. Each parse clears the list and
 * the map, and version stays "0" until the first parse.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播语音关键字
 * 
 */
public class DLiveVoiceKeyWords extends BaseDataStructure {

	public static final String METHOD = "getLiveVoiceKeyWords";
	private String keyWordsStr = "";
	private String version = "0";
	private Map<String, String> bean = new HashMap<String, String>();
	private List<String> keys = new ArrayList<String>();
	public String getKeyWordsStr() {
		return keyWordsStr;
	}

	public void setKeyWordsStr(String keyWordsStr) {
		this.keyWordsStr = keyWordsStr;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (keys != null) {
			keys.clear();
		}
		bean.clear();

		version = json.getString("version");
		JSONObject keyWords = json.getJSONObject("keyWords");
		// setKeyWordsStr changes only this text; keys and bean still reflect the last parse.
		keyWordsStr = keyWords.toString();
		Iterator<String> it = keyWords.keys();
		while (it.hasNext()) {
			String key = it.next();
			// The map is inverted: for {"a":"play"}, keys gets "play" and bean maps "play" to "a".
			// Two keys with the same value give two list entries but only one map entry, holding
			// the key met later in JSONObject.keys() order.
			keys.add(keyWords.getString(key));
			bean.put(keyWords.getString(key), key);
		}

	}

	public String getVersion() {
		return version;
	}

	public Map<String, String> getBean() {
		return bean;
	}
	
	public List<String> getKeys(){
		return keys;
	}
}
