/*
 * Reads the "action" string extra, starts an activity for that implicit action, logs its own task
 * id and finishes at once, so it never stays on screen.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ActionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String action = getIntent().getStringExtra("action");
		Intent intent = new Intent(action);
		startActivity(intent);
		
		Log.d("GGGGGGGGG", getClass().getName()+"="+getTaskId());
		
		finish();
	}
}
