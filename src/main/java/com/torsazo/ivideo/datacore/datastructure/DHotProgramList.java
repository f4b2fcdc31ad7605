/*
 * Parses a "hotProgramList" JSON array into BeanHotProgramList objects, one per item, kept in
 * response order. Each parse clears the list first, and getBean hands out that same list.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanHotProgramList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DHotProgramList extends BaseDataStructure {

	public static final String METHOD = "getHotProgramList";
	private List<BeanHotProgramList> bean;

	public DHotProgramList() {
		bean = new ArrayList<BeanHotProgramList>();
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		if (bean != null) {
			bean.clear();
		}

		// Any absent key makes getJSONArray or getString throw, which leaves the list holding only
		// the items read before the failure.
		final JSONArray hotProgramList = json.getJSONArray("hotProgramList");

		for (int i = 0; i < hotProgramList.length(); i++) {
			JSONObject item = hotProgramList.getJSONObject(i);
			final BeanHotProgramList tmp = new BeanHotProgramList();
			// The keys mix cases ("programId" but "assertID" and "providerID"), and they must
			// match the response exactly.
			tmp.setProgramID(item.getString("programId"));
			tmp.setAssertID(item.getString("assertID"));
			tmp.setProviderID(item.getString("providerID"));
			tmp.setProgramName(item.getString("programName"));
			tmp.setProgramDes(item.getString("programDes"));
			tmp.setColumnID(item.getString("columnId"));
			tmp.setColumnName(item.getString("columnName"));
			tmp.setCategoryID(item.getString("categoryId"));
			tmp.setCategoryName(item.getString("categoryName"));
			tmp.setImageUrl(item.getString("imageUrl"));
			tmp.setTime(item.getString("time"));
			tmp.setRank(item.getString("rank"));
			tmp.setUpdateTime(item.getString("updateTime"));
			tmp.setActors(item.getString("actors"));
			tmp.setDirector(item.getString("director"));
			tmp.setOtherInfo(item.getString("otherInfo"));
			tmp.setHdFlag(item.getString("hdFlag"));
			tmp.setLocation(item.getString("location"));
			// Items are appended in array order, and duplicates are kept.
			bean.add(tmp);
		}
	}

	/**
	 * This is the live list, not a copy; a later parse empties and refills it.
	 */
	public List<BeanHotProgramList> getBean() {
		return bean;
	}

}
