/*
 * Forwards each incoming message to mContext when one is set. It then returns early unless
 * mWithBaseHandler is true.
 */
package com.torsazo.ivideo.datacore.baseclass;

import android.os.Message;

import com.torsazo.ivideo.datacore.absclass.AbsBaseSafeHandler;

public class BaseSafeHandler extends AbsBaseSafeHandler {

	/**
	 * Class name
	 */
	public static final String CLASS_NAME = "com.torsazo.ivideo.datacore.baseclass.BaseSafeHandler";
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (mContext != null) {
			mContext.handleMessage(msg);
		}
		// When mWithBaseHandler is false, handling ends after the forward to mContext.
		if (!mWithBaseHandler) {
			return;
		}
		
		// Which message has been arrived
		int what = msg.what;
	}
	

}
