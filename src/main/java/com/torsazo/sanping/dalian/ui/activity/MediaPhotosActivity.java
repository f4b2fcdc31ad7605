/*
 * Shows one local photo full-screen, lets the user flick through a cached list of photo paths, and
 * sends the current photo to a set-top box. Fling callbacks from the shared BaseSumaGesture
 * singleton drive the browsing. A sideways fling loads the neighbouring path and schedules an
 * automatic push two seconds later. An upward fling or the push button pushes at once. A push
 * turns the file path into an HTTP URL on this device's Wi-Fi address at port 9876 and hands it to
 * StbManager as a MiddleAppCommand, while a side panel slides open or shut using a size captured
 * at the first draws.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.commom.PhoneFileSystem;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.playercore.baseclass.BaseSumaGesture;
import com.torsazo.ivideo.playercore.callback.OnSumaGestureListener;
import com.torsazo.ivideo.stb.AbsCommand;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.ImageDTO;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示类
 * 
 * @Title MediaPhotosActivity
 */
public class MediaPhotosActivity extends Activity implements OnSumaGestureListener {
	private TextView mTvHelp, mTvShow, mTvPush;

	private ImageButton mBtnBack;

	private ImageView mIvDetail;// 显示图片
	private LinearLayout llSwitch;// 悬浮框
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Path used for pushing: it starts as the intent's path extra and is then replaced by the list
	 * entry at pathIndex when one exists.
	 */
	private String path;// 显示图片的路径

	// paths存储列表的所有图片路径，pathIndex从0开始计数
	private List<String> paths;
	/**
	 * The fling handlers keep this within 0 to paths.size()-1, except that on an empty list a
	 * right fling leaves it at -1.
	 */
	private int pathIndex = 0;// 图片索引

	private ImageView mIvHelp;// 帮助页面

	/**
	 * Set once the pre-draw listener has seen a panel height above 10 px, after which the listener
	 * stops copying sizes.
	 */
	private boolean isMeasured = false;// 判断是否初始化过

	/**
	 * Replaced in onCreate by PhoneFileSystem.getPath; pushPhoto strips this prefix so the URL
	 * path is relative to it.
	 */
	private String root = "DCIM";
	/**
	 * A push less than 1000 ms after the previous one is dropped; the first push always passes
	 * because this starts at 0.
	 */
	private long lastPushTime = 0;// 推送相册图片时间
	/**
	 * Created with the activity on the main thread, so the delayed auto push r runs there;
	 * onDestroy cancels it.
	 */
	private Handler mHandler = new Handler();

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mBtnBack) {
				finish();
			} else if (v == mTvPush) {
				pushPhoto(false);
			} else if (v == mTvShow) {
				onTvShowClick();
			} else if (v == mTvHelp) {
				onTvHelpCilck();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.media_image);
		// Must run before any push, because pushPhoto compares paths against the resolved root.
		root = PhoneFileSystem.getPath(root);
		init();
		// Registers the pre-draw listener that fills layoutParams with the panel's real size once
		// it has been laid out.
		getWidth();
		setSkin();
		// Routes fling callbacks from the shared gesture singleton to this activity; onDestroy
		// clears the listener again.
		BaseSumaGesture.getInstance().setGestureListener(this);

	}

	/**
	 * 控件初始化
	 */
	private void init() {
		mTvHelp = (TextView) findViewById(R.id.tvHelp);
		mTvShow = (TextView) findViewById(R.id.tvShow);
		mTvPush = (TextView) findViewById(R.id.tvPush);
		mBtnBack = (ImageButton) findViewById(R.id.btnBack);
		mIvDetail = (ImageView) findViewById(R.id.ivDetail);
		llSwitch = (LinearLayout) findViewById(R.id.llSwitch);
		mIvHelp = (ImageView) findViewById(R.id.ivInfo);

		mTvHelp.setOnClickListener(clickListener);
		mTvShow.setOnClickListener(clickListener);
		mTvPush.setOnClickListener(clickListener);
		mBtnBack.setOnClickListener(clickListener);

		layoutParams = (android.widget.RelativeLayout.LayoutParams) llSwitch.getLayoutParams();

		// Only the path extra decides the first displayed bitmap; the list lookup below changes
		// path without reloading the view.
		path = getIntent().getExtras().getString("path");
		if (!StringUtil.isEmpty(path)) {
			mIvDetail.setImageBitmap(ImageLoader.loadLocalBitmap(path, 384000));
		}

		pathIndex = getIntent().getExtras().getInt("pathIndex");
		// A missing cache entry becomes an empty list so the fling handlers can call size()
		// without a null check.
		paths = (List) DataManager.getInstance().getCacheData("imagePaths");
		if (paths == null) {
			paths = new ArrayList<String>();

		}
		if (paths != null && paths.size() > pathIndex) {
			path = paths.get(pathIndex);

		}
	}

	private void pushPhoto(boolean isAuto) {
		// The isAutoImage cache entry records what triggered the push: a manual push vibrates and
		// removes it, while an automatic one leaves the string true in it.
		DataManager.getInstance().setCacheData("isAutoImage", Boolean.valueOf(isAuto));
		if (!isAuto) {
			AndroidSystem.viberate();
			DataManager.getInstance().removeCacheData("isAutoImage");
		} else {
			DataManager.getInstance().setCacheData("isAutoImage", "true");
		}
		// Two pushes within one second send only the first, and the timestamp is updated only when
		// a push is actually sent.
		if (System.currentTimeMillis() - lastPushTime >= 1000) {
			lastPushTime = System.currentTimeMillis();
			String src = path;
			if (path.toLowerCase().startsWith(root.toLowerCase())) {
				src = path.substring(root.length());
			}
			// The query value is the current millisecond count modulo 10000 (0 to 9999), so
			// successive pushes of one photo usually get different URLs. If getLocalIpAddress
			// returns null, string concatenation puts the text null in the host.
			src = "http://" + this.getLocalIpAddress() + ":9876" + src + "?" + System.currentTimeMillis() % 10000;
			ImageDTO imageDTO = new ImageDTO("1", "center", "top", src);

			AbsCommand command = new MiddleAppCommand(imageDTO);
			StbManager.getInstance().push(command);

		}

	}

	public void onIvInfoClick(View view) {
		mIvHelp.setVisibility(View.GONE);// 隐藏帮助页面

	}

	private void onTvHelpCilck() {
		if (mIvHelp.isShown()) {// 隐藏帮助页面
			mIvHelp.setVisibility(View.GONE);
		} else {// 显示帮助页面
			mIvHelp.setVisibility(View.VISIBLE);
		}
	}

	private void onTvShowClick() {
		int fromx, toX;
		// A negative left margin means the panel is tucked to the left. With width 200 it sits at
		// -180, leaving 20 px visible, and the animation moves it 180 px right.
		if (layoutParams.leftMargin < 0) {
			fromx = 0;
			toX = llSwitch.getWidth() - 20;
		} else {
			fromx = 0;
			toX = -(llSwitch.getWidth() - 20);
		}
		Animation animationTrans = new TranslateAnimation(fromx, toX, 0, 0);
		animationTrans.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The margin still holds its pre-animation value here, so the same test picks the
				// direction. The new margin makes the move permanent, and clearAnimation drops the
				// fill-after offset so it is not applied on top of the new position.
				if (layoutParams.leftMargin < 0) {// 收到右边的动画
					mTvShow.setText(R.string.tips_right);
					layoutParams.leftMargin = 0;
				} else {// 收到左边动画
					mTvShow.setText(R.string.tips_left);
					layoutParams.leftMargin = -(llSwitch.getWidth() - 20);
				}
				llSwitch.setLayoutParams(layoutParams);
				llSwitch.invalidate();
				llSwitch.clearAnimation();

			}
		});

		if (animationTrans != null) {
			animationTrans.setFillEnabled(true);
			animationTrans.setFillAfter(true);
			animationTrans.setDuration(300);
			llSwitch.startAnimation(animationTrans);
		}

	}

	/**
	 * 返回IPV4类型地址
	 * 
	 * @Title: getLocalIpAddress
	 */
	public String getLocalIpAddress() {
		String ip = null;
		try {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// getIpAddress packs the IPv4 address with the first octet in the lowest byte; any
			// exception leaves ip null.
			int ipAddress = wifiInfo.getIpAddress();
			ip = intToIp(ipAddress);
		} catch (Exception ex) {
		}
		return ip;
	}

	private String intToIp(int i) {
		// Reads the bytes from lowest to highest, so 0x0501A8C0 gives 192.168.1.5. The last term
		// masks after the shift so a set sign bit still yields 0 to 255.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * 解决获取控件高度null问题
	 * 
	 * @Title: getWidth
	 */
	private void getWidth() {
		ViewTreeObserver viewTreeObserver = llSwitch.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// getWidth and getHeight are 0 before layout, so the panel's size is copied on
				// each draw until the height exceeds 10 px. Returning true lets the draw proceed,
				// and the listener stays registered as a no-op.
				if (!isMeasured) {
					layoutParams.height = llSwitch.getHeight();
					layoutParams.width = llSwitch.getWidth();
					if (layoutParams.height > 10) {
						isMeasured = true;
					}
				}
				return true;
			}
		});

	}

	private void setSkin() {
		mBtnBack.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
		findViewById(R.id.RelativeLayout1).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		findViewById(R.id.RelativeLayout2).setBackgroundDrawable(
				SkinManager.getManager().getImageDrawable(R.drawable.commen_head_titlebg));

		mTvHelp.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources()
				.getDrawable(R.drawable.btn_info), null, null, null);
		mTvPush.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getManager().getContext().getResources()
				.getDrawable(R.drawable.btn_throwpic), null, null, null);
		llSwitch.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.play_bg_sidebar));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Feeds raw touches to the gesture singleton, which calls back the fling methods below.
		BaseSumaGesture.getInstance().onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		BaseSumaGesture.getInstance().setGestureListener(null);
		// Cancels any pending automatic push so it cannot run after the screen is gone, and clears
		// the flag pushPhoto left behind.
		mHandler.removeCallbacks(r);
		DataManager.getInstance().removeCacheData("isAutoImage");
		super.onDestroy();
	}

	@Override
	public void onNoActionTouch() {

	}

	@Override
	public void onFlingUpListener() {
		pushPhoto(false);

	}

	@Override
	public void onFlingDownListener() {

	}

	@Override
	public void onFlingLeftListener() {
		// Steps back one photo; at the first photo the index is clamped to 0 and nothing else
		// happens.
		pathIndex--;
		if (pathIndex < 0) {
			pathIndex = 0;
			return;
		} else {
			path = paths.get(pathIndex);
			if (!StringUtil.isEmpty(path)) {
				mIvDetail.setImageBitmap(ImageLoader.loadLocalBitmap(path, 384000));
				// Removing before posting leaves only one pending auto push, so rapid flings push
				// only the photo shown two seconds after the last fling.
				mHandler.removeCallbacks(r);
				mHandler.postDelayed(r, 2000);
			}

		}

	}

	@Override
	public void onFlingRightListener() {
		pathIndex++;
		// At the last photo the index is clamped to size-1 and nothing is loaded.
		if (pathIndex > paths.size() - 1) {
			pathIndex = paths.size() - 1;
			return;

		} else {
			path = paths.get(pathIndex);
			if (!StringUtil.isEmpty(path)) {
				mIvDetail.setImageBitmap(ImageLoader.loadLocalBitmap(path, 384000));
				mHandler.removeCallbacks(r);
				mHandler.postDelayed(r, 2000);
			}

		}

	}

	@Override
	public void onScrollListener(float distanceX, float distanceY) {

	}

	/**
	 * Posted two seconds after each fling that loads a photo; it pushes whatever path is current
	 * when it runs, marked as automatic.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {
			pushPhoto(true);

		}
	};

}
