/*
 * Packs one orientation reading (azimuth, pitch, roll and an accuracy level) into a JSON object
 * tagged with type 4 and returns its text as bytes, or null when building the JSON fails.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorOrientationDTO {
	public static final int TYPE = 4;
	private int accuracy = 0;
	private float azimuth,pitch,roll;
	
	public SensorOrientationDTO(){
		
	}
	public SensorOrientationDTO(float azimuth,float pitch,float roll,int accuracy){
		this.azimuth = azimuth;
		this.pitch = pitch;
		this.roll = roll;
		this.accuracy = accuracy;
	}
	/**
	 * 获取额外数据信息
	 * @return byte[]
	 */
	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		byte[] rv = null;
		try {
			commandJsonObject.put("type", TYPE);
			commandJsonObject.put("azimuth", azimuth);
			commandJsonObject.put("pitch", pitch );
			commandJsonObject.put("roll", roll );
			commandJsonObject.put("accuracy", accuracy);
			
			// getBytes() encodes with the platform default charset; if any put throws, this line
			// is skipped and null is returned.
			rv = commandJsonObject.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rv;
	}
}
