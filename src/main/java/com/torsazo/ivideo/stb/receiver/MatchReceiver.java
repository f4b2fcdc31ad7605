/*
 * Decodes a match reply's bytes into an integer result (a null payload keeps the previous result)
 * and, when the result is 0, clears the saved stb_ip preference.
 */
package com.torsazo.ivideo.stb.receiver;

import com.torsazo.ivideo.commom.Hex;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.stb.AbsReceiver;

public class MatchReceiver extends AbsReceiver {

	public static final byte RECEIVER_MATCH = -127;
	@Override
	public AbsReceiver parseExtra(byte[] rv) {

		if (rv != null) {			
			result = Hex.byte2Int(rv);				
		}

		if (result == 0) {			
			PreferencesService.putString("stb_ip", "");		
		}
		return this;
	}

}
