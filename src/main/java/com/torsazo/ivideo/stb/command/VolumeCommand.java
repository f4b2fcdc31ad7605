/*
 * Sends a volume change as command 0xB, whose payload is JSON holding the event type and a clamped
 * percentage.
 */
package com.torsazo.ivideo.stb.command;

import com.torsazo.ivideo.stb.AbsCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class VolumeCommand  extends AbsCommand {

	static final byte COMMAND_KEY = 0xB;

	private int type;
	private int volumePercent;

	/**
	 * @param type
	 *            事件类型
	 * @param volume
	 *            音量值，限定在 0 到 100 之间
	 */
	public VolumeCommand(int type, int volume) {
		this.type = type;
		// Clamps into 0..100: 150 becomes 100, -5 becomes 0, and 40 stays 40.
		if (volume > 100) {
			this.volumePercent = 100;
		} else if (volume < 0) {
			this.volumePercent = 0;
		} else {
			this.volumePercent = volume;
		}
	}
	
	@Override
	public byte[] builder() {
		return builder(COMMAND_KEY, getAdditionalData(type, volumePercent));
	}
	/**
	 * Builds {"type":..,"volume":..} bytes in the platform default charset; on JSONException it
	 * returns null, which builder() then passes on.
	 */
	private byte[] getAdditionalData(int type, int volumePercent) {
		JSONObject jsonObject = new JSONObject();
		byte[] additionalData = null;
		try {
			jsonObject.put("type", type);
			jsonObject.put("volume", volumePercent);

			additionalData = jsonObject.toString().getBytes();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return additionalData;
	}
}
