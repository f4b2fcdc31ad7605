/*
 * Binds the side drawer's menu rows in the host activity's layout and sends each tap to a screen
 * by intent action. It also carries out logout. The constructor looks the views up by ID and
 * registers one shared click listener; setSkin later restyles the same views from SkinManager and
 * can be called again. Logout goes through DataManager with this object as listener, so its
 * outcome returns through onDataSaveCompletion, which resets the drawer to its anonymous state, or
 * through onDataLoaderError, which shows the message. A Handler turns a cached channel list into a
 * launch of the companion screen.
 */
package com.torsazo.sanping.dalian.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DUniversalDataLoader;
import com.torsazo.ivideo.datacore.datastructure.DUserInfo;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.R;

/**
 * 滑动抽屉控件
 */
@SuppressLint("HandlerLeak")
public class SlidingMenu implements OnDataManagerListener {
	/**
	 * 归属activity
	 */
	private Activity					mActivity;
	/**
	 * 是否登陆成功
	 */
	private boolean						mbLogin				= false;
	/**
	 * 用户名
	 */
	private String						mUserName			= "123";
	/**
	 * 抽屉列表
	 */
	private ListView					mLvMenu;
	/**
	 * Menu rows found in initView. Each one gets clickListener, and setSkin recolors them and sets
	 * their left icons.
	 */
	private TextView					tvSpaceHelp, tvSpaceAboutUs, tvSpaceFavorite, tvUserCenter, mTvLogout, tvSetting,
			tvSpaceLogin, tvSpaceHistory, tvSpaceBook;

	/**
	 * Same view as R.id.userImage, which onDataSaveCompletion looks up again by ID instead of
	 * using this field.
	 */
	private ImageView					mIvUserImage;
	/**
	 * 用户名
	 */
	private TextView					mTvUserName;
	/**
	 * Decoded once in initView from pc_usepic_1 and shown as the avatar after a successful logout.
	 */
	private Bitmap						mbpUserUnlogin;
	/**
	 * When false, clickListener ignores every tap on the menu rows, logout included; it starts
	 * true and only setCilckable changes it.
	 */
	private boolean						isCilckable			= true;
	/**
	 * Set in the constructor so the anonymous click listener, where this means the listener, can
	 * pass this menu to DataManager as the logout callback.
	 */
	private SlidingMenu					thiz;

	public void setCilckable(boolean isCilckable) {
		this.isCilckable = isCilckable;
	}

	/**
	 * 获取用户是否登陆 true登陆 false未登陆
	 * 
	 * @return
	 */
	public boolean getLogin() {

		return mbLogin;
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUserName() {

		return mUserName;
	}

	/**
	 * 构造方法
	 */
	public SlidingMenu(Activity activity) {
		// The activity must already have its content view holding the drawer's layout, since
		// initView calls findViewById on it and a missing view throws on its setOnClickListener
		// call.
		mActivity = activity;
		// clickListener is already built here because field initializers run before the
		// constructor body, so every row gets a non-null listener.
		initView();
		thiz = this;

	}

	/**
	 * 创建菜单选项
	 */
	private void initView() {

		mTvUserName = (TextView) mActivity.findViewById(R.id.tvSpaceUserName);
		mIvUserImage = (ImageView) mActivity.findViewById(R.id.userImage);

		tvSpaceHelp = (TextView) mActivity.findViewById(R.id.tvSpaceHelp);
		tvSpaceHelp.setOnClickListener(clickListener);

		tvSpaceLogin = (TextView) mActivity.findViewById(R.id.tvSpaceLogin);
		tvSpaceLogin.setOnClickListener(clickListener);

		tvSpaceAboutUs = (TextView) mActivity.findViewById(R.id.tvSpaceAboutUs);
		tvSpaceAboutUs.setOnClickListener(clickListener);

		tvSpaceFavorite = (TextView) mActivity.findViewById(R.id.tvSpaceFavorite);
		tvSpaceFavorite.setOnClickListener(clickListener);

		tvUserCenter = (TextView) mActivity.findViewById(R.id.tvSpaceUserCenter);
		tvUserCenter.setOnClickListener(clickListener);

		mTvLogout = (TextView) mActivity.findViewById(R.id.tvSpaceLogout);
		mTvLogout.setOnClickListener(clickListener);

		tvSetting = (TextView) mActivity.findViewById(R.id.tvSpaceSetting);
		tvSetting.setOnClickListener(clickListener);

		tvSpaceHistory = (TextView) mActivity.findViewById(R.id.tvSpaceHistory);
		tvSpaceHistory.setOnClickListener(clickListener);
		tvSpaceBook = (TextView) mActivity.findViewById(R.id.tvSpaceBook);
		tvSpaceBook.setOnClickListener(clickListener);

		mbpUserUnlogin = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.pc_usepic_1);

	}

	/**
	 * Handles a request to open the companion screen; only case 131075 reads the cached
	 * BeanChannelInfoList and picks the index extra from its channel name.
	 */
	private Handler	mHandler	= new Handler() {
									/**
									 * 获取伴侣屏入口数据
									 */
									@Override
									public void handleMessage(Message msg) {
										// The intent is built for every message but only started
										// when a channel name matches.
										Intent intent = new Intent("com.torsazo.sanping.dalian.COMPANIONSCREEN");
										switch (msg.what) {
										case 131075: {
											BeanChannelInfoList beanChannelInfoList = (BeanChannelInfoList) DataManager
													.getInstance().getCacheData(BeanChannelInfoList.class);
											// 根据频道名执行不同的intent的index。0表示进入CCTV高清页面，1表示进入江苏卫视页面
											if (beanChannelInfoList != null) {
												// Each matching branch breaks out of the switch
												// after starting the activity. If the list is null
												// or the name is neither of the two, control falls
												// through into default and the failure toast shows;
												// any other what value goes straight to default.
												if (beanChannelInfoList.getChannelName().equals("CCTV高清")) {
													intent.putExtra("index", 0);
													mActivity.startActivity(intent);
													break;
												} else if (beanChannelInfoList.getChannelName().equals("江苏卫视")) {
													intent.putExtra("index", 1);
													mActivity.startActivity(intent);
													break;
												}

											}

										}
										default:
											SanpingToast.show("获取伴侣屏信息失败！");
											break;
										}

									}
								};

	private View.OnClickListener	clickListener	= new View.OnClickListener() {

														@Override
														public void onClick(View v) {

															// Rows are matched by reference against the stored
															// views; a view that matches none does nothing.
															if (isCilckable) {
																if (v == tvSpaceFavorite) {
																	Intent it = new Intent(
																			"com.torsazo.sanping.dalian.widget.VodFavoriteActivity");
																	mActivity.startActivity(it);
																} else if (v == tvSpaceLogin) {
																	Intent it = new Intent();
																	it.setAction("com.torsazo.sanping.dalian.login");
																	mActivity.startActivity(it);
																} else if (v == tvSpaceAboutUs) {
																	Intent it = new Intent(
																			"com.torsazo.sanping.dalian.about.aboutus");
																	mActivity.startActivity(it);
																} else if (v == tvSpaceHelp) {

																	Intent it = new Intent(
																			"com.torsazo.sanping.dalian.guide.userGuide");
																	mActivity.startActivity(it);

																} else if (v == tvUserCenter) {
																	Intent it = new Intent();
																	it.setAction("com.torsazo.sanping.dalian.widget.userCenter");
																	mActivity.startActivity(it);
																} else if (v == mTvLogout) {
																	// Starts the logout request with this menu as
																	// listener; its outcome comes back through
																	// onDataSaveCompletion or onDataLoaderError.
																	DataManager.getInstance().setData(thiz,
																			"logout",
																			DUniversalDataLoader.class, null);

																	// The stored user info and the AutoLogin preference
																	// are cleared right away, without waiting for the
																	// request's outcome, so they are cleared even when
																	// onDataLoaderError later reports a failure.
																	DataManager.getInstance().removeData(
																			DUserInfo.class);

																	PreferencesService.putBoolean("AutoLogin",
																			false);

																} else if (v == tvSetting) {
																	Intent it = new Intent();
																	it.setAction("com.torsazo.sanping.dalian.widget.SysConfig");
																	mActivity.startActivity(it);
																} else if (v == tvSpaceHistory) {
																	Intent it = new Intent(
																			"com.torsazo.sanping.dalian.widget.VodHistoryActivity");
																	mActivity.startActivity(it);
																} else if (v == tvSpaceBook) {
																	Intent it = new Intent(
																			"com.torsazo.sanping.dalian.widget.RemindActivity");
																	mActivity.startActivity(it);
																}

															}

														}
													};

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		Log.d("BBBBBBBB_onDataSaveCompletion", cls.getName());
		// Only the logout loader is handled. Classes are matched by simple name, so any class
		// whose simple name is DUniversalDataLoader counts.
		if (cls.getSimpleName().equals(DUniversalDataLoader.class.getSimpleName())) {
			String msg = mActivity.getResources().getString(R.string.logoutok);
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			// Resets the shared session to the anonymous user "freeuser" with the device ID as
			// token; setSkin then picks its avatar from this same user value.
			DataManager.getInstance().getUniversalVars().setUser("freeuser");
			DataManager.getInstance().getUniversalVars().setToken(AndroidSystem.getDeviceID());

			((ImageView) mActivity.findViewById(R.id.userImage)).setImageBitmap(mbpUserUnlogin);
			// The views are found again by ID, then the drawer switches to its logged-out look:
			// default avatar and name, framelayout hidden, user-center row removed from layout,
			// login row shown.
			String unlogin = mActivity.getResources().getString(R.string.unlogin);
			((TextView) mActivity.findViewById(R.id.tvSpaceUserName)).setText(unlogin);
			((FrameLayout) mActivity.findViewById(R.id.framelayout)).setVisibility(View.INVISIBLE);
			((TextView) mActivity.findViewById(R.id.tvSpaceUserCenter)).setVisibility(View.GONE);
			((TextView) mActivity.findViewById(R.id.tvSpaceLogin)).setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method, Integer what, String status,
			String msg) {

		Log.d("BBBBBBBB_onDataLoaderError", cls.getName());
		// Only logout failures reach the user, as a toast with the loader's message; errors for
		// other classes are only logged.
		if (cls.getSimpleName().equals(DUniversalDataLoader.class.getSimpleName())) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {

	}

	/**
	 * Reads every color and drawable from SkinManager on each call, so calling it again restyles
	 * the drawer in place. The constructor must have run first, since it sets the row fields used
	 * here.
	 */
	public void setSkin() {
		mActivity.findViewById(R.id.slidingMenu).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_1));
		mActivity.findViewById(R.id.scrollView1).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));

		// The eight separators vLine1 to vLine8 all take the same line drawable.
		mActivity.findViewById(R.id.vLine1).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		mActivity.findViewById(R.id.vLine2).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		mActivity.findViewById(R.id.vLine3).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		mActivity.findViewById(R.id.vLine4).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		mActivity.findViewById(R.id.vLine5).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		mActivity.findViewById(R.id.vLine6).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		mActivity.findViewById(R.id.vLine7).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		mActivity.findViewById(R.id.vLine8).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));

		// Any user other than "freeuser" counts as logged in here and gets pc_usepic_2. The
		// anonymous user gets pc_usepic_1, as on logout and in the frame's menu.
		if (!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")) {
			mIvUserImage.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_usepic_2));
		} else {
			mIvUserImage.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_usepic_1));
		}

		mTvUserName.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		tvSpaceHelp.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		tvSpaceLogin.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		tvSpaceAboutUs.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		tvSpaceFavorite.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		tvUserCenter.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		// The logout row takes its own text color key, color_button_txt_4, and gets no left icon
		// below; its image is set on ivSpaceLogout at the end.
		mTvLogout.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_4));
		tvSetting.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		tvSpaceHistory.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		tvSpaceBook.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));

		// Icons go on the left only, sized to their intrinsic bounds; the nulls clear the top,
		// right and bottom drawables.
		tvSpaceHelp.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_help_1), null, null, null);
		tvSpaceLogin.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_login_1), null, null, null);
		tvSpaceAboutUs.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_feedback_1), null, null, null);
		tvSpaceFavorite.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_collect_1), null, null, null);
		tvUserCenter.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_pc_1), null, null, null);
		tvSetting.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_setup_1), null, null, null);
		tvSpaceHistory.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_seen_1), null, null, null);
		tvSpaceBook.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_playlist_1), null, null, null);

		((ImageView) mActivity.findViewById(R.id.ivSpaceLogout)).setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.pc_button_canceled));
	}

}
