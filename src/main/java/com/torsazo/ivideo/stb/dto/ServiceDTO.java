/*
 * Builds a command 3 JSON message holding appUrl and a nested parameters object copied from a
 * string map, and returns it as bytes, or null if building the JSON fails.
 */
package com.torsazo.ivideo.stb.dto;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDTO {
	public static final int TYPE = 2;
	private String appUrl ;
	private Map<String, String> paramsMap;
	
	
	public ServiceDTO(){
		
	}
	public ServiceDTO(String serviceUrl, Map<String, String> paramsMap){
		this.appUrl = serviceUrl;
		this.paramsMap = paramsMap;
	}
	/**
	 * 获取额外数据信息
	 * @return byte[]
	 */
	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		JSONObject parametersJsonObject = new JSONObject();
		byte[] rv = null;
		try {
			// paramsMap must be set through the two-argument constructor; a null map throws a
			// NullPointerException, which the JSONException handler does not catch.
			for(String key : paramsMap.keySet()){
				parametersJsonObject.put(key, paramsMap.get(key));
			}
			commandJsonObject.put("command", 3);	
			commandJsonObject.put("appUrl", appUrl);
			commandJsonObject.put("parameters", parametersJsonObject);
			rv = commandJsonObject.toString().getBytes();	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rv;
	}
}
