/*
 * Receiver for message code -126 that ignores its payload and returns itself unchanged.
 */
package com.torsazo.ivideo.stb.receiver;

import com.torsazo.ivideo.stb.AbsReceiver;

public class KeyReceiver extends AbsReceiver {

	public static final byte RECEIVER_KEY = -126;

	@Override
	public AbsReceiver parseExtra(byte[] rv) {
		return this;
	}
}
