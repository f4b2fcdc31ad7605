/*
 * Starts this app's time service whenever a broadcast reaches it, without checking the broadcast's
 * action.
 */
package com.torsazo.sanping.dalian.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.sanping.dalian.AppApplication;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 启动TIMESERVICE服务
		Intent timeIntent = new Intent("com.torsazo.sanping.dalian.TIMESERVICE").setPackage(context.getPackageName());
		// setPackage keeps the action from resolving to another app's service.
		AppApplication.getInstance().startService(timeIntent);
	}
}
