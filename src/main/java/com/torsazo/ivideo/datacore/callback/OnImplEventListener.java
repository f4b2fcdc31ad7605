/*
 * Callback contract reporting either an error code and message or a cancellation, each for a given
 * BaseDataStructure.
 */
package com.torsazo.ivideo.datacore.callback;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

public interface OnImplEventListener {
	public void onImplErrorListener(BaseDataStructure data,int errorCode,String message);
	public void onImplCancelledListener(BaseDataStructure data);
}
