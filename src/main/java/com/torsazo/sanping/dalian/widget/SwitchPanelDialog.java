/*
 * Shows a title-less panel of three image buttons from switch_panel. A tap on any of them
 * vibrates, gives StbManager the Handler passed to the constructor, and asks it to pull.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.sanping.dalian.R;

public class SwitchPanelDialog extends Dialog {

	private ImageButton ibtnTV, ibtnPC, ibtnPhone;
	private Context mContext;
	/**
	 * Null when the one-argument constructor is used; that null is what setmHandler receives on a
	 * tap.
	 */
	private Handler mHandler;
	
	public SwitchPanelDialog(Context context) {
		super(context);
		mContext = context;
	}

	public SwitchPanelDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mContext = context;
		mHandler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds content, hence this
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_panel);
		initView();
	}
	
	/**
	 * All three buttons share this listener, and it never checks v, so every button does the same
	 * thing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AndroidSystem.viberate();
			StbManager.getInstance().setmHandler(mHandler);
			StbManager.getInstance().pull();
		}
	};
	
	private void initView() {
		ibtnTV = (ImageButton) findViewById(R.id.ibtnTV);
		ibtnPC = (ImageButton) findViewById(R.id.ibtnPC);
		ibtnPhone = (ImageButton) findViewById(R.id.ibtnPhone);
		ibtnTV.setOnClickListener(clickListener);
		ibtnPC.setOnClickListener(clickListener);
		ibtnPhone.setOnClickListener(clickListener);
	}
}
