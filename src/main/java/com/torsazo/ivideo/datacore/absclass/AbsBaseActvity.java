/*
 * Base activity that, when constructed, obtains a BaseSafeHandler through BaseFactory by class
 * name and binds itself to it with setHandler; subclasses implement handleMessage to process
 * messages.
 */
package com.torsazo.ivideo.datacore.absclass;

import android.app.Activity;
import android.os.Message;

import com.torsazo.ivideo.datacore.baseclass.BaseSafeHandler;
import com.torsazo.ivideo.datacore.factory.BaseFactory;

public abstract class AbsBaseActvity extends Activity {

	/** handler */
	protected BaseSafeHandler mHandler = null;

	public AbsBaseActvity() {
		// 初始化Handler对象
		if (mHandler == null) {
			try {
				mHandler = new BaseFactory<BaseSafeHandler>().getInstance(
						"com.torsazo.ivideo.datacore.baseclass.BaseSafeHandler");
				mHandler.setHandler(this);
			} catch (Exception e) {
				// If creating the handler fails, the error is only printed and mHandler stays null
				// for the activity's lifetime.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 自定义消息处理函数，供BaseHandler调用
	 * 
	 * @param msg
	 *            消息对象
	 */
	public abstract void handleMessage(Message msg);

}
