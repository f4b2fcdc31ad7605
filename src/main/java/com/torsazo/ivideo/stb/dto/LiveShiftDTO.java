/*
 * Builds the JSON payload for time-shifted live playback: the same tuning numbers as a live
 * request plus an absoluteTime string, sent as type 5 inside a parameters object beside appUrl and
 * command 1. Values arrive as ints or strings, or parseReceiverData reads them back from a
 * received JSON object. appUrl falls back to a built-in page unless DataManager holds a DConfig,
 * whose live URL then replaces it.
 */
package com.torsazo.ivideo.stb.dto;

import android.annotation.SuppressLint;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时移直播DTO
 * 
 */
@SuppressLint("DefaultLocale")
public class LiveShiftDTO {

	public static final int TYPE = 5; // 时移直播

	private String appUrl = "main://html/changePage.html";

	private int tv_freq = 0;
	private int tv_SymbolRate = 0;
	private int tv_Modulation = 0;
	private int tv_ProgramNumber = 0;
	private int tv_VideoPID = 0;
	private int tv_AudioPID = 0;
	/**
	 * Starts empty rather than null, so a no-arg instance still writes an absoluteTime key.
	 */
	private String absoluteTime = "";
	
	public LiveShiftDTO() {
		
	}
	public LiveShiftDTO(int freq,int SymbolRate,int Modulation,int ProgramNumber,int VideoPID,int AudioPID,String absoluteTime) {
		this.tv_freq = freq;
		this.tv_SymbolRate = SymbolRate;
		this.tv_Modulation = Modulation;
		this.tv_ProgramNumber = ProgramNumber;
		this.tv_VideoPID = VideoPID;
		this.tv_AudioPID = AudioPID;
		this.absoluteTime = absoluteTime;
		if (DataManager.getInstance().getData(DConfig.class) != null) {
			appUrl = DataManager.getInstance().getData(DConfig.class).getLiveUrl();
		}
	}


	public LiveShiftDTO(String freq, String SymbolRate, String Modulation, String ProgramNumber, String VideoPID,
			String AudioPID, String absoluteTime) {
		this.tv_freq = Integer.parseInt(freq);
		// Strips qam after lowercasing, so QAM256 becomes 256 and 64QAM also yields 64; other text
		// throws NumberFormatException.
		String str = Modulation.toLowerCase().replaceAll("qam", "");
		this.tv_Modulation = Integer.parseInt(str);
		this.tv_ProgramNumber = Integer.parseInt(ProgramNumber);
		this.tv_VideoPID = Integer.parseInt(VideoPID);
		this.tv_AudioPID = Integer.parseInt(AudioPID);
		this.tv_SymbolRate = Integer.parseInt(SymbolRate);
		// absoluteTime is stored as given, without parsing; a null one drops the key from the
		// payload.
		this.absoluteTime = absoluteTime;
		if (DataManager.getInstance().getData(DConfig.class) != null) {
			appUrl = DataManager.getInstance().getData(DConfig.class).getLiveUrl();
		}
	}

	public String getAbsoluteTime() {
		return absoluteTime;
	}

	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		JSONObject parametersJsonObject = new JSONObject();
		byte[] additionalData = null;
		try {

 
			
			// The TYPE value 5 is what separates this payload from LiveDTO's type 1; otherwise the
			// keys are the same, plus absoluteTime.
			parametersJsonObject.put("type", TYPE);
			parametersJsonObject.put("tv_freq", tv_freq);
			parametersJsonObject.put("tv_SymbolRate", tv_SymbolRate);
			parametersJsonObject.put("tv_Modulation", tv_Modulation);
			parametersJsonObject.put("tv_ProgramNumber", tv_ProgramNumber);
			parametersJsonObject.put("tv_VideoPID", tv_VideoPID);
			parametersJsonObject.put("tv_AudioPID", tv_AudioPID);
			parametersJsonObject.put("absoluteTime", absoluteTime);

			commandJsonObject.put("appUrl", appUrl);
			commandJsonObject.put("command", 1);
			commandJsonObject.put("parameters", parametersJsonObject);
			additionalData = commandJsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}

	/**
	 * Refills five tuning fields and absoluteTime, then returns this. tv_Modulation is not read,
	 * and a missing key ends parsing with the earlier fields already replaced.
	 */
	public LiveShiftDTO parseReceiverData(JSONObject jsonObject) {
		try {

			tv_freq = jsonObject.getInt("tv_freq");
			tv_SymbolRate = jsonObject.getInt("tv_SymbolRate");
			tv_ProgramNumber = jsonObject.getInt("tv_ProgramNumber");
			tv_VideoPID = jsonObject.getInt("tv_VideoPID");
			tv_AudioPID = jsonObject.getInt("tv_AudioPID");
			absoluteTime = jsonObject.getString("absoluteTime");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public int getTv_freq() {
		return tv_freq;
	}

	public int getTv_ProgramNumber() {
		return tv_ProgramNumber;
	}

}
