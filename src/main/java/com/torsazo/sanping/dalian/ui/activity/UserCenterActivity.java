/*
 * Shows the signed-in user's name, email, creation time and last login time, and offers a
 * password-change dialog and a back button. Profile data comes from the shared DataManager cache.
 * When a DUserInfo entry is already present, the views are filled during onCreate. Otherwise a
 * "userInfo" request is sent with this activity as listener, and onDataSaveCompletion fills the
 * views once the data arrives. If that request fails, a logout request is issued, a toast is
 * posted and the screen closes. Skin colours and drawables are applied last, after every view
 * field has been looked up.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.beans.BeanUserInfo;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DUniversalDataLoader;
import com.torsazo.ivideo.datacore.datastructure.DUserInfo;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.widget.ChangePswDlg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCenterActivity extends AbsBaseActvity implements View.OnClickListener,
        OnDataManagerListener {
	private TextView mTvUser;
	private TextView mTvEmail;
	private TextView mTvCreateTime;
	private TextView mTvLastLoginTime;
	private TextView mTvChangePsw;
	private ImageButton mIbtnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		
		setContentView(R.layout.usercenter);
		mTvUser = (TextView) findViewById(R.id.tvUCName);
		mTvEmail = (TextView) findViewById(R.id.tvUCEmail);
		mTvCreateTime = (TextView) findViewById(R.id.tvUCCreateTime);
		mTvLastLoginTime = (TextView) findViewById(R.id.tvUCLastLogin);
		mTvChangePsw = (TextView) findViewById(R.id.tvUCChangePsw);
		mIbtnBack = (ImageButton) findViewById(R.id.btnUCBack); 
		
		mTvChangePsw.setOnClickListener(this);
		mIbtnBack.setOnClickListener(this);
		
		// A null entry means no profile has been loaded yet. The request reports back through
		// onDataSaveCompletion or onDataLoaderError on this activity, and the labels stay unfilled
		// until then.
		if (DataManager.getInstance().getData(DUserInfo.class) == null) {
			// 重新发送请求数据
			DataManager.getInstance().setData(this, "userInfo", DUserInfo.class, null);
		} else {
			BeanUserInfo bean = DataManager.getInstance().getData(DUserInfo.class)
					.getBean();

			String strTitle = getResources().getString(R.string.ucpetname);
			// Each label is its localized caption followed directly by the raw bean value, with no
			// separator added here.
			String strName = strTitle + bean.getUser();
			strTitle = getResources().getString(R.string.ucemail);
			String strEmail = strTitle + bean.getEmail();
			strTitle = getResources().getString(R.string.uccreatetime);
			String strCreateT = bean.getCreateTime();
			// Timestamps are parsed as fourteen digits, from year down to seconds, and are
			// reformatted below as "yyyy-MM-dd HH:mm", so the seconds are dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// Because d starts as the current time, a creation time that fails to parse is shown
			// as the moment the screen opened.
			Date d = new Date();
			try {
				d = sdf.parse(strCreateT);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			strCreateT = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
			strCreateT = strTitle + strCreateT;
			
			strTitle = getResources().getString(R.string.uclastlogin);
			String strLastLoginT = bean.getLastLogin();
			try {
				// d is reused from the creation-time step, so if this parse fails the value
				// formatted is whatever d already held: the parsed creation time, or the current
				// time.
				d = sdf.parse(strLastLoginT);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			strLastLoginT = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
			strLastLoginT = strTitle + strLastLoginT;
			mTvUser.setText(strName);
			mTvEmail.setText(strEmail);
			mTvCreateTime.setText(strCreateT);
			mTvLastLoginTime.setText(strLastLoginT);			
		}
		// Must stay after the findViewById calls above, because setSkin colours the stored
		// TextView fields and would hit null references if it ran earlier.
		setSkin();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvUCChangePsw) {//修改密码
			// The dialog is built with the mydialog style and the default display's width in
			// pixels, read into these metrics.
			DisplayMetrics outMetrics = new DisplayMetrics();  
			// 获取屏幕信息
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			ChangePswDlg dialog = new ChangePswDlg(this,R.style.mydialog,outMetrics.widthPixels);
			dialog.show();
		} else if (v.getId() == R.id.btnUCBack) {//返回
			finish();
		}
	}

	/**
	 * Runs when DataManager finishes storing a result, and only a DUserInfo result is handled. The
	 * bean is read back from the cache rather than from obj. The body repeats the label-building
	 * steps of onCreate, so the two copies must be changed together.
	 */
	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		if (cls.getSimpleName().equals(
				DUserInfo.class.getSimpleName())) {			
			BeanUserInfo bean = DataManager.getInstance().getData(DUserInfo.class)
					.getBean();

			String strTitle = getResources().getString(R.string.ucpetname);
			String strName = strTitle + bean.getUser();
			strTitle = getResources().getString(R.string.ucemail);
			String strEmail = strTitle + bean.getEmail();
			strTitle = getResources().getString(R.string.uccreatetime);
			String strCreateT = bean.getCreateTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d = new Date();
			try {
				d = sdf.parse(strCreateT);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			strCreateT = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
			strCreateT = strTitle + strCreateT;
			
			strTitle = getResources().getString(R.string.uclastlogin);
			String strLastLoginT = bean.getLastLogin();
			try {
				d = sdf.parse(strLastLoginT);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			strLastLoginT = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
			strLastLoginT = strTitle + strLastLoginT;
			mTvUser.setText(strName);
			mTvEmail.setText(strEmail);
			mTvCreateTime.setText(strCreateT);
			mTvLastLoginTime.setText(strLastLoginT);	
		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method, Integer what,
			String status, String msg) {
		// Matching is by simple class name, so only a failed user-info request closes the screen.
		// A logout request is sent with this activity as listener before the toast and finish.
		if (cls.getSimpleName().equals(
				DUserInfo.class.getSimpleName())) {
			// 获取用户信息失败，注销并关闭页面
			DataManager.getInstance().setData(this, "logout",
					DUniversalDataLoader.class, null);
			SanpingToast.postShow(getString(R.string.msg_get_userinfo_error));
			finish();
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {
		
	}

	@Override
	public void handleMessage(Message msg) {
		
	}
	
	/**
	 * Reads every colour and drawable from SkinManager's current skin, so calling it again
	 * reapplies the active skin. It covers the root layout, the title bar, the back button, both
	 * icons and all the text colours.
	 */
	private void setSkin() {
		((LinearLayout)findViewById(R.id.ll)).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		((LinearLayout)findViewById(R.id.llTitle)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_head_titlebg));
		((ImageButton)findViewById(R.id.btnUCBack)).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
		((TextView)findViewById(R.id.tvUCTitle)).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
		((ImageView)findViewById(R.id.imgUCIcon)).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_pc_1));
		mTvUser.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvEmail.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvCreateTime.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvLastLoginTime.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvChangePsw.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_4));
		((ImageView)findViewById(R.id.imgUCChangePsw)).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_button_black));
	}
}
