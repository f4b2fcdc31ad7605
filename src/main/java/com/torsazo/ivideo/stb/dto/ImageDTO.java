/*
 * Builds the JSON payload that asks the box to show an image. The parameters object carries type 4
 * plus the source and placement strings, and it is wrapped with the target appUrl and command 1.
 */
package com.torsazo.ivideo.stb.dto;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDTO {

	/**
	 * Default target page, replaced in the constructor by DConfig's live URL whenever DataManager
	 * holds a DConfig.
	 */
	private String appUrl = "main://html/changePage.html";
	private static final int TYPE = 4;

	private String displayMode;
	private String positionX;
	private String positionY;
	private String src;
	public ImageDTO(String displayMode,String positionX,String positionY,String src) {
		this.displayMode = displayMode;
		this.positionX = positionX;
		this.positionY = positionY;
		this.src = src;
		if (DataManager.getInstance().getData(DConfig.class) != null) {
			appUrl = DataManager.getInstance().getData(DConfig.class).getLiveUrl();
		}
	}

	/**
	 * Position and display values go out as strings exactly as given; a null field is left out,
	 * because org.json put removes the key for a null value.
	 */
	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		JSONObject parametersJsonObject = new JSONObject();
		byte[] additionalData = null;
		try {


			
			parametersJsonObject.put("type", TYPE);
			parametersJsonObject.put("src", src);
			parametersJsonObject.put("displayMode", displayMode);
			parametersJsonObject.put("positionX", positionX);
			parametersJsonObject.put("positionY", positionY);

			commandJsonObject.put("appUrl", appUrl);
			commandJsonObject.put("command", 1);
			commandJsonObject.put("parameters", parametersJsonObject);
			additionalData = commandJsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}
	
}
