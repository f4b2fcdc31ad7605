/*
 * Callback contract for a SQLite operation: a BaseDataStructure on success, or an error code and
 * message on failure.
 */
package com.torsazo.ivideo.datacore.callback;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;

public interface OnSQLiteImplListener {
	public void onSQLiteCompletionListener(BaseDataStructure data);
	public void onSQLiteErrorListener(int errorCode,String message);
}
