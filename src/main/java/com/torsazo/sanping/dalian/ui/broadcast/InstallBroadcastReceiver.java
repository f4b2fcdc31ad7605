/*
 * Switches the app's skin when one of two known skin packages is installed or removed, then
 * relaunches the main screen so it redraws with the new skin. Installing either package first
 * checks it and then sets it as the skin. Removing either one sets the skin to null. Any other
 * package is ignored.
 */
package com.torsazo.sanping.dalian.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.AppApplication;

/**
 * 安装包和卸载包广播
 */
public class InstallBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction()) ||Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ){
			// The scheme-specific part of the package data URI is the package name.
			if(intent.getData().getSchemeSpecificPart().equals("com.torsazo.sanping.dalian.skin.fenta")){
				SkinManager.getManager().checkSkinExist("com.torsazo.sanping.dalian.skin.fenta");
				SkinManager.getManager().setSkinPackage(AppApplication.getInstance(), "com.torsazo.sanping.dalian.skin.fenta");
				initData();
			}else if(intent.getData().getSchemeSpecificPart().equals("com.torsazo.sanping.dalian.skin.sprite")){
				SkinManager.getManager().checkSkinExist("com.torsazo.sanping.dalian.skin.sprite");
				SkinManager.getManager().setSkinPackage(AppApplication.getInstance(), "com.torsazo.sanping.dalian.skin.sprite");
				initData();
			}
		}else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
			if(intent.getData().getSchemeSpecificPart().equals("com.torsazo.sanping.dalian.skin.fenta") ||intent.getData().getSchemeSpecificPart().equals("com.torsazo.sanping.dalian.skin.sprite")){
				SkinManager.getManager().setSkinPackage(AppApplication.getInstance(), null);
				initData();
			}
		}
	}
	
	private void initData(){
		Intent intent2 = new Intent("com.torsazo.sanping.MAIN");
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppApplication.getInstance().startActivity(intent2);
	}

}
