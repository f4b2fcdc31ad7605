/*
 * Shows the about screen with a back button, a feedback button that opens a dialog sized to the
 * display, and a hidden panel for editing a server host, port and extra value kept in preferences.
 * onCreate fills the three fields from saved preferences and hides the panel. onBackDoorClick
 * reveals the panel after a long burst of rapid taps. The OK branch of onClick writes the fields
 * back, putting string-resource defaults in place of blank fields, and hides the panel again.
 * setSkin applies SkinManager colours and drawables once the views exist.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.widget.FeedBackDialog;

/**
 * 
 * @ClassName: AboutUsActivity
 * @Description: 关于我们
 * 
 */
public class AboutUsActivity extends Activity implements View.OnClickListener{

	private LinearLayout mLlBackDoor;
	private EditText  mEdtIp, mEdtPort, mEdtOther;
	private Button mBtnOk;
	/**
	 * times counts the taps in the current run, where each tap came within 500 ms of the one
	 * before; lastCilck is the time of the previous tap in milliseconds.
	 */
	private int times = 0;
	private long lastCilck = 0L;
	
	/**
	 * Display size in pixels, read once in onCreate and passed to FeedBackDialog.
	 */
	private int mWidthPixels;
	private int mHeightPixels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the entry animation for this screen before its layout is applied.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		setContentView(R.layout.about_us);	
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mWidthPixels = outMetrics.widthPixels;
		mHeightPixels = outMetrics.heightPixels;
		
		//返回按钮
		ImageView  btnBack = (ImageView) findViewById(R.id.imgbtnAboutUsBack);
		//反馈按钮
		Button mBtnFedback = (Button) findViewById(R.id.btnAboutUsFedback);
		
		mLlBackDoor = (LinearLayout) findViewById(R.id.llBackDoor);
		
		btnBack.setOnClickListener(this);
		mBtnFedback.setOnClickListener(this);	
		
		mEdtIp = (EditText) findViewById(R.id.edtAboutUsIp);
		// A field is prefilled only when the stored value is non-empty; otherwise it keeps
		// whatever the layout gives it.
		if(!StringUtil.isEmpty(PreferencesService.getString("backdoor.host.20141030"))){
			mEdtIp.setText(PreferencesService.getString("backdoor.host.20141030"));
		}
		
		mEdtPort = (EditText) findViewById(R.id.edtAboutUsPort);
		if(!StringUtil.isEmpty(PreferencesService.getString("backdoor.port.20141030"))){
			mEdtPort.setText(PreferencesService.getString("backdoor.port.20141030"));
		}
		
		mEdtOther = (EditText) findViewById(R.id.edtOther);
		if(!StringUtil.isEmpty(PreferencesService.getString("backdoor.vars.20141030"))){
			mEdtOther.setText(PreferencesService.getString("backdoor.vars.20141030"));
		}
		
		mBtnOk = (Button) findViewById(R.id.btnAboutUsOk);
		mBtnOk.setOnClickListener(this);
		
		// The panel starts hidden each time the screen is created, and times starts at 0.
		_showBackDoor(false);
		
		// Must run after setContentView, because setSkin looks its views up by id.
		setSkin();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtnAboutUsBack) {
			finish();
		}else if (v.getId() == R.id.btnAboutUsOk) {
			String strIp = mEdtIp.getText().toString();
			String strPort = mEdtPort.getText().toString();
			String strOther = mEdtOther.getText().toString();
			// Blank fields are replaced by default string resources, so the stored preference is
			// never empty and the next onCreate will prefill it.
			if(StringUtil.isEmpty(strIp)){
				strIp = getString(R.string.default_ip);
			}
			if(StringUtil.isEmpty(strPort)){
				strPort = getString(R.string.default_port);
			}
			if(StringUtil.isEmpty(strOther)){
				strOther = getString(R.string.default_other);
			}
			PreferencesService.setValueById(this, "backdoor.host.20141030", strIp);
			PreferencesService.setValueById(this, "backdoor.port.20141030", strPort);
			PreferencesService.setValueById(this, "backdoor.vars.20141030", strOther);
			// times is not reset here, but the next tap after a gap longer than 500 ms sets it
			// back to 0.
			_showBackDoor(false);
		}else if (v.getId() == R.id.btnAboutUsFedback) {
			// The dialog receives the display width and height captured in onCreate.
			FeedBackDialog fb = new FeedBackDialog(this, R.style.mydialog, mWidthPixels, mHeightPixels);
            fb.setCanceledOnTouchOutside(true);
            fb.show();
			
		}
	}
	
	private void _showBackDoor(boolean isShow){
		if(isShow)
		    mLlBackDoor.setVisibility(View.VISIBLE);
		else
			mLlBackDoor.setVisibility(View.GONE);
	}
	
	// 连续快速点击超过30次后显示隐藏的服务器设置
	public void onBackDoorClick(View view){
		// Trace: the first tap after a pause sets times to 0, and each following quick tap adds 1,
		// so the panel appears on the 32nd tap of an unbroken run, when times reaches 31.
		if(System.currentTimeMillis()-lastCilck>500){
            times = 0;
		}
		else{
			times++;
		}
		// Updated on every tap, so each gap is measured between neighbouring taps rather than from
		// the start of the run.
		lastCilck = System.currentTimeMillis();

		if(times>30){
			_showBackDoor(true);
		}
	}
	
	/**
	 * The back button is cast to ImageButton here but to ImageView in onCreate. Both casts hold
	 * only if the layout declares it as an ImageButton, which is a subclass of ImageView.
	 */
	private void setSkin(){
		// 设置主布局
		((LinearLayout) findViewById(R.id.ll)).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		//提示有关反馈的文字
		((TextView)findViewById(R.id.tvAboutUsMsg2)).setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
		// 设置标题背景
		((LinearLayout) findViewById(R.id.llTitle)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_head_titlebg));
		// 设置返回按钮
		((ImageButton) findViewById(R.id.imgbtnAboutUsBack)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
		//设置反馈button
		((Button)findViewById(R.id.btnAboutUsFedback)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_lockscreen));
		((Button)findViewById(R.id.btnAboutUsFedback)).setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_4));
		// 设置标题文字	
		((TextView) findViewById(R.id.tvAboutUsTitle)).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
		// 设置标题文字图标
		((ImageView) findViewById(R.id.imgAboutUsIcon)).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_feedback_1));
		// 设置说明文字
		((TextView) findViewById(R.id.tvAboutUsMsg)).setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_2));
	}

}
