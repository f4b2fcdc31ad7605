/*
 * A single callback that receives a BaseDataStructure as its result.
 */
package com.torsazo.ivideo.datacore.callback;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

public interface OnSQLiteListener {
	public void onResult(BaseDataStructure data);
}
