/*
 * Parses a keyword reply into a version string, the raw keyWords JSON text, a list of keyword
 * values and a map from each value back to its JSON key.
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

/* 获取关键字数据结构类 */
public class DVodVoiceKeyWords extends BaseDataStructure {
	public static final String METHOD = "getVodVoiceKeyWords";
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
		// Both keys and bean are cleared before refilling.
		if (keys != null) {
			keys.clear();
		}
		if (bean != null) {
			bean.clear();
		}
		version = json.getString("version");
		JSONObject json1 = json.getJSONObject("keyWords");
		keyWordsStr = json1.toString();
		Iterator<String> it = json1.keys();
		while (it.hasNext()) {
			String key = it.next();
			// Example: {"a":"play","b":"stop"} gives keys [play, stop] and bean {play=a, stop=b};
			// if two keys share a value, the list holds it twice and the map keeps whichever key
			// is iterated last.
			keys.add(json1.getString(key));
			bean.put(json1.getString(key), key);
		}
	}

	public String getVersion() {
		return version;
	}

	public Map<String, String> getBean() {
		return bean;
	}

	public List<String> getKeys() {
		return keys;
	}

}
