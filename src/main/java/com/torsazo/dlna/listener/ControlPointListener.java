/*
 * Callbacks for control point operations. Success and failure carry an int operation code, and
 * each kind of returned data has its own onReceivedListener overload, chosen by the Java type of
 * the result.
 */
package com.torsazo.dlna.listener;

import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.TransportAction;
import org.teleal.cling.support.model.TransportInfo;

public interface ControlPointListener {
	/**
	 * control point success
	 * 
	 * @param opr
	 */
	public void onSuccessListener(int opr);

	/**
	 * control point failure
	 * 
	 * @param opr
	 * @param msg
	 */
	public void onFailureListener(int opr, String msg);

	public void onReceivedListener(MediaInfo result);

	public void onReceivedListener(TransportInfo result);

	public void onReceivedListener(PositionInfo result);

	public void onReceivedListener(TransportAction[] result);

	/**
	 * OnControlPointListener treats a boolean result as a mute state and an int result as a
	 * volume.
	 */
	public void onReceivedListener(boolean result);

	public void onReceivedListener(int result);
}
