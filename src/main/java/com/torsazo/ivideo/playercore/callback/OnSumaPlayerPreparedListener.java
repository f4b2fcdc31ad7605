/*
 * Notifies the listener that player M is prepared and ready for playback.
 */
package com.torsazo.ivideo.playercore.callback;

public abstract interface OnSumaPlayerPreparedListener<M> {
	void onPrepared(M mp);
}
