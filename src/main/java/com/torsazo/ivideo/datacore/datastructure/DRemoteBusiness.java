/*
 * Parses the services array of a reply into business beans and a name-to-url map, rebuilding both
 * on each parse. getUrlByName then answers lookups from that map.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DRemoteBusiness extends BaseDataStructure {
	
	public static final String METHOD = "getRemoteBusiness";
	private List<BeanBusiness> bean = new ArrayList<BeanBusiness>();
	/**
	 * Cleared with the list by parse, so only names from the last parse resolve.
	 */
	private Map<String, String> service = new HashMap<String, String>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		
		if( null != bean)
			bean.clear();
		service.clear();
		
		JSONArray services = json.getJSONArray("services");
		
		for(int i =0; i< services.length(); i++){
			JSONObject item = services.getJSONObject(i);
			BeanBusiness listBusiness = new BeanBusiness();
			listBusiness.setName(item.getString("name"));
			listBusiness.setUrl(item.getString("url"));
			// An absent or malformed imageUrl only nulls this bean's image, while name and url
			// stay required.
			try{
				listBusiness.setImageUrl(new DPrivateUrl(this, item.getJSONArray("imageUrl"),DPrivateUrl.BITRATE_SMOOTH));
			}catch(Exception e){
				listBusiness.setImageUrl(null);
			}
			// A repeated name keeps the url of its last entry, while the list keeps every entry.
			service.put(listBusiness.getName(), listBusiness.getUrl());
			bean.add(listBusiness);
		}
	}

	public List<BeanBusiness> getBean() {
		return bean;
	}
	
	/**
	 * Returns null for a name not seen in the last parse.
	 */
	public String getUrlByName(String name)
	{
		return service.get(name);
	}

}
