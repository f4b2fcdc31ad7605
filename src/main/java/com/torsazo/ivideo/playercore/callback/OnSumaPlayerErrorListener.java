/*
 * Notifies the listener that player M hit an error; no error details are passed with it.
 */
package com.torsazo.ivideo.playercore.callback;

public abstract interface OnSumaPlayerErrorListener<M> {
	void onError(M mp);
}
