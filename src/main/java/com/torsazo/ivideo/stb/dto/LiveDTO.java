/*
 * Builds the JSON payload that asks the box to tune a live channel from six tuning numbers, given
 * as ints or as strings, and reads those numbers back from a received JSON object.
 * getAdditionalData wraps type 1 and the tv_ fields in a parameters object beside appUrl and
 * command 1. appUrl defaults to a built-in page and takes DConfig's live URL when DataManager
 * holds a DConfig.
 */
package com.torsazo.ivideo.stb.dto;

import android.annotation.SuppressLint;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配直播DTO
 */
@SuppressLint("DefaultLocale")
public class LiveDTO {

	public static final int TYPE = 1; // 直播

	private String appUrl = "main://html/changePage.html";

	private int tv_freq = 0;
	private int tv_SymbolRate = 0;
	private int tv_Modulation = 0;
	private int tv_ProgramNumber = 0;
	private int tv_VideoPID = 0;
	private int tv_AudioPID = 0;
	/**
	 * Keeps every tuning value at zero and keeps the default appUrl, since only the other
	 * constructors consult DConfig.
	 */
	public LiveDTO() {
		
	}
	public LiveDTO(int freq,int SymbolRate,int Modulation,int ProgramNumber,int VideoPID,int AudioPID) {
		this.tv_freq = freq;
		this.tv_SymbolRate = SymbolRate;
		this.tv_Modulation = Modulation;
		this.tv_ProgramNumber = ProgramNumber;
		this.tv_VideoPID = VideoPID;
		this.tv_AudioPID = AudioPID;
		if (DataManager.getInstance().getData(DConfig.class) != null) {
			appUrl = DataManager.getInstance().getData(DConfig.class).getLiveUrl();
		}
	}

	public LiveDTO(String freq, String SymbolRate, String Modulation, String ProgramNumber, String VideoPID,
		String AudioPID) {
		this.tv_freq = Integer.parseInt(freq);
		// Modulation may carry a qam prefix in any case: QAM64 lowercases to qam64 and strips to
		// 64; any other non-numeric text throws NumberFormatException.
		String str = Modulation.toLowerCase().replaceAll("qam", "");
		this.tv_Modulation = Integer.parseInt(str);
		this.tv_ProgramNumber = Integer.parseInt(ProgramNumber);
		this.tv_VideoPID = Integer.parseInt(VideoPID);
		this.tv_AudioPID = Integer.parseInt(AudioPID);
		this.tv_SymbolRate = Integer.parseInt(SymbolRate);
		if (DataManager.getInstance().getData(DConfig.class) != null) {
			appUrl = DataManager.getInstance().getData(DConfig.class).getLiveUrl();
		}
	}

	public byte[] getAdditionalData() {
		JSONObject commandJsonObject = new JSONObject();
		JSONObject parametersJsonObject = new JSONObject();
		byte[] additionalData = null;
		try {


			
			parametersJsonObject.put("type", TYPE);
			parametersJsonObject.put("tv_freq", tv_freq);
			parametersJsonObject.put("tv_SymbolRate", tv_SymbolRate);
			parametersJsonObject.put("tv_Modulation", tv_Modulation);
			parametersJsonObject.put("tv_ProgramNumber", tv_ProgramNumber);
			parametersJsonObject.put("tv_VideoPID", tv_VideoPID);
			parametersJsonObject.put("tv_AudioPID", tv_AudioPID);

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
	 * Overwrites five tuning fields from the received object and returns this for chaining.
	 * tv_Modulation keeps its previous value, and a missing key stops parsing there, leaving the
	 * earlier fields already updated.
	 */
	public LiveDTO parseReceiverData(JSONObject jsonObject) {
		try {

			tv_freq = jsonObject.getInt("tv_freq");
			tv_SymbolRate = jsonObject.getInt("tv_SymbolRate");
			tv_ProgramNumber = jsonObject.getInt("tv_ProgramNumber");
			tv_VideoPID = jsonObject.getInt("tv_VideoPID");
			tv_AudioPID = jsonObject.getInt("tv_AudioPID");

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
