/*
 * Parses a search reply whose shape depends on the request. setVars reads rootType and type from
 * the request variables, and parse uses them to decide which lists to rebuild. columnSize and
 * count are always read. The vod entries and the category counts are each rebuilt only for
 * matching values, and lists that aren't rebuilt keep their previous contents.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanCategorys;
import com.torsazo.ivideo.datacore.beans.BeanChannel;
import com.torsazo.ivideo.datacore.beans.BeanVod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSearch extends BaseDataStructure {

	public static final String METHOD = "search";

	private String type;
	private String rootType;
	private String columnSize = "0";
	private String count = "0";
	List<BeanVod> listVods = new ArrayList<BeanVod>();
	List<BeanChannel> listChannels = new ArrayList<BeanChannel>();
	List<BeanCategorys> categorys = new ArrayList<BeanCategorys>();

	@Override
	public void setVars(JSONObject obj) {
		super.setVars(obj);
		// org.json's getString throws on a missing key rather than returning null. A missing
		// rootType therefore lands in the catch and skips reading type too, leaving both fields as
		// they were.
		try {
			rootType = mVars.getString("rootType") == null ? "" : mVars
					.getString("rootType");
			type = mVars.getString("type") == null ? "" : mVars
					.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * setVars must have run with both keys first, since parse calls equals on rootType and type.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {

		columnSize = json.getString("columnSize");
		count = json.getString("count");

		// Example: rootType "2" with type "1" rebuilds both vod and categories. rootType "1" with
		// type "0" rebuilds categories only, leaving the vod list from an earlier parse.
		if (rootType.equals("2")) {
			if (null != listVods)
				listVods.clear();

			JSONArray vodArray = json.getJSONArray("vod");
			for (int i = 0; vodArray != null && i < vodArray.length(); i++) {
				JSONObject item = vodArray.getJSONObject(i);
				BeanVod bean = new BeanVod();
				bean.setProgramID(item.getString("programID"));
				bean.setAssertID(item.getString("assertID"));
				bean.setProviderID(item.getString("providerID"));
				bean.setProgramName(item.getString("programName"));
				bean.setProgramDes(item.getString("programDes"));
				bean.setColumnID(item.getString("columnID"));
				bean.setColumnName(item.getString("columnName"));
				bean.setCategoryID(item.getString("categoryID"));
				bean.setCategoryName(item.getString("categoryName"));
				// With scaling 1, the image default is the first map entry the HashMap yields,
				// with no playlist suffix.
				bean.setImageUrl(new DPrivateUrl(this, item.getJSONArray("imageUrl"), DPrivateUrl.BITRATE_SMOOTH));
				bean.setTime(item.getString("time"));
				bean.setRank(item.getString("rank"));
				bean.setUpdateTime(item.getString("updateTime"));
				bean.setActors(item.getString("actors"));
				bean.setDirector(item.getString("director"));
				bean.setOtherInfo(item.getString("otherInfo"));
				bean.setHdFlag(item.getString("hdFlag"));
				bean.setLocation(item.getString("location"));
				listVods.add(bean);
			}
		}

		if (type.equals("0") || rootType.equals("2")) {
			if (null != categorys)
				categorys.clear();

			JSONArray categoryArray = json.getJSONArray("categorys");
			for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
				JSONObject item = categoryArray.getJSONObject(i);
				BeanCategorys bean = new BeanCategorys();
				bean.setRootType(item.getString("rootType"));
				bean.setSubId(item.getString("subId"));
				bean.setSubName(item.getString("subName"));
				bean.setCounts(item.getString("counts"));
				categorys.add(bean);
			}
		}
	}

	public String getColumnSize() {
		return columnSize;
	}

	public String getCount() {
		return count;
	}

	public List<BeanVod> getListVods() {
		return listVods;
	}

	public List<BeanChannel> getListChannels() {
		return listChannels;
	}

	public List<BeanCategorys> getCategorys() {
		return categorys;
	}

}
