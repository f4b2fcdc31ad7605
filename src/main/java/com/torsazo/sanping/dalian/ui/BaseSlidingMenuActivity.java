/*
 * Builds a screen whose main body panel slides right to uncover a left menu. The button, the back
 * key, fling and drag gestures, and touches on the footer and on registered body views all drive
 * it. The open state lives only in the leftMargin of mRlMainBody's RelativeLayout params: 0 is
 * closed and MAX_WIDTH, the menu's measured width, is open. Every touch path feeds one
 * GestureDetector whose callbacks drag that margin; on release, onTouchUp snaps it to the nearer
 * edge unless an animation already started. Subclasses must call initView before onResume runs,
 * since onResume and setSkin use the views it assigns.
 */
package com.torsazo.sanping.dalian.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.callback.OnSkinChangeListener;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.AppConfig;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.widget.Footer;
import com.torsazo.sanping.dalian.widget.Header;
import com.torsazo.sanping.dalian.widget.SlidingMenu;
import com.torsazo.sanping.dalian.widget.SwitchPanelDialog;

public class BaseSlidingMenuActivity extends AbsBaseActvity implements OnTouchListener, OnGestureListener,OnSkinChangeListener {
	/** 滑动菜单 */
	private SlidingMenu mSlidingMenu;
	/** 开关响应 */
	protected boolean isListViewScroll = false;
	/** 是否测量 */
	private boolean hasMeasured = false;
	/** 是否有滑动开关事件 */
	private boolean hasHandlerScrollEnd = false;
	/** 移动的最大值 */
	private int MAX_WIDTH = 0;

	protected GestureDetector mGestureDetector;
	/**
	 * Running sum of distanceX since the last onDown; onScroll subtracts the whole sum from the
	 * margin on each event, not only the latest step.
	 */
	private float mScrollX;
	/**
	 * A drag only begins when one scroll step moves at least 10 px sideways and at most 10 px
	 * vertically; once isScrolling is set these limits are skipped.
	 */
	private static final float MIN_SCROLL_DISTANCE_X = 10.0f;
	private static final float MAX_SCROLL_DISTANCE_Y = 10.0f;
	/**
	 * Static, so shared by every instance; startSlidingMenuAnim uses only its sign, and it becomes
	 * window_width / 8 after the first measure.
	 */
	private static int speed = 100;
	
	private int window_width,window_height;
	/**
	 * True while a horizontal drag is moving the body; onTouch and onTouchListenerBody only snap
	 * on release while it is set.
	 */
	private boolean isScrolling = false;
	
	/**
	 * Created on first use in showSwitchPanel and reused afterwards; handleMessage dismisses it.
	 */
	private Dialog mSwitchDialog;
	private Bitmap mbpUserUnlogin;
	private Bitmap mbpUserLogin;

	/** 左滑菜单层 */
	protected LinearLayout mLlSlidingMenu;
	protected LinearLayout mLlFooter;
	protected ViewStub mVsSub;
	protected Footer mFooter;
	protected Header mHeader;
	protected RelativeLayout mRlMainBody;
	protected ProgressBar mProgressBar;
	private LinearLayout mLlBodyFocus;
	private RelativeLayout mRlMainView;
	private ImageButton mBtnHeaderRight;
	protected ImageButton mBtnSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy so onSkinChanged stops reaching a destroyed
		// activity.
		SkinManager.getManager().registerListener(BaseSlidingMenuActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		SkinManager.getManager().unregisterListener(BaseSlidingMenuActivity.this);
		// Detaches this activity's handler so StbManager stops posting to it.
		StbManager.getInstance().setmHandler(null);
		mHandler = null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A non-null "onFooterClick" cache entry closes the menu on return, and clearing it makes
		// that happen once per entry.
		Object object = DataManager.getInstance().getCacheData("onFooterClick");
		if (object != null) {
			startSlidingMenuAnim(-speed);
			DataManager.getInstance().setCacheData("onFooterClick", null);
		}
		
		// "freeuser" marks a user who is not logged in; getUser() must not return null here.
		if (!DataManager.getInstance().getUniversalVars().getUser().equals("freeuser")) {
			((ImageView)mLlSlidingMenu.findViewById(R.id.userImage)).setImageBitmap(mbpUserLogin);
			String UserName = DataManager.getInstance().getUniversalVars().getUser();
			((TextView)mLlSlidingMenu.findViewById(R.id.tvSpaceUserName)).setText(UserName);
			((FrameLayout)mLlSlidingMenu.findViewById(R.id.framelayout)).setVisibility(View.VISIBLE);
			((TextView)mLlSlidingMenu.findViewById(R.id.tvSpaceUserCenter)).setVisibility(View.VISIBLE);
			((TextView)mLlSlidingMenu.findViewById(R.id.tvSpaceLogin)).setVisibility(View.GONE);
		} else {
			((ImageView)mLlSlidingMenu.findViewById(R.id.userImage)).setImageBitmap(mbpUserUnlogin);
			String UserName = getResources().getString(R.string.unlogin);
			((TextView)mLlSlidingMenu.findViewById(R.id.tvSpaceUserName)).setText(UserName);
			((FrameLayout)mLlSlidingMenu.findViewById(R.id.framelayout)).setVisibility(View.INVISIBLE);
			((TextView)mLlSlidingMenu.findViewById(R.id.tvSpaceUserCenter)).setVisibility(View.GONE);
			((TextView)mLlSlidingMenu.findViewById(R.id.tvSpaceLogin)).setVisibility(View.VISIBLE);
		}
		
		// The remote icon shows connected only when a stored box IP exists and the Wi-Fi check
		// passes; otherwise the stored IP is blanked, so later resumes also show it disconnected.
		if (!StringUtil.isEmpty(PreferencesService.getString("stb_ip")) && AppApplication.getInstance().checkWifiStatus()) {
			mBtnHeaderRight.setImageResource(R.drawable.commen_remote_control);
		} else {
			PreferencesService.putString("stb_ip", "");
			mBtnHeaderRight.setImageResource(R.drawable.commen_remote_nocontrol);
		}
		// Re-attached on every resume, which restores it after the remote button cleared it.
		StbManager.getInstance().setmHandler(mHandler);
	}

	/**
	 * 布局初始化
	 * 
	 * @param footerType
	 * @param viewSubId
	 */
	protected void initView(int footerType, int viewSubId) {
		/** 滑动页面层 */
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mRlMainView = (RelativeLayout) findViewById(R.id.mainView);
		mLlSlidingMenu = (LinearLayout) findViewById(R.id.slidingMenu);
		mRlMainBody = (RelativeLayout) findViewById(R.id.mainBody);
		mBtnSlidingMenu = (ImageButton) findViewById(R.id.btnHeaderLeft);
		mLlFooter = (LinearLayout) findViewById(R.id.footer);
		mVsSub = (ViewStub) findViewById(R.id.viewStub1);
		// The layout must be set before inflate; after inflating, the stub is replaced in the
		// hierarchy, so initView is meant to run once per activity.
		mVsSub.setLayoutResource(viewSubId);
		mVsSub.inflate();
		mLlBodyFocus = (LinearLayout) findViewById(R.id.bodyFocus);
		mBtnHeaderRight = (ImageButton) findViewById(R.id.ivRomote);

		mBtnSlidingMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutParams params = (LayoutParams) mRlMainBody
						.getLayoutParams();

				// A closed panel (margin 0) is opened, anything else is closed.
				if (params.leftMargin == 0) {
					startSlidingMenuAnim(speed);
				} else {
					startSlidingMenuAnim(-speed);
				}
			}
		});
		mBtnHeaderRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DataManager.getInstance().getData(DChannelInfoList.class);

				// Cleared before leaving for the remote screen; onResume attaches it again when
				// this screen returns.
				StbManager.getInstance().setmHandler(null);
				Intent intent = new Intent("com.torsazo.sanping.dalian.REMOTE");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		mLlBodyFocus.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(BaseSlidingMenuActivity.this);
		// With long press enabled, holding still would fire onLongPress and end the scroll events
		// the drag depends on.
		mGestureDetector.setIsLongpressEnabled(false);

		// Only registers the listener; MAX_WIDTH and speed are filled in on the first pre-draw,
		// after layout.
		getMAX_WIDTH();
		/** 初始化 頭 ，底 ，滑动菜单 */
		mFooter = new Footer(footerType, this);
		mHeader = new Header(this);
		mSlidingMenu = new SlidingMenu(this);
		// Must follow the Footer construction because it attaches listeners to its buttons.
		initFooterOnTouch();
		mbpUserUnlogin = BitmapFactory.decodeResource(getResources(), R.drawable.pc_usepic_1);
		mbpUserLogin = BitmapFactory.decodeResource(getResources(), R.drawable.pc_usepic_2);
		// Runs last because setSkin uses mHeader, mFooter and mSlidingMenu.
		setSkin();
	}

	/**
	 * 获取左滑菜单最大值
	 */
	@SuppressWarnings("deprecation")
	private void getMAX_WIDTH() {
		ViewTreeObserver vto = mRlMainBody.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener is never removed, so the flag keeps the measuring to the first
				// pre-draw only.
				if (!hasMeasured) {
					window_width = BaseSlidingMenuActivity.this
							.getWindowManager().getDefaultDisplay().getWidth();
					window_height = BaseSlidingMenuActivity.this
							.getWindowManager().getDefaultDisplay().getHeight();
					// For example, a 720-pixel-wide display gives a step of 90.
					speed = window_width / 8 ;
					LayoutParams params = (LayoutParams) mRlMainBody
							.getLayoutParams();
					params.width = window_width;
					// The body keeps the full window width; the negative right margin lets it move
					// past the right edge instead of shrinking as leftMargin grows.
					params.rightMargin = -mLlSlidingMenu.getWidth();
					mRlMainBody.setLayoutParams(params);
					MAX_WIDTH = mLlSlidingMenu.getWidth();
					hasMeasured = true;
					invalidateView();
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d("BBBB", "onDown");
		// Resets per-gesture state; returning true is what makes GestureDetector deliver the
		// scroll and fling events that follow.
		mScrollX = 0;
		isScrolling = false;
		hasHandlerScrollEnd = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean retresult = false;
		if (e1 != null && e2 != null) {
			float X = e2.getX() - e1.getX();
			float Y = e2.getY() - e1.getY();
			float velocityXNew = Math.abs(velocityX);
			float velocityYNew = Math.abs(velocityY);
			Log.d("BBBB", "X:    " + X + ":     " + velocityXNew);
			Log.d("BBBB", "Y:    " + Y + ":     " + velocityYNew);
			if (e1 != null && e2 != null) {
				// A sideways fling needs its horizontal speed to beat the vertical speed and
				// exceed 100 px/s, plus more than 20 px of travel: rightward opens, leftward
				// closes.
				if (velocityXNew > velocityYNew && velocityXNew > 100) {
					if (X > 20) {
						Log.d("BBBB", "right");
						startSlidingMenuAnim(speed);
						return true;
					} else if(X < -20){
						Log.d("BBBB", "left");
						startSlidingMenuAnim(-speed);
						return true;
					}
				} else if (velocityYNew > velocityXNew && velocityYNew > 100) {
					if (Y > 20) {
						Log.d("BBBB", "down");
					} else if (Y < -20) {
						Log.d("BBBB", "up");
						Log.d("BBBB", "Y:"+e1.getRawY()+ "   h:"+(window_height - 50) );
						// An upward fling that starts within 50 px of the display's bottom opens
						// the switch panel; with a height of 1280 the start must be below 1230.
						if(e1.getRawY() > window_height - 50){
							showSwitchPanel();
						}
					}
				}
				// Any fling that did not start an animation falls back to snapping the body to an
				// edge.
				onTouchUp();
				return retresult;
			}
		}
		return retresult;

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Before a drag starts, an event that is too small sideways or too large vertically is
		// ignored, leaving vertical scrolling to the views underneath.
		if (!isScrolling && (Math.abs(distanceX) < MIN_SCROLL_DISTANCE_X
				|| Math.abs(distanceY) > MAX_SCROLL_DISTANCE_Y)) {
			return false;
		}
		setBodyFocus(true);
		isScrolling = true;
		mScrollX += distanceX;

		LayoutParams params = (LayoutParams) mRlMainBody.getLayoutParams();
		// Finger moving right gives negative distanceX: from margin 0, steps of -15 then -12 give
		// sums of -15 and -27, so margins of 15 then 42.
		params.leftMargin = (int) ((params.leftMargin - mScrollX));

		// Hitting either edge clamps the margin and ends the drag, so further movement must pass
		// the start thresholds again.
		if (params.leftMargin <= 0) {
			isScrolling = false;
			params.leftMargin = 0;
			setBodyFocus(false);
		} else if (params.leftMargin >= MAX_WIDTH) {
			isScrolling = false;
			params.leftMargin = MAX_WIDTH;
			setBodyFocus(true);
		}
		mRlMainBody.setLayoutParams(params);
		invalidateView();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("BBBB", "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("BBBB", "onSingleTapUp");
		// A tap on any view feeding the detector closes the menu; when it is already closed the
		// animation covers zero distance.
		startSlidingMenuAnim(-speed);
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A release snaps the body only if a drag was in progress; the detector still sees the
		// event, so a fling can take over.
		if(MotionEvent.ACTION_UP == event.getAction() && isScrolling ){
			LayoutParams params = (LayoutParams) mRlMainBody.getLayoutParams();
			Log.d("BBBB", "onTouch:-ACTION_UP-----" + params.leftMargin);
			onTouchUp();
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * mRlMainBody 滑动处理方法
	 * @param event
	 */
	protected void onTouchBody(MotionEvent event){
		// For subclasses forwarding their own touches; unlike onTouch, every release schedules a
		// snap, whether or not a drag happened.
		if(MotionEvent.ACTION_UP == event.getAction() ){
			Log.d("BBBB", "onTouch:-ACTION_UP-----");
			onTouchUp();
		}
		mGestureDetector.onTouchEvent(event);
	}
	
	private void onTouchUp() {
		// The 100 ms delay lets a fling from the same release call startSlidingMenuAnim first,
		// which sets hasHandlerScrollEnd and cancels this snap.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!hasHandlerScrollEnd) {
					LayoutParams params = (LayoutParams) mRlMainBody
							.getLayoutParams();
					if (params.leftMargin != 0
							&& params.leftMargin != MAX_WIDTH) {
						// With MAX_WIDTH 400, a margin of 150 is under 200 and closes, while 250
						// opens.
						if (params.leftMargin < (MAX_WIDTH / 2)) {
							startSlidingMenuAnim(-speed);
						} else {
							startSlidingMenuAnim(speed);
						}

					}
				}
			}
		}, 100);
	}

	private void showSwitchPanel() {

		// The panel only appears when AppConfig.Grobal_PULL is set; the window attributes are
		// applied again on every show.
		if(AppConfig.Grobal_PULL){
			if (mSwitchDialog == null) {
				mSwitchDialog = new SwitchPanelDialog(BaseSlidingMenuActivity.this, R.style.dialog, mHandler);
			}
			mSwitchDialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = mSwitchDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnimBottomToTop); // 添加动画
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0; // 新位置X坐标
			lp.y = 0; // 新位置Y坐标
			lp.alpha = 0.9f; // 透明度
			dialogWindow.setAttributes(lp);
			mSwitchDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		LayoutParams params = (LayoutParams) mRlMainBody.getLayoutParams();
		// Back opens a closed menu; with the menu open it starts the exit dialog activity instead
		// of closing the menu.
		if (params.leftMargin == 0) {
			startSlidingMenuAnim(speed);
		} else {
			Intent intent = new Intent("com.torsazo.ivideo.dialog.Exit");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * 重绘菜单与主体视图
	 */
	private void invalidateView() {
		mLlSlidingMenu.invalidate();
		mRlMainBody.invalidate();
		mRlMainView.invalidate();
	}

	/**
	 * 底部按钮处理
	 */
	private void initFooterOnTouch() {
		mFooter.getBtnMenuHome().setOnTouchListener(onTouchListenerBody);
		mFooter.getBtnMenuLive().setOnTouchListener(onTouchListenerBody);
		mFooter.getBtnMenuMedia().setOnTouchListener(onTouchListenerBody);
		mFooter.getBtnMenuSearch().setOnTouchListener(onTouchListenerBody);
		mFooter.getBtnMenuVod().setOnTouchListener(onTouchListenerBody);
	}
	
	/**
	 * Lets subclasses route touches on their content views into the same drag and fling handling.
	 */
	protected void initBodyListener(View ...views){
		for (View view : views) {
			view.setOnTouchListener(onTouchListenerBody);
		}
	}
	
	private OnTouchListener onTouchListenerBody = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(MotionEvent.ACTION_UP == event.getAction() && isScrolling ){
				LayoutParams params = (LayoutParams) mRlMainBody.getLayoutParams();
				Log.d("BBBB", "onTouch:-ACTION_UP-----" + params.leftMargin);
				onTouchUp();
			}
			mGestureDetector.onTouchEvent(event);
			// Returning true only during a drag consumes the event, so a footer or body view does
			// not also treat a drag as its own touch.
			return isScrolling;
		}
	};

	/**
	 * 开始动画
	 * 
	 * @param where
	 *            正数代表直接展开 , 负数代表直接收起
	 */
	private void startSlidingMenuAnim(int where) {
		Log.d("BBBBBB", "startSlidingMenuAnim");
		Animation animation = null;
		// Cancels any snap that onTouchUp has scheduled but not yet run.
		hasHandlerScrollEnd = true;

		LayoutParams params = (LayoutParams) mRlMainBody.getLayoutParams();
		// The layout jumps straight to the final margin, and a TranslateAnimation from the old
		// position, relative to the new one, back to 0 makes it look like a slide; opening from 0
		// with MAX_WIDTH 400 gives -400→0, and closing from 400 gives 400→0.
		int fromXDelta = params.leftMargin;
		int toXDelta = 0;
		if (where < 0) {
			params.leftMargin = 0;
			setBodyFocus(false);
		} else {
			fromXDelta = fromXDelta - MAX_WIDTH;
			params.leftMargin = MAX_WIDTH;
			mLlSlidingMenu.setVisibility(View.VISIBLE);
			setBodyFocus(true);
		}

		animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Menu items are unclickable for the 500 ms slide and become clickable again when
				// it ends.
				mSlidingMenu.setCilckable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingMenu.setCilckable(true);
			}
		});
		params = (LayoutParams) mRlMainBody.getLayoutParams();
		animation.setDuration(500);
		mRlMainBody.setLayoutParams(params);
		invalidateView();
		mRlMainBody.startAnimation(animation);
	}

	private void setBodyFocus(boolean flag) {
		// When the menu is open, the overlay covers the body to catch taps and drags and the
		// header toggle is disabled; closing hides only the overlay, not the menu layer.
		if (flag) {
			mLlSlidingMenu.setVisibility(View.VISIBLE);
			mLlBodyFocus.setVisibility(View.VISIBLE);
			mBtnSlidingMenu.setClickable(false);
		} else {
			mLlBodyFocus.setVisibility(View.GONE);
			mBtnSlidingMenu.setClickable(true);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Each listed code dismisses the switch dialog if it exists and passes the same code on to
		// StbManager; other codes are ignored.
		switch (msg.what) {
		case 131075:
			if (mSwitchDialog != null) {
				mSwitchDialog.dismiss();
			}
			StbManager.getInstance().handlerMessage(null, msg.what);
			break;
		case 131076:
			if (mSwitchDialog != null) {
				mSwitchDialog.dismiss();
			}
			StbManager.getInstance().handlerMessage(null, msg.what);
			break;
		case 131077:
			if (mSwitchDialog != null) {
				mSwitchDialog.dismiss();
			}
			StbManager.getInstance().handlerMessage(null, msg.what);
			break;
		case 131078:
			if (mSwitchDialog != null) {
				mSwitchDialog.dismiss();
			}
			StbManager.getInstance().handlerMessage(null, msg.what);
			break;
		case 131079:
			if (mSwitchDialog != null) {
				mSwitchDialog.dismiss();
			}
			StbManager.getInstance().handlerMessage(null, msg.what);
			break;
		default:
			break;
		}
	}

	protected void hideProgressBar(){
		mProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * A failed load: hides the progress bar on the UI thread (network errors arrive on the
	 * loader's worker thread) and shows the connection error.
	 */
	protected void showLoadError(){
		runOnUiThread(new Runnable() {
			public void run() {
				hideProgressBar();
			}
		});
		SanpingToast.postShow(getString(R.string.msg_connect_to_server_error));
	}
	
	/**
	 * True hides the bar and false shows it.
	 */
	protected void hideProgressBar(boolean isHiden){
		if (isHiden) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Moves the margin by the given step every 8 ms until it has covered MAX_WIDTH; the sign picks
	 * the direction, and the step must be nonzero.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		// 进行后台操作
		@Override
		protected Void doInBackground(Integer... params) {
			int count;
			// Rounds the step count up: MAX_WIDTH 400 with step 90 leaves remainder 40, so 5
			// steps, and the last is clamped at 400.
			if (MAX_WIDTH % Math.abs(params[0]) == 0) {
				count = MAX_WIDTH / Math.abs(params[0]);
			} else {
				count = MAX_WIDTH / Math.abs(params[0]) + 1;
			}
			for (int i = 0; i < count; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(8);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		// 对UI进行操作
		@Override
		protected void onProgressUpdate(Integer... values) {
			LayoutParams params = (LayoutParams) mRlMainBody.getLayoutParams();
			if (values[0] > 0) {
				params.leftMargin = Math.min(params.leftMargin + values[0],
						MAX_WIDTH);
			} else {
				params.leftMargin = Math.max(params.leftMargin + values[0], 0);
			}

			// The overlay and toggle follow the same open/closed rule as setBodyFocus, but only
			// exactly MAX_WIDTH counts as open.
			if (params.leftMargin == MAX_WIDTH) {
				mLlBodyFocus.setVisibility(View.VISIBLE);
				mBtnSlidingMenu.setClickable(false);
			} else {
				mLlBodyFocus.setVisibility(View.GONE);
				mBtnSlidingMenu.setClickable(true);
			}

			mRlMainBody.setLayoutParams(params);
			invalidateView();
		}
	}

	@Override
	public void onSkinChanged(Context context) {
		setSkin();
	}
	
	private void setSkin() {
		// Colors come from SkinManager at call time, so onSkinChanged only has to run this again.
		mRlMainView.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		mRlMainBody.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		mHeader.setSkin();
		mFooter.setSkin();
		mSlidingMenu.setSkin();
	}
}
