/*
 * Packs one accelerometer reading, type 1, into JSON bytes holding x, y, z, eventTime and
 * accuracy.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorAccelerometerDTO {

	public static final int TYPE = 1; // 加速度

	private float x;
	private float y;
	private float z;
	private long eventTime;
	private int accuracy = 0;
	
	public SensorAccelerometerDTO() {
		
	}

	/**
	 * The evenTime argument fills the eventTime field that is written to the JSON.
	 */
	public SensorAccelerometerDTO(float x, float y, float z, long evenTime,int accuracy) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.eventTime = evenTime;
		this.accuracy = accuracy;
	}

	public byte[] getAdditionalData() {
		JSONObject JsonObject = new JSONObject();
		byte[] additionalData = null;
		try {

			JsonObject.put("type", TYPE);
			// Axis floats widen to double; a NaN or infinite reading throws JSONException, and the
			// method returns null.
			JsonObject.put("x", x);
			JsonObject.put("y", y);
			JsonObject.put("z", z);
			JsonObject.put("eventTime", eventTime);
			JsonObject.put("accuracy", accuracy);
			
			additionalData = JsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}

	
}
