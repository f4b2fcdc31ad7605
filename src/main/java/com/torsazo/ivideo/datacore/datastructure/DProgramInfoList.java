/*
 * Parses a reply's programs array into program beans, replacing the previous list. Fields match
 * those read from programinfos replies: imageUrl is wrapped in a DPrivateUrl and programLabels is
 * read only when the key exists. No charges field is read.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DProgramInfoList extends BaseDataStructure {
	
	public static final String METHOD = "getProgramInfoList";
	private List<BeanProgramInfo> bean = new ArrayList<BeanProgramInfo>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		
		// Because the list is cleared first, a JSONException from a missing required key leaves
		// only the entries parsed before it.
		if( null != bean)
			bean.clear();
		
		JSONArray jArray = json.getJSONArray("programs");

		for(int i =0; i< jArray.length(); i++){
			JSONObject item = jArray.getJSONObject(i);
			BeanProgramInfo listProgram = new BeanProgramInfo();
			listProgram.setProgramID(item.getString("programID"));
			listProgram.setAssertID(item.getString("assertID"));
			listProgram.setProviderID(item.getString("providerID"));
			listProgram.setProgramName(item.getString("programName"));
			listProgram.setProgramDes(item.getString("programDes"));
			listProgram.setColumnID(item.getString("columnID"));
			listProgram.setColumnName(item.getString("columnName"));
			listProgram.setCategoryID(item.getString("categoryID"));
			listProgram.setCategoryName(item.getString("categoryName"));
			// With scaling 1, the default image URL is the first map entry the HashMap yields, not
			// one chosen by bitrate.
			listProgram.setImageUrl(new DPrivateUrl(this,item.getJSONArray("imageUrl"),DPrivateUrl.BITRATE_SMOOTH));
			listProgram.setTime(item.getString("time"));
			listProgram.setRank(item.getString("rank"));
			listProgram.setUpdateTime(item.getString("updateTime"));
			listProgram.setActors(item.getString("actors"));
			listProgram.setDirector(item.getString("director"));
			listProgram.setOtherInfo(item.getString("otherInfo"));
			listProgram.setHdFlag(item.getString("hdFlag"));
			listProgram.setLocation(item.getString("location"));
			if(item.has("programLabels"))
				listProgram.setProgramLabels(item.getString("programLabels"));
			bean.add(listProgram);
		}
	}

	/**
	 * Returns the live list, which the next parse empties and refills.
	 */
	public List<BeanProgramInfo> getBean() {
		return bean;
	}

}
