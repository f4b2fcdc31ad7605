/*
 * Lets the user edit two preference strings, pullOffset and pushOffset. Both are loaded into
 * fields on create and written back on every pause, so edits are kept when the screen is left or
 * sent to the background.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.R;

public class ConfigActivity extends Activity{
	private EditText mEtPush, mEtPull;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
		
		mEtPush = (EditText)findViewById(R.id.etPush);
		mEtPull = (EditText)findViewById(R.id.etPull);
		mEtPull.setText(PreferencesService.getString("pullOffset"));
		mEtPush.setText(PreferencesService.getString("pushOffset"));
	}

	@Override
	protected void onPause(){
		super.onPause();

		// The text is stored exactly as typed, empty strings included, with no parsing or checking
		// here.
		PreferencesService.putString("pullOffset", mEtPull.getText().toString());
		PreferencesService.putString("pushOffset", mEtPush.getText().toString());
	}
}
