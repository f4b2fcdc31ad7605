/*
 * Parses a reply's programItems array into a list of item beans, replacing the previous list. Each
 * entry gets its text fields plus four DPrivateUrl wrappers. The poster and preview wrappers are
 * built with scaling 1, and the movie and download wrappers with scaling 0.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DProgramInfoItem extends BaseDataStructure {
	
	public static final String METHOD = "getProgramInfoItem";
	private List<BeanProgramInfoItem> bean = new ArrayList<BeanProgramInfoItem>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		
		// Because the list is cleared first, a JSONException from any missing required key leaves
		// only the items built before it.
		if( null != bean)
			bean.clear();
		
		JSONArray jArray = json.getJSONArray("programItems");

		for(int i =0; i< jArray.length(); i++){
			JSONObject item = jArray.getJSONObject(i);
			BeanProgramInfoItem listProgramItem = new BeanProgramInfoItem();
			listProgramItem.setProgramItemID(item.getString("programItemID"));
			listProgramItem.setProgramID(item.getString("programID"));
			listProgramItem.setTitleName(item.getString("titleName"));
			listProgramItem.setPosterUrl(new DPrivateUrl(this,item.getJSONArray("posterUrl"),DPrivateUrl.BITRATE_SMOOTH));
			listProgramItem.setPreviewUrl(new DPrivateUrl(this,item.getJSONArray("posterUrl"),DPrivateUrl.BITRATE_SMOOTH));
			listProgramItem.setPreviewAssetID(item.getString("previewAssetID"));
			listProgramItem.setPreviewProviderID(item.getString("previewProviderID"));
			// Scaling 0 adds no playlist suffix and sets each default to the URL under the
			// smallest integer key. getDefaultUrl(boolean, int) can still pick another bitrate
			// from the same map.
			listProgramItem.setMovieUrl(new DPrivateUrl(this,item.getJSONArray("movieUrl"),DPrivateUrl.BITRATE_AUTO));
			listProgramItem.setDownLoadUrl(new DPrivateUrl(this,item.getJSONArray("downLoadUrl"),DPrivateUrl.BITRATE_AUTO));
			listProgramItem.setMovieAssertID(item.getString("movieAssertID"));
			listProgramItem.setMovieProviderID(item.getString("movieProviderID"));
			listProgramItem.setMovieLength(item.getString("movieLength"));
			listProgramItem.setTime(item.getString("time"));
			listProgramItem.setEpisodeID(item.getString("episodeID"));
			listProgramItem.setEpisodeName(item.getString("episodeName"));
			listProgramItem.setUpdateTime(item.getString("updateTime"));
			bean.add(listProgramItem);
		}
	}

	/**
	 * Returns the live list; the next parse empties and refills it.
	 */
	public List<BeanProgramInfoItem> getBean() {
		return bean;
	}

}
