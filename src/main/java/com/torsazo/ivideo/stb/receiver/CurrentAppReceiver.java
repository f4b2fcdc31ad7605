/*
 * Parses a JSON reply describing what the other end is currently playing. It reads the command,
 * then result, message and caCardNo from the parameters object; only when result is 1 does it map
 * the type code to a DTO class and fill detail by calling that class's parseReceiverData on a new
 * instance through reflection. Any exception is printed and the receiver is returned with only the
 * earlier steps applied.
 */
package com.torsazo.ivideo.stb.receiver;

import android.util.Log;

import com.torsazo.ivideo.stb.AbsReceiver;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.ivideo.stb.dto.LiveShiftDTO;
import com.torsazo.ivideo.stb.dto.VodDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentAppReceiver extends AbsReceiver {
	public static final byte RECEIVER_CURRENT_APP = -121;
	
	public static final int COMMAND_LIVE = 1;
	public static final int COMMAND_VOD = 2;
	
	private int type;
	/**
	 * Each class chosen in parseExtra must declare this method itself with one JSONObject
	 * parameter and have an accessible no-argument constructor.
	 */
	public static final String METHOD_PARSE_RECEIVER_DATA = "parseReceiverData";
	private Object detail;
	

	@Override
	public AbsReceiver parseExtra(byte[] rv) {
		try {
			JSONObject jsonObject = new JSONObject(new String(rv));
			Log.d("AABB", " params=" + jsonObject.toString());
			commandType = jsonObject.getInt("command");
			JSONObject parametersJsonObject = jsonObject.getJSONObject("parameters");
			
			result = parametersJsonObject.getInt("result");
			if(result == 1){
				type = parametersJsonObject.getInt("type");
				Class<?> clazz = null;
				// Codes 1, 2 and 5 select LiveDTO, VodDTO and LiveShiftDTO; any other code leaves
				// detail untouched.
				switch (type) {
				case 5:
					clazz = LiveShiftDTO.class;
					break;

				case 1:
					clazz =LiveDTO.class;
					break;
				case 2:
					clazz = VodDTO.class;
					break;

				default:
					break;
				}
				
				if (clazz != null) {
				Method method = clazz.getDeclaredMethod(METHOD_PARSE_RECEIVER_DATA, JSONObject.class);
				detail = method.invoke(clazz.newInstance(), parametersJsonObject);
				}
				
			}
			// Read after the detail step, so a failed reflective call also skips message and
			// caCardNo.
			message = parametersJsonObject.getString("message");
			caCardNo = parametersJsonObject.getString("caCardNo");
			
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public Object getDetail(){
		return detail;
	}
	
	public int getType(){
		return type;
	}
}
