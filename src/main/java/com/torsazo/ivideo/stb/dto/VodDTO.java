/*
 * Carries a video-on-demand request (asset and provider IDs plus a time offset) in both
 * directions. getAdditionalData wraps them as a command 1 message with appUrl, adding the
 * pushOffset preference to the time; parseReceiverData fills the fields from a received parameters
 * object, adding the pullOffset preference.
 */
package com.torsazo.ivideo.stb.dto;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class VodDTO {
	public static final int TYPE = 2;
	
	private int offset_time = 0;
	private String assetID = "";
	private String providerID = "";
	
	/**
	 * Null unless DataManager held a DConfig when the three-argument constructor ran; org.json
	 * drops a key whose value is null, so appUrl is then left out of the message.
	 */
	private String appUrl;
	
	public VodDTO(){
		
	}
	public VodDTO(int offset_time, String assetID, String providerID){
		this.offset_time = offset_time;
		this.assetID = assetID;
		this.providerID = providerID;
		if(DataManager.getInstance().getData(DConfig.class) != null){
			appUrl = DataManager.getInstance().getData(DConfig.class).getVodUrl();
		}
		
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
			parametersJsonObject.put("type", TYPE);
			parametersJsonObject.put("assetID", assetID);
			parametersJsonObject.put("providerID", providerID);
			int offset = 0;
			// The preference is parsed as an integer and added to the outgoing time: offset_time
			// 120 with pushOffset "5" sends 125; an empty preference adds 0 and a non-numeric one
			// throws an uncaught NumberFormatException.
			if(!StringUtil.isEmpty(PreferencesService.getString("pushOffset"))){
				offset = Integer.parseInt(PreferencesService.getString("pushOffset"));
			}
			parametersJsonObject.put("offset_time", offset_time + offset);
			
			commandJsonObject.put("appUrl", appUrl);
			commandJsonObject.put("command", 1);	
			commandJsonObject.put("parameters", parametersJsonObject);
			
			rv = commandJsonObject.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rv;
	}
	
	/**
	 * Returns this so CurrentAppReceiver can call it on a fresh instance by reflection and keep
	 * the result; a missing key stops reading, leaving later fields and the pullOffset adjustment
	 * unapplied.
	 */
	public  VodDTO parseReceiverData(JSONObject jsonObject){
		
		try {
			offset_time = jsonObject.getInt("offset_time");
			assetID = jsonObject.getString("assetID");
			providerID = jsonObject.getString("providerID");
			int offset = 0;
			if(!StringUtil.isEmpty(PreferencesService.getString("pullOffset"))){
				offset = Integer.parseInt(PreferencesService.getString("pullOffset"));
			}
			offset_time += offset;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	/**
	 * 获取时移的时间值
	 * @return int
	 */
	public int getOffset_time() {
		return offset_time;
	}
	public void setOffset_time(int offset_time) {
		this.offset_time = offset_time;
	}
	public String getAssetID() {
		return assetID;
	}
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}
	public String getProviderID() {
		return providerID;
	}
	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}
	
	
}
