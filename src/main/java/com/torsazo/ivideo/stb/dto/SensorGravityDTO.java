/*
 * Packs one gravity reading, type 9, into JSON bytes with x, y, z, eventTime and accuracy, in the
 * same shape as the accelerometer payload apart from the type.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorGravityDTO {

	public static final int TYPE = 9; // 重力

	private float x;
	private float y;
	private float z;
	private long eventTime;
	private int accuracy = 0;
	
	public SensorGravityDTO() {
		
	}

	public SensorGravityDTO(float x, float y, float z, long eventTime,int accuracy) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.eventTime = eventTime;
		this.accuracy = accuracy;
	}

	public byte[] getAdditionalData() {
		JSONObject JsonObject = new JSONObject();
		byte[] additionalData = null;
		try {

			JsonObject.put("type", TYPE);
			JsonObject.put("x", x);
			JsonObject.put("y", y);
			JsonObject.put("z", z);
			JsonObject.put("eventTime", eventTime);
			JsonObject.put("accuracy", accuracy);
			
			// The bytes use the platform default charset; a JSONException, such as one from a NaN
			// axis value, yields null.
			additionalData = JsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}

	
}
