/*
 * Describes a scroll or fling gesture as an overall type with x and y values plus the down and
 * triggering touch points. getAdditionalData serializes it to JSON bytes, with each point nested
 * as its own object under downEvent and triggeredEvent.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureDTO {

	public static final int TYPE_SCROLL                    = 0x1;
	public static final int TYPE_FLING                     = 0x2;

	private int type;
	private GEvent downEvent;
	private GEvent triggeredEvent;
	private float xValue;
	private float yValue;
	
	/**
	 * Inner non-static class, so callers create points through an existing GestureDTO, as in
	 * gesture.new GEvent(x, y, downTime, eventTime).
	 */
	public class GEvent {
		float x;
		float y;
		long downTime;
		long eventTime;
		public GEvent(float x,float y,long downTime,long eventTime){
			this.x = x;
			this.y = y;
			this.downTime = downTime;
			this.eventTime = eventTime;
		}
	}
	public GestureDTO(int type,GEvent downEvent,GEvent triggeredEvent,float xValue, float yValue) {
		this.type = type;
		this.downEvent = downEvent;
		this.triggeredEvent = triggeredEvent;
		this.xValue = xValue;
		this.yValue = yValue;
	}
	
	public GestureDTO() {
		
	}

	public byte[] getAdditionalData() {
		JSONObject jsonObject = new JSONObject();
		byte[] additionalData = null;
		try {

			jsonObject.put("type", type);
			jsonObject.put("xValue", xValue);
			jsonObject.put("yValue", yValue);
			
			JSONObject jsonObjectDown = new JSONObject();
			JSONObject jsonObjectTriggered = new JSONObject();
			
			// Both events must be set: a null one throws NullPointerException, which escapes the
			// JSONException catch.
			jsonObjectDown.put("x", downEvent.x);
			jsonObjectDown.put("y", downEvent.y);
			jsonObjectDown.put("downTime", downEvent.downTime);
			jsonObjectDown.put("eventTime", downEvent.eventTime);
			

			jsonObjectTriggered.put("x", triggeredEvent.x);
			jsonObjectTriggered.put("y", triggeredEvent.y);
			jsonObjectTriggered.put("downTime", triggeredEvent.downTime);
			jsonObjectTriggered.put("eventTime", triggeredEvent.eventTime);
			
			// The nested objects are attached after being filled, and each has the keys x, y,
			// downTime and eventTime.
			jsonObject.put("downEvent", jsonObjectDown);
			jsonObject.put("triggeredEvent", jsonObjectTriggered);

			additionalData = jsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}


	
}
