/*
 * Callback contract for data-manager outcomes: load errors with type, code, description and URL,
 * save completions, and cancellations.
 */
package com.torsazo.ivideo.datacore.callback;

public interface OnDataManagerListener {
	void onDataLoaderError(Class<?> cls, String errorType, Integer errorCode, String errorDesc, String url);
	void onDataSaveCompletion(Class<?> cls, Object data);
	void onDataLoaderCannel(Class<?> cls, String url);
}
