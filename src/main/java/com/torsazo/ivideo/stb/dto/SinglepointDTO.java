/*
 * Serializes one touch point (pointer count, x and y, down and event times, and action) into a
 * flat JSON object with no type or command field, returned as bytes.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglepointDTO {
	private int pointCount;
	private float x,y;
	private long downTime,eventTime;
	private int action;
	public SinglepointDTO(int pointCount, float x, float y,long downTime, long eventTime, int action) {
		this.pointCount = pointCount;
		this.x = x;
		this.y = y;
		this.downTime = downTime;
		this.eventTime = eventTime;
		this.action = action;
	}
	public SinglepointDTO(){
		
	}
	
	/**
	 * 获取数据信息
	 * @return byte[]
	 */
	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		byte[] rv = null;
		try {
			commandJsonObject.put("pointCount", pointCount);
			commandJsonObject.put("x", x);
			commandJsonObject.put("y", y);
			commandJsonObject.put("downTime", downTime);
			commandJsonObject.put("eventTime", eventTime);
			commandJsonObject.put("action", action);

			rv = commandJsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when a put throws, for example on a NaN coordinate, which org.json rejects.
		return rv;
	}
}
