/*
 * Turns a "welcomeList" JSON response into BeanWelcomeListInfos objects kept in a map keyed by
 * program id. It offers them back as a list, as the live map, or as one chosen field read from
 * every item. parse must run first, and each call empties the map before refilling it, so earlier
 * results vanish. Each bean also keeps its item's raw JSON text, which getListValueById parses
 * again to reach fields by name.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取欢迎界面 
 */
public class DGetWelcomeListInfos extends BaseDataStructure {

	public static final String METHOD = "getWelcomeListInfos";

	private static final String ROOT = "welcomeList";
	public static final String PROGRAM_ID = "programId";
	public static final String DESCRIPTION = "description";
	public static final String IMAGE_URL = "imageUrl";
	public static final String PROGRAM_NAME = "programName";
	public static final String PROGRAM_DES = "programDes";
	public static final String ACTORS = "actors";
	public static final String DIRECTOR = "director";
	public static final String PROGRAM_TIME = "programTime";
	public static final String PROVIDER = "provider";
	public static final String CATEGORY_NAME = "categoryName";

	/**
	 * Keyed by programId, so when two items share an id only the later one stays.
	 */
	private Map<String, BeanWelcomeListInfos> mBean = new HashMap<String, BeanWelcomeListInfos>();

	@Override
	public void parse(JSONObject json) throws JSONException {

		mBean.clear();
		// getJSONArray and every getString below throw JSONException for a missing key. The map
		// was already cleared, so a failure partway through the array leaves only the items read
		// before it.
		final JSONArray jArray = json.getJSONArray(ROOT);
		for (int i = 0; i < jArray.length(); i++) {
			final JSONObject item = jArray.getJSONObject(i);
			final BeanWelcomeListInfos tmp = new BeanWelcomeListInfos();
			// Raw item text is kept so that getListValueById can later read any field, not just
			// the ten copied here.
			tmp.setValue(item.toString());
			tmp.setProgramId(item.getString(PROGRAM_ID));
			tmp.setDescription(item.getString(DESCRIPTION));
			tmp.setImageUrl(item.getString(IMAGE_URL));
			tmp.setProgramName(item.getString(PROGRAM_NAME));
			tmp.setProgramDes(item.getString(PROGRAM_DES));
			tmp.setActors(item.getString(ACTORS));
			tmp.setDirector(item.getString(DIRECTOR));
			tmp.setProgramTime(item.getString(PROGRAM_TIME));
			tmp.setProvider(item.getString(PROVIDER));
			tmp.setCategoryName(item.getString(CATEGORY_NAME));
			mBean.put(tmp.getProgramId(), tmp);
		}
	}

	/**
	 * 所有bean的列表
	 */
	public List<BeanWelcomeListInfos> getArrayBean() {
		// A fresh list is built on each call, in HashMap iteration order rather than response
		// order.
		List<BeanWelcomeListInfos> listBean = new ArrayList<BeanWelcomeListInfos>();
		BeanWelcomeListInfos item;
		Set<Entry<String, BeanWelcomeListInfos>> mEntry = mBean.entrySet();
		Iterator<Entry<String, BeanWelcomeListInfos>> iterator = mEntry
				.iterator();
		while (iterator.hasNext()) {
			item = iterator.next().getValue();
			listBean.add(item);
		}
		return listBean;
	}

	/**
	 * map key , 所有key 对应 所有bean
	 */
	public Map<String, BeanWelcomeListInfos> getMapBean() {
		// This is the live map, not a copy; the next parse clears and refills it.
		return mBean;
	}

	/**
	 * 根据关键字取 对应的值
	 */
	public List<String> getListValueById(String id) {
		List<String> listBean = new ArrayList<String>();
		BeanWelcomeListInfos item;
		Set<Entry<String, BeanWelcomeListInfos>> mEntry = mBean.entrySet();
		Iterator<Entry<String, BeanWelcomeListInfos>> iterator = mEntry
				.iterator();
		while (iterator.hasNext()) {
			item = iterator.next().getValue();
			String tmp = item.getValue();
			try {
				// The argument is used as a JSON key, so "programName" yields every item's program
				// name. Items lacking that key are skipped after a printed stack trace, so the
				// list can be shorter than the map.
				final JSONObject obj = new JSONObject(tmp);
				listBean.add(obj.getString(id));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listBean;
	}
}
