/*
 * Serializes a multi-touch event into JSON bytes. The shared pointCount, downTime and eventTime
 * fields sit beside a positions array that has one object per Position, carrying x, y, action and
 * index.
 */
package com.torsazo.ivideo.stb.dto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipointDTO {

	private int actionEvent;
	private int pointCount;
	private long downTime;
	private long eventTime;
	private Position[] positions;

	/**
	 * Inner class, so points are made through an existing MultipointDTO instance.
	 */
	public class Position {
		float x;
		float y;
		int index;
		public Position(float x,float y,int index){
			this.x = x;
			this.y = y;
			this.index = index;
		}
	}
	public MultipointDTO(int actionEvent,int pointCount,long downTime,long eventTime,Position[] positions) {
		this.actionEvent = actionEvent;
		this.pointCount = pointCount;
		this.downTime = downTime;
		this.eventTime = eventTime;
		this.positions = positions;
	}
	
	public MultipointDTO() {
		
	}

	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		byte[] additionalData = null;
		try {


			// pointCount is written as passed and is not taken from positions.length; the array
			// alone decides how many entries appear.
			commandJsonObject.put("pointCount", pointCount);
			commandJsonObject.put("downTime", downTime);
			commandJsonObject.put("eventTime", eventTime);
			// positions must be non-null, otherwise a NullPointerException escapes the
			// JSONException catch; an empty array yields "positions":[].
			for(int i=0;i<positions.length;i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("x", positions[i].x);
				jsonObject.put("y", positions[i].y);
				if((actionEvent&(0x100)) == (0xf00) ){
					jsonObject.put("action", actionEvent&(0xf));
				}else {
					jsonObject.put("action", 0);
				}

				jsonObject.put("index", positions[i].index);
				jsonArray.put(jsonObject);
			}

			commandJsonObject.put("positions", jsonArray);

			additionalData = commandJsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}


	
}
