/*
 * A single callback that receives a Context when the skin changes.
 */
package com.torsazo.ivideo.datacore.callback;

import android.content.Context;

/**
 * 预留的一个皮肤换肤插口
 * 
 * */
public interface OnSkinChangeListener {
	void onSkinChanged(Context context);
}
