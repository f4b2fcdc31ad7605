/*
 * Carries one tap-style touch event and serializes it to JSON bytes for sending; the TYPE_
 * constants give the values for the type field.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickDTO {

	public static final int TYPE_DOUBLE_TAP                = 0x1;
	public static final int TYPE_DOUBLE_TAP_EVENT          = 0x2;
	public static final int TYPE_DOWN                      = 0x3;
	public static final int TYPE_LONG_PRESS                = 0x4;
	public static final int TYPE_SHOW_PRESS                = 0x5;
	public static final int TYPE_SINGLE_TAP_CONFIRMED      = 0x6;
	public static final int TYPE_SINGLE_TAP_UP             = 0x7;

	private int type;
	private long downTime;
	private long eventTime;
	private float x;
	private float y;
	
	public ClickDTO(int type,long downTime,long eventTime,float x,float y) {
		this.type = type;
		this.downTime = downTime;
		this.eventTime = eventTime;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Leaves every field at zero, so getAdditionalData then emits type 0, which none of the TYPE_
	 * constants use.
	 */
	public ClickDTO() {
		
	}

	public byte[] getAdditionalData() {
		JSONObject jsonObject = new JSONObject();
		byte[] additionalData = null;
		try {


			
			jsonObject.put("type", type);
			// x and y widen to double, so 0.1f is written as 0.10000000149011612; a NaN or
			// infinite value throws JSONException, and null is returned.
			jsonObject.put("x", x);
			jsonObject.put("downTime", downTime);
			jsonObject.put("eventTime", eventTime);
			jsonObject.put("y", y);

			additionalData = jsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}


	
}
