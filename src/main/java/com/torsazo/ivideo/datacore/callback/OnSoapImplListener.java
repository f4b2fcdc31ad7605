/*
 * Callback contract for a request outcome: a string result, an error code and message, or a
 * cancellation.
 */
package com.torsazo.ivideo.datacore.callback;

public interface OnSoapImplListener {
	public void onImplErrorListener(int errorCode,String message);
	public void onImplCompletionListener(String result);
	public void onImplCancelledListener();
}
