/*
 * Parses a reply's programinfos array into program beans for a label query, replacing the previous
 * list. Required fields and the imageUrl wrapper follow the same pattern as the other program
 * parsers, but labels are read with any failure ignored.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DProgramInfosByLabel extends BaseDataStructure{
	
	public static final String METHOD = "getProgramInfosByLabel";
	private List<BeanProgramInfo> bean = new ArrayList<BeanProgramInfo>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		
		// Because the list is cleared first, a missing required key that throws JSONException
		// leaves only the entries built before it.
		if( null != bean) 
			bean.clear();

		JSONArray jArray = json.getJSONArray("programinfos");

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
			listProgram.setImageUrl(new DPrivateUrl(this,item.getJSONArray("imageUrl"),DPrivateUrl.BITRATE_SMOOTH));
			listProgram.setTime(item.getString("time"));
			listProgram.setRank(item.getString("rank"));
			listProgram.setUpdateTime(item.getString("updateTime"));
			listProgram.setActors(item.getString("actors"));
			listProgram.setDirector(item.getString("director"));
			listProgram.setOtherInfo(item.getString("otherInfo"));
			listProgram.setHdFlag(item.getString("hdFlag"));
			listProgram.setLocation(item.getString("location"));
			// Any exception while reading programLabels, such as the key being absent, is
			// swallowed. The bean's labels stay unset while the entry is still added.
			try {
				listProgram.setProgramLabels(item.getString("programLabels"));
			} catch (Exception e) {
			}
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
