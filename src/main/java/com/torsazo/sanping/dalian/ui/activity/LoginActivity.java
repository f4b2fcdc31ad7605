/*
 * Presents a login form, checks the lengths of the user name and password, and submits them
 * through the DataManager singleton as a "login" request typed as DLogin. The activity passes
 * itself as the data listener, so the outcome arrives in onDataSaveCompletion or
 * onDataLoaderError. Those callbacks post MSG_LOGIN_SUCCESS or MSG_LOGIN_ERROR to mHandler, and
 * handleMessage then closes the progress dialog that onClick opened. On success it also requests
 * user info and finishes; on error it shows a toast. The "AutoLogin" preference is read and
 * written by the checkbox image, by setSkin and by the login path.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DLogin;
import com.torsazo.ivideo.datacore.datastructure.DUserInfo;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.widget.RegisterDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AbsBaseActvity implements
		View.OnClickListener, OnDataManagerListener {

	/**
	 * The message codes are offsets from MSG_BASE so they sit in their own range, for example
	 * success is 0x90001 and error is 0x90002.
	 */
	public static final int MSG_BASE = 0x90000;
	public static final int MSG_LOGIN_SUCCESS = MSG_BASE + 1;
	public static final int MSG_LOGIN_ERROR = MSG_BASE + 2;

	private ImageView mBtnBack = null;
	private TextView mTvLogin = null;
	private TextView mTvRegister = null;
	private ImageView mAutoLogin = null;
	private EditText etName = null;
	private EditText etPasswd = null;

	/**
	 * A new dialog is built for each login attempt in onClick and cancelled in handleMessage when
	 * the result message arrives.
	 */
	private ProgressDialog mpDialog = null;
	/**
	 * The screen width is read once in onCreate and passed to RegisterDialog when the register
	 * text is tapped.
	 */
	private int mWidthPixels;
	/**
	 * These hold the field values read at the moment login was tapped, and they are also the
	 * values written to preferences when auto-login is on.
	 */
	private String mUser, mPasswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		setContentView(R.layout.login);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mWidthPixels = outMetrics.widthPixels;
		mBtnBack = (ImageView) findViewById(R.id.imgbtnBack);
		mTvLogin = (TextView) findViewById(R.id.tvLogin);
		mTvRegister = (TextView) findViewById(R.id.tvRegister);
		etName = (EditText) findViewById(R.id.edtName);
		etPasswd = (EditText) findViewById(R.id.edtPsw);

		mAutoLogin = (ImageView) findViewById(R.id.chkAutoLogin);
		mBtnBack.setOnClickListener(this);
		mTvLogin.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		mAutoLogin.setOnClickListener(this);
		// setSkin must run after the findViewById calls above, because it uses mAutoLogin,
		// mTvLogin and mTvRegister directly.
		setSkin();
	}

	@Override
	public void onClick(View v) {
		// One listener serves all four views, so the view that was clicked is found by comparing
		// view ids.
		if (v.getId() == mBtnBack.getId()) {
			finish();
		} else if (v.getId() == mTvLogin.getId()) {
			mUser = etName.getText().toString();
			mPasswd = etPasswd.getText().toString();
			// The checks run in a fixed order: empty fields first, then a user name of 4 to 32
			// characters, then a password of 6 to 32. Each failure shows its own toast and returns
			// before any request is sent. For example, user "abc" with password "secret1" passes
			// the empty check but fails the user name check, because its length is 3.
			if (mUser.length() == 0 || mPasswd.length() == 0) {
				String strMsg = getResources().getString(R.string.userpswnull);
				SanpingToast.show(strMsg);
				return;
			}
			if (mUser.length() < 4 || mUser.length() > 32) {
				String strMsg = getResources().getString(R.string.username_length);
				SanpingToast.show(strMsg);
				return;
			}
			if (mPasswd.length() < 6 || mPasswd.length() > 32) {
				String strMsg = getResources().getString(R.string.pswlength);
				SanpingToast.show(strMsg);
				return;
			}
			// The name and password are stored only when the flag is already true, which the
			// checkbox image sets. Writing true again keeps the flag as it is. Otherwise the flag
			// is written as false and any stored name and password are left untouched.
			if (PreferencesService.getBoolean("AutoLogin")) {
				PreferencesService.putBoolean("AutoLogin", true);
				PreferencesService.putString("UserName", mUser);
				PreferencesService.putString("UserPassword", mPasswd);
			} else {
				PreferencesService.putBoolean("AutoLogin", false);
			}
			mpDialog=new ProgressDialog(LoginActivity.this);
			mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			String strMsg = getResources().getString(R.string.loginMsg);
			mpDialog.setMessage(strMsg);
			mpDialog.setIndeterminate(false);
			mpDialog.setCancelable(true);
			mpDialog.show();

			// The request body is a JSON object with the keys "user" and "password". Passing this
			// activity as the listener sends the result to the callbacks below.
			JSONObject vars = new JSONObject();
			try {
				vars.put("user", mUser);
				vars.put("password", mPasswd);
				DataManager.getInstance().setData(this, "login", DLogin.class, vars);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == mTvRegister.getId()) {
			RegisterDialog dialog = new RegisterDialog(this,
					R.style.mydialog, mWidthPixels);
			dialog.show();
		} else if (v.getId() == mAutoLogin.getId()) {
			if (!PreferencesService.getBoolean("AutoLogin")) {
				PreferencesService.putBoolean("AutoLogin", true);
				mAutoLogin.setBackgroundDrawable(SkinManager.getManager()
						.getImageDrawable(
								R.drawable.pc_button_nosingle_yes));
			} else {
				PreferencesService.putBoolean("AutoLogin", false);
				mAutoLogin.setBackgroundDrawable(SkinManager.getManager()
						.getImageDrawable(
								R.drawable.pc_button_nosingle));
			}
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object data) {
		// Simple class names are compared so that only a DLogin result posts a message; results
		// for other data classes are ignored. Posting to mHandler moves the dialog and toast work
		// into handleMessage.
		if (cls.getSimpleName().equals(DLogin.class.getSimpleName())) {
			mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String url, Integer productType, String errorCode, String en) {
		if (cls.getSimpleName().equals(DLogin.class.getSimpleName())) {
			mHandler.sendEmptyMessage(MSG_LOGIN_ERROR);
		}
	}

	/**
	 * A cancelled request posts no message, so handleMessage does not run for it.
	 */
	@Override
	public void onDataLoaderCannel(Class<?> cls, String url) {
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// On success, a second request for "userInfo" typed as DUserInfo is sent with no listener
		// and no variables. The success toast is then shown and the screen closes.
		case LoginActivity.MSG_LOGIN_SUCCESS:
			mpDialog.cancel();
			DataManager.getInstance().setData(null, "userInfo", DUserInfo.class, null);
			SanpingToast.show(getResources().getString(R.string.loginok));
			finish();
			break;
		// On failure the screen stays open so the user can try again; the next tap creates a fresh
		// dialog.
		case LoginActivity.MSG_LOGIN_ERROR:
			mpDialog.cancel();
			SanpingToast.show(getResources().getString(R.string.loginerror));
			break;
		}
	}

	/**
	 * Each colour and drawable is looked up from SkinManager by resource id when this runs, so the
	 * title bar, icon, buttons and background follow the current skin.
	 */
	private void setSkin() {

		((LinearLayout) findViewById(R.id.ll)).setBackgroundColor(SkinManager
				.getManager().getColor(R.color.color_bg_2));
		((LinearLayout) findViewById(R.id.llTitle)).setBackgroundDrawable(SkinManager
				.getManager().getImageDrawable(R.drawable.commen_head_titlebg));
		((ImageButton) findViewById(R.id.imgbtnBack)).setBackgroundDrawable(SkinManager.getManager()
						.getImageDrawable(R.drawable.commen_button_back));
		((TextView) findViewById(R.id.tvTitle)).setTextColor(SkinManager
				.getManager().getColor(R.color.color_title_txt_2));
		((ImageView) findViewById(R.id.imgIcon)).setImageDrawable(SkinManager
				.getManager().getImageDrawable(R.drawable.pc_icon_login_1));
		// At startup the checkbox image matches the stored flag, using the same two drawables that
		// onClick switches between.
		if (PreferencesService.getBoolean("AutoLogin")) {
			mAutoLogin.setBackgroundDrawable(SkinManager.getManager()
					.getImageDrawable(R.drawable.pc_button_nosingle_yes));
		} else {
			mAutoLogin.setBackgroundDrawable(SkinManager.getManager()
					.getImageDrawable(R.drawable.pc_button_nosingle));
		}
		((TextView) findViewById(R.id.tvAutoLogin)).setTextColor(SkinManager
				.getManager().getColor(R.color.color_bg_txt_1));
		mTvLogin.setTextColor(SkinManager.getManager().getColor(
				R.color.color_button_txt_1));
		mTvRegister.setTextColor(SkinManager.getManager().getColor(
				R.color.color_button_txt_1));
		((ImageView) findViewById(R.id.imgLogin))
				.setImageDrawable(SkinManager.getManager().getImageDrawable(
						R.drawable.pc_button_login));
		((ImageView) findViewById(R.id.imgRegister))
				.setImageDrawable(SkinManager.getManager().getImageDrawable(
						R.drawable.pc_button_black));

	}

}
