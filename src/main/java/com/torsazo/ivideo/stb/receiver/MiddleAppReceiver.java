/*
 * Parses a JSON reply into the inherited command type, result and message fields; unlike the
 * current-app reply it reads no detail or caCardNo.
 */
package com.torsazo.ivideo.stb.receiver;

import android.util.Log;

import com.torsazo.ivideo.stb.AbsReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class MiddleAppReceiver extends AbsReceiver {
	public static final byte RECEIVER_MIDDLE_APP = -122;
	
	
	@Override
	public AbsReceiver parseExtra(byte[] rv) {
		
		// A missing key or malformed JSON is printed and stops parsing, leaving the remaining
		// fields at their earlier values.
		try {
			JSONObject jsonObject = new JSONObject(new String(rv));
			Log.d("AABB", " params=" + jsonObject.toString());
			commandType = jsonObject.getInt("command");
			JSONObject parametersJsonObject = jsonObject.getJSONObject("parameters");
			
			result = parametersJsonObject.getInt("result");
			message = parametersJsonObject.getString("message");
			
		} catch (SecurityException e) {
			e.printStackTrace();
		}  catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return this;
	}

}
