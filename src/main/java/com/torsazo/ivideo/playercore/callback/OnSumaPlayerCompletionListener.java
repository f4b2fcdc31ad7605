/*
 * Notifies the listener that playback on player M has finished and that the player has been
 * released.
 */
package com.torsazo.ivideo.playercore.callback;

public abstract interface OnSumaPlayerCompletionListener<M> {
	public void onCompletion(M mp);
	public void onRelese(M mp);
}
