/*
 * Packs one gyroscope reading, type 4, into JSON bytes with x, y, z and accuracy; unlike the
 * accelerometer and gravity payloads, it carries no eventTime.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorGyroscopeDTO {

	public static final int TYPE = 4; // 陀螺仪

	private float x;
	private float y;
	private float z;
	private int accuracy = 0;
	
	public SensorGyroscopeDTO() {
		
	}

	public SensorGyroscopeDTO(float x, float y, float z,int accuracy) {
		this.x = x;
		this.y = y;
		this.z = z;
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
			JsonObject.put("accuracy", accuracy);
			
			// A NaN or infinite axis value makes put throw JSONException, so null is returned.
			additionalData = JsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}

	
}
