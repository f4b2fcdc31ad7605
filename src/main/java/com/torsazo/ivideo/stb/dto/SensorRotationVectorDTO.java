/*
 * Packs one rotation-vector reading (x, y, z, an extra value and an accuracy level) into a JSON
 * object tagged with type 11 and returns its text as bytes in the platform default charset.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorRotationVectorDTO {
	public static final int TYPE = 11;
	private int accuracy = 0;
	private float x,y,z;
	private float value;
	
	public SensorRotationVectorDTO(){
		
	}
	public SensorRotationVectorDTO(float x,float y,float z,float value,int accuracy){
		this.x = x;
		this.y = y;
		this.z = z;
		this.value = value;
		this.accuracy = accuracy;
	}
	/**
	 * 获取额外数据信息
	 * @return byte[]
	 */
	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		// Stays null if any put throws a JSONException, so callers receive null and never a
		// partial payload.
		byte[] rv = null;
		try {
			commandJsonObject.put("type", TYPE);
			commandJsonObject.put("x", x);
			commandJsonObject.put("y", y );
			commandJsonObject.put("z", z );
			commandJsonObject.put("value", value );
			commandJsonObject.put("accuracy", accuracy);
			
			rv = commandJsonObject.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rv;
	}
}
