/*
 * Callback for short text messages about media server devices appearing or leaving.
 */
package com.torsazo.dlna.server;

public interface Notify {
	public abstract void onNotify(String message);
}
