package com.torsazo.sanping.dalian.ui;

import java.util.List;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.torsazo.sanping.dalian.R;

public class SanpingActivity extends BaseMenuActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank);

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Index 1 is the task behind this one. If its top activity is from another package, or
		// there is none (since API 21 only the app's own tasks are listed), MainActivity is
		// launched. This screen always finishes itself.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
		ActivityManager.RunningTaskInfo info = list.size() > 1 ? list.get(1) : null;
		String topActivityName = info == null ? "" : info.topActivity.getPackageName();
		if (!topActivityName.equals("com.torsazo.sanping.dalian")) {
			ComponentName componentName = new ComponentName(
					"com.torsazo.sanping.dalian", "com.torsazo.sanping.dalian.MainActivity");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			intent.setAction("android.intent.action.VIEW"); 
			startActivity(intent); 
		}
		finish();
	}
}
