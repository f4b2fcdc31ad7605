/*
 * Callback contract for a data loader, with completion, error and cancel reports that each name
 * the target class. The completion and error overloads also carry an extra tag object, and errors
 * report a type, code, description and URL.
 */
package com.torsazo.ivideo.datacore.callback;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

public interface OnDataLoaderListener {
	public void onDataLoaderCompletionListener(Class<?> cls,BaseDataStructure data);
	public void onDataLoaderCompletionListener(Object tag,Class<?> cls,BaseDataStructure data);
	public void onDataLoaderErrorListener(Class<?> cls, String errorType, int errorCode, String errorDesc, String url);
	public void onDataLoaderErrorListener(Object tag,Class<?> cls, String errorType, int errorCode, String errorDesc, String url);
	public void onDataLoaderCancelListener(Class<?> cls, String url);
}
