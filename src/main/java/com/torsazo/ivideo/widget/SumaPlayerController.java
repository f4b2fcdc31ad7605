package com.torsazo.ivideo.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsazo.MediaPlayer.MediaPlayer;
import com.torsazo.MediaPlayer.SumaVideoView;
import com.torsazo.ivideo.AppConfig;
import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.adapter.EPGPlayGridAdapter;
import com.torsazo.ivideo.adapter.EPGPlayGridAdapter.OnGirdClickListener;
import com.torsazo.ivideo.adapter.VodPlayGridAdapter;
import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.Commom;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.PlayStatisticUtil;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.commom.UITool;
import com.torsazo.ivideo.config.ConfigBuilder;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.beans.BeanAdvertisementsInfos;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DEPGInfoList;
import com.torsazo.ivideo.datacore.datastructure.DGetAdvertisementsInfos;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;
import com.torsazo.ivideo.drm.DrmUtil;
import com.torsazo.ivideo.playercore.baseclass.BaseSumaGesture;
import com.torsazo.ivideo.playercore.callback.OnSumaGestureListener;
import com.torsazo.ivideo.stb.AbsCommand;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.ivideo.stb.dto.LiveShiftDTO;
import com.torsazo.ivideo.stb.dto.VodDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler lint is suppressed because mHandler is an anonymous inner Handler; API 11 is targeted
 * for setLayerType, which initWebView calls behind an SDK check.
 */
@SuppressLint("HandlerLeak")
@TargetApi(11)
public class SumaPlayerController implements OnDataManagerListener {
	/**
	 * The controller's own Handler codes start at MSG_BASE so they stay apart from the small
	 * player event codes (3, 4, 5, 6, 13, 14) that the player listener forwards into the same
	 * Handler.
	 */
	public static final int MSG_BASE = 0x10000;
	public static final int MSG_INIT_SEEKBAR = MSG_BASE + 1;
	public static final int MSG_UPDATE_SEEKBAR = MSG_BASE + 2;
	public static final int MSG_HIDEN_CONTROLLER = MSG_BASE + 3;
	public static final int MSG_LIVE_LOAD_EPG = MSG_BASE + 4;
	public static final int MSG_GO_VOD_PLAY = MSG_BASE + 5;
	public static final int MSG_LOAD_MORE_EPG = MSG_BASE + 6;
	public static final int MSG_LOAD_MORE_VOD = MSG_BASE + 7;
	public static final int MSG_GO_LIVE_PLAY = MSG_BASE + 8;
	public static final int MSG_GO_SHIFT_PLAY = MSG_BASE + 9;

	/** 跳转 **/
	private int seekPauseCount = 0;
	/**
	 * Nulled by unregisterDataManagerListener; the refresh loop, the ad callbacks and the
	 * buffering cases check it so they stop touching views after teardown.
	 */
	private Activity mActivity;
	private SumaVideoView mSumaPlayer;
	/**
	 * Play type copied from PlayDTO at construction. Type 2 works from the program item, types 1
	 * and 3 from the channel bean and its EPG, type 4 turns ads off, and type 3 measures positions
	 * from PlayDTO's offset.
	 */
	private int mType;
	private BeanProgramInfoItem mBeanProgramInfoItem;
	private BeanProgramInfo mBeanProgramInfo;
	/**
	 * Program picked in the related-program strip; kept until its item details arrive so goVodPlay
	 * can put it in the cache for the next activity.
	 */
	private BeanProgramInfo tBeanProgramInfo;
	private PlayerControllerHeader mPlayerControllerHeader;
	private PlayerControllerFooter mPlayerControllerFooter;
	private PlayerControllerRight mPlayerControllerRight;
	private LockRelativeLayout mLockRelativeLayout;
	private BeanChannelInfoList mBeanChannelInfoList;
	private RelativeLayout rvPlayerController;
	private Context mContext;
	private WebView mWebViewLoading, mWebViewPause;
	private List<BeanAdvertisementsInfos> mAdvertisementsInfosLoading, mAdvertisementsInfosPause;
	private RelativeLayout mRlWebViewLoading, mRlWebViewPause;
	private int mAdLoadingIndex = 0, mAdPauseIndex = 0;
	/**
	 * Loading-ad display time in ms. It is 8000 until initWebView replaces it with the chosen ad's
	 * duration in seconds times 1000.
	 */
	private long mAdLoadingDuration = 8 * 1000;
	/**
	 * mPauseTime is the server time of the last pause, 0 while playing. For channel playback,
	 * updateSeekbar uses it to move the left label back by each whole second spent paused.
	 * tCurrentTime is that method's clock reading.
	 */
	private long mPauseTime = 0, tCurrentTime = 0;
	/**
	 * isBitrate marks a pending bitrate switch, consumed on the next play-start event by
	 * re-running initDuration. isSeeking is true between the player's seek-start (13) and seek-end
	 * (14) events and freezes updateSeekbar.
	 */
	private boolean isBitrate = false, isSeeking = false;
	private int seekTime = 0;
	/**
	 * Display density in dpi, appended to each ad URL as screenDensity.
	 */
	int screenDensity;
	/**
	 * 广告位3图片是否加载完成
	 */
	private boolean isAdvLoaded = false;

	/**
	 * Footer panel. mDuration is the seekable length in ms and mPosition the start point chosen by
	 * initDuration. For type 1 the seek bar runs from 0 to mDuration in ms, and its right end
	 * means live. For the other types it stays at a 0..100 percentage scale.
	 */
	private class PlayerControllerFooter {
		/**
		 * Step used by the forward and backward buttons: 30,000 ms.
		 */
		static final int SEEK_OFFSET = 30 * 1000;
		LinearLayout mLvPlayControllerFooter;
		HorizontalScrollView mHorizontalScrollView;
		
		Button mbtnFullSreen;
		ImageButton mBtnMore;
		Button mBtnBitrate;
		ImageButton mBtnBackward;
		ImageButton mBtnFastward;
		ImageButton mBtnPlay;
		ImageButton mBtnSound;
		TextView tvLeftTime;
		TextView tvRightTime;
		SeekBar mSeekBar;
		EPGPlayGridAdapter mEpgPlayGridAdapter;
		GridView mGridView;
		VodPlayGridAdapter mVodPlayGridAdapter;
		PopupWindow mBitratePop;
		Button btnBitrateAuto;
		Button btnBitrateSmooth;
		Button btnBitrateSD;
		Button btnBitrateHD;
		Button btnBitrateSPD;
		/**
		 * True while the user drags the seek bar; updateSeekbar returns early so the refresh loop
		 * does not move the thumb under the finger.
		 */
		boolean isDragging = false;
		int mDuration = 0;
		int mPosition = 0;

		/**
		 * Order matters: initView creates the bitrate buttons that initDate colours, and initDate
		 * reads the player duration.
		 */
		public PlayerControllerFooter() {
			initView();
			initDate();
		}

		/**
		 * Read by getLastPlayTime, which parses it back into ms.
		 */
		public String getLeftTime() {
			return tvLeftTime.getText().toString();
		}

		private void initView() {
			if (mActivity != null) {
				mLvPlayControllerFooter = (LinearLayout) mActivity.findViewById(R.id.playerControllerFooter);
				if("2".equals(DataManager.getInstance().getUniversalVars().getType())){
					mLvPlayControllerFooter.setBackgroundColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_1));
				}
				mBtnMore = (ImageButton) mActivity.findViewById(R.id.ibtnPlayMore);
				mBtnBitrate = (Button) mActivity.findViewById(R.id.btnBitrate);
				mBtnBackward = (ImageButton) mActivity.findViewById(R.id.ibtnBackward);
				mBtnFastward = (ImageButton) mActivity.findViewById(R.id.ibtnFastward);
				// 增加播放
				mBtnPlay = (ImageButton) mActivity.findViewById(R.id.ibtnPlay);
				// 增加全屏
				mbtnFullSreen = (Button) mActivity.findViewById(R.id.btnFullSreen);
				mBtnSound = (ImageButton) mActivity.findViewById(R.id.ibtnSound);
				mHorizontalScrollView = (HorizontalScrollView) mActivity.findViewById(R.id.hsEPG);
				mGridView = (GridView) mActivity.findViewById(R.id.gridView1);

				tvLeftTime = (TextView) mActivity.findViewById(R.id.tvLeftTime);
				tvRightTime = (TextView) mActivity.findViewById(R.id.tvRightTime);
				mSeekBar = (SeekBar) mActivity.findViewById(R.id.seekBar1);
				mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
				// Touching the EPG strip re-arms the auto-hide timer; returning false leaves the
				// scroll view to handle the scroll itself.
				mHorizontalScrollView.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showController(true);
						return false;
					}
				});
				// Types 2 and 3 show progress as a percentage; type 1 gets max = mDuration in ms
				// later, in setSeekBar.
				if (mType == 2 || mType == 3) {
					mSeekBar.setMax(100);
				}
				initBitrate();

				mBtnMore.setOnClickListener(onClickListener);
				mBtnBitrate.setOnClickListener(onClickListener);
				mBtnBackward.setOnClickListener(onClickListener);
				mBtnFastward.setOnClickListener(onClickListener);
				mBtnPlay.setOnClickListener(onClickListener);
				mbtnFullSreen.setOnClickListener(onClickListener);

				mBtnSound.setOnClickListener(onClickListener);
			}
		}

		/**
		 * Inflates the bitrate popup and wires its five buttons to the footer listener. The URL
		 * map comes from whatever source mType plays. A quality button is made visible when its
		 * key ("1" smooth, "2" SD, "3" HD, "4" super) holds a non-empty URL. An unknown type gets
		 * an empty map, so none of those four is turned on.
		 */
		private void initBitrate() {
			LayoutInflater lay = (LayoutInflater) LibAppApplication.getInstance().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			final View view = lay.inflate(R.layout.bitrate_popmenu, null);
			btnBitrateAuto = (Button) view.findViewById(R.id.btnBirateAuto);
			btnBitrateSmooth = (Button) view.findViewById(R.id.btnBitrateSmooth);
			btnBitrateSD = (Button) view.findViewById(R.id.btnBitrateSD);
			btnBitrateHD = (Button) view.findViewById(R.id.btnBitrateHD);
			btnBitrateSPD = (Button) view.findViewById(R.id.btnBitrateSPD);
			btnBitrateAuto.setOnClickListener(onClickListener);
			btnBitrateSmooth.setOnClickListener(onClickListener);
			btnBitrateSD.setOnClickListener(onClickListener);
			btnBitrateHD.setOnClickListener(onClickListener);
			btnBitrateSPD.setOnClickListener(onClickListener);

			Map<String, String> map;
			if (2 == mType) {
				map = mBeanProgramInfoItem.getMovieUrl().getAllUrl();
			} else if (mType == 1) {
				map = mBeanChannelInfoList.getChannelUrl().getAllUrl();
			} else if (mType == 3) {
				map = PlayDTO.getInstance().getPlayUrls().getAllUrl();
			} else {
				map = new HashMap<String, String>();
			}
			if (!StringUtil.isEmpty(map.get("1"))) {
				btnBitrateSmooth.setVisibility(View.VISIBLE);
			}
			if (!StringUtil.isEmpty(map.get("2"))) {
				btnBitrateSD.setVisibility(View.VISIBLE);
			}
			if (!StringUtil.isEmpty(map.get("3"))) {
				btnBitrateHD.setVisibility(View.VISIBLE);
			}
			if (!StringUtil.isEmpty(map.get("4"))) {
				btnBitrateSPD.setVisibility(View.VISIBLE);
			}
			// The popup sits above the bitrate button, so its height is needed, and that is only
			// known after the popup view is laid out. The first show places it with height 0; this
			// listener then records the height and shows it again, and later shows reuse the
			// stored value. Example: a button top at y=1000 and a height of 300 put the popup at
			// y=700.
			view.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					Log.d("aaaa", "w=" + view.getWidth() + "h=" + view.getHeight());
					if (bitratePopHeght <= 0) {
						bitratePopHeght = view.getHeight();
						Log.d("aaaa", "w=" + view.getWidth() + "h=" + view.getHeight());
						showPopUp(mBtnBitrate, mBitratePop);
					}
					return true;
				}
			});
			mBitratePop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mBitratePop.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					// 暂时不做处理
				}
			});
		}

		/**
		 * Highlights the selected bitrate button and sets the bitrate label from PlayDTO, then
		 * settles mDuration. If the player already reports a duration, initDuration runs at once.
		 * Otherwise a daemon thread polls every 10 ms for up to 2000 tries (about 20 s), then
		 * calls initDuration from that thread. Unshifted live playback skips the wait and uses a
		 * fixed window.
		 */
		private void initDate() {
			btnBitrateAuto.setBackgroundResource(R.drawable.play_button_epg_1);
			btnBitrateSmooth.setBackgroundResource(R.drawable.play_button_epg_1);
			btnBitrateSD.setBackgroundResource(R.drawable.play_button_epg_1);
			btnBitrateSPD.setBackgroundResource(R.drawable.play_button_epg_1);
			btnBitrateHD.setBackgroundResource(R.drawable.play_button_epg_1);

			if (PlayDTO.getInstance() != null) {
				switch (PlayDTO.getInstance().getBitrate()) {
				case DPrivateUrl.BITRATE_AUTO:
					btnBitrateAuto.setBackgroundResource(R.drawable.play_button_epg_2);
					mBtnBitrate.setText(LibAppApplication.getInstance().getString(R.string.auto));
					break;
				case DPrivateUrl.BITRATE_SMOOTH:
					mBtnBitrate.setText(LibAppApplication.getInstance().getString(R.string.smooth));
					btnBitrateSmooth.setBackgroundResource(R.drawable.play_button_epg_2);
					break;
				case DPrivateUrl.BITRATE_SD:
					mBtnBitrate.setText(LibAppApplication.getInstance().getString(R.string.sd));
					btnBitrateSD.setBackgroundResource(R.drawable.play_button_epg_2);
					break;
				case DPrivateUrl.BITRATE_HD:
					mBtnBitrate.setText(LibAppApplication.getInstance().getString(R.string.hd));
					btnBitrateHD.setBackgroundResource(R.drawable.play_button_epg_2);
					break;
				case DPrivateUrl.BITRATE_SUPER:
					mBtnBitrate.setText(LibAppApplication.getInstance().getString(R.string.spd));
					btnBitrateSPD.setBackgroundResource(R.drawable.play_button_epg_2);
					break;
				// An unrecognised bitrate highlights Auto but leaves the button's text as it was.
				default:
					btnBitrateAuto.setBackgroundResource(R.drawable.play_button_epg_2);
					break;
				}
			} else {
				btnBitrateAuto.setBackgroundResource(R.drawable.play_button_epg_2);
			}
			mDuration = mSumaPlayer.getDuration();
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// 直播（非回看）时duration固定为四小时，否则等待播放器给出时长
					if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE && !PlayDTO.getInstance().isShit()) {
						mDuration = 14400000;
					} else {
						int count = 2000;
						while (mDuration == 0 && count-- > 0) {
							try {
								Thread.sleep(10);
								mDuration = mSumaPlayer.getDuration();
								Log.d("fadfafda", mDuration + "");
							} catch (Exception e) {
							}
						}
					}
					initDuration();
				}
			});
			thread.setDaemon(true);
			if(mDuration == 0){
				thread.start();
			}else{
				initDuration();
			}
		}

		/**
		 * Picks the starting position, seeks there, then posts MSG_INIT_SEEKBAR. Types 2 and 4
		 * resume at PlayDTO's last play time. For type 1, mPosition counts from the start of the
		 * mDuration window, where mDuration means live. Type 3 measures from PlayDTO's offset. The
		 * play-start event re-runs this method after a bitrate switch.
		 */
		void initDuration() {
			// 点播跳转到上次播放的位置
			if (mType == 2 || mType == 4) {
				if (mSumaPlayer != null && PlayDTO.getInstance()!=null ) {
					if(PlayDTO.getInstance().getLastPlayTime() != 0){
						mPosition = PlayDTO.getInstance().getLastPlayTime();
						mSumaPlayer.seekTo(mPosition);
					}
				}
			} else if (mType == 1) {
				if (PlayDTO.getInstance().getEnterWay() == 7) {
					// 进入回看的播放页，要计算起始时间
					mPosition = mDuration;
					if (mSumaPlayer != null && !StringUtil.isEmpty(PlayDTO.getInstance().getAbsoluteTime())) {
						// Example: a 14,400,000 ms window and an absolute time one hour before
						// server now give 14,400,000 - 3,600,000 = 10,800,000; a time older than
						// the window clamps to 0.
						mPosition = (int) (mDuration - (DateUtil.getServerCurrentTime() - DateUtil.getDate(
								PlayDTO.getInstance().getAbsoluteTime(), "yyyyMMddHHmmss").getTime()));
						mPosition = mPosition > 0 ? mPosition : 0;
						mSumaPlayer.seekTo(mPosition);
					}
				} else {
					mPosition = mDuration;
					// Here lastPlayTime holds the ms behind live that pause() saved; 300,000 puts
					// the start at 14,100,000. The pause time moves into mPauseTime so
					// updateSeekbar can keep moving the label back while paused. It is then
					// cleared in PlayDTO so it applies once.
					if ((mSumaPlayer != null && PlayDTO.getInstance().getLastPlayTime() > 1000) || PlayDTO.getInstance().getPauseTime() != 0) {
						mPauseTime = PlayDTO.getInstance().getPauseTime();
						mPosition = mDuration - (PlayDTO.getInstance().getLastPlayTime());
						PlayDTO.getInstance().setPauseTime(0);
						mPosition = mPosition > 0 ? mPosition : 0;
						mSumaPlayer.seekTo(mPosition);
					}
				}
			} else if (mType == 3) {
				if (mSumaPlayer != null && PlayDTO.getInstance() != null) {
					mPosition = PlayDTO.getInstance().getLastPlayTime();
					mDuration = PlayDTO.getInstance().getDuration();
					// The window is cut to what the player really has. Example: offset 1,000,000,
					// DTO duration 4,500,000 and player duration 5,000,000 give 5,500,000, which
					// is too long, so mDuration becomes 4,000,000.
					if (mSumaPlayer.getDuration() < PlayDTO.getInstance().getOffset() + mDuration) {
						mDuration = mSumaPlayer.getDuration() - PlayDTO.getInstance().getOffset();
					}
					mSumaPlayer.seekTo(PlayDTO.getInstance().getOffset() + mPosition);
				}
			}
			// View work goes through the Handler because this method may run on the polling thread
			// started by initDate.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_INIT_SEEKBAR);
			}
		}

		/**
		 * Run from MSG_INIT_SEEKBAR. It writes both labels from mPosition and mDuration, pauses
		 * the player if PlayDTO says it should not be playing, starts the 500 ms refresh loop and
		 * shows the controls. For type 1 the right label shows the distance behind live, or the
		 * live text within 1000 ms of the end; 14,400,000 and 14,000,000 show 400,000 ms.
		 */
		void setSeekBar() {
			if (mType == 2) {
				tvLeftTime.setText(UITool.getSeekBarTime(mPosition));
				tvRightTime.setText(UITool.getSeekBarTime(mDuration));
			} else if (mType == 1) {
				tvLeftTime.setText(UITool.getSeekBarTime(mPosition));
				mSeekBar.setMax(mDuration);
				mSeekBar.setProgress(mPosition);
				if (mDuration < mPosition + 1000) {
					tvRightTime.setText(LibAppApplication.getInstance().getString(R.string.status_live));

				} else {
					tvRightTime.setText(UITool.getSeekBarTime(mDuration - mPosition));
				}
			} else if (mType == 3) {
				tvLeftTime.setText(UITool.getSeekBarTime(mPosition));
				tvRightTime.setText(UITool.getSeekBarTime(mDuration));
			} else {
				tvLeftTime.setText(UITool.getSeekBarTime(mPosition));
				tvRightTime.setText(UITool.getSeekBarTime(mDuration));
			}
			if (!PlayDTO.getInstance().isPlaying() && mSumaPlayer != null) {
				playerPause();
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
				showController(true);
			}

		}

		/**
		 * Footer click dispatch; each click first re-arms the auto-hide timer. The five popup
		 * buttons share this listener and each passes its DPrivateUrl constant.
		 */
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				showController(true);
				if (v == mBtnPlay) {
					onBtnPlayClick();
				} else if (v == mBtnBackward) {
					onBtnSeekBackward();
				} else if (v == mBtnFastward) {
					onBtnSeekFastword();
				} else if (v == mBtnSound) {
					onBtnSound();
				} else if (v == mBtnBitrate) {
					onBtnBitrate();
				} else if (v == btnBitrateAuto) {
					onBitrateChanger(DPrivateUrl.BITRATE_AUTO);
				} else if (v == btnBitrateHD) {
					onBitrateChanger(DPrivateUrl.BITRATE_HD);
				} else if (v == btnBitrateSmooth) {
					onBitrateChanger(DPrivateUrl.BITRATE_SMOOTH);
				} else if (v == btnBitrateSD) {
					onBitrateChanger(DPrivateUrl.BITRATE_SD);
				} else if (v == btnBitrateSPD) {
					onBitrateChanger(DPrivateUrl.BITRATE_SUPER);
				} else if (v == mBtnMore) {
					onBtnMore();
				}
			}

		};
		android.widget.SeekBar.OnSeekBarChangeListener seekBarChangeListener = new android.widget.SeekBar.OnSeekBarChangeListener() {

			// On release with a live-type PlayDTO, moving between live and shifted playback
			// restarts the activity instead of seeking. An unshifted stream dragged back from live
			// goes to MSG_GO_SHIFT_PLAY if the channel's DRM right allows shifting; otherwise a
			// toast appears and the thumb returns to max. A shifted stream dragged to live goes to
			// MSG_GO_LIVE_PLAY if live is allowed. Other cases seek to the left label plus
			// PlayDTO's offset, to whole seconds.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isDragging = false;
				if (PlayDTO.getInstance().getType() == 1) {
					if (!PlayDTO.getInstance().isShit()) {
						// 直播中拖到非直播位置：有回看权限则切到回看，否则回到最右边
						if (!LibAppApplication.getInstance().getString(R.string.status_live)
								.equals(mPlayerControllerFooter.tvRightTime.getText().toString())) {
							if (DrmUtil.hasShit(DrmUtil.getRight("live" + mBeanChannelInfoList.getChannelID()))) {
								if (mHandler != null) {
									mHandler.sendEmptyMessage(MSG_GO_SHIFT_PLAY);
								}
								return;
							}
							SanpingToast.show(LibAppApplication.getInstance().getString(R.string.drm_no_shift_right));
							mPlayerControllerFooter.mSeekBar.setProgress(mPlayerControllerFooter.mSeekBar
									.getMax());
						}
						return;
					}
					// 回看中拖到直播位置，切回直播
					if (LibAppApplication.getInstance().getString(R.string.status_live)
							.equals(mPlayerControllerFooter.tvRightTime.getText().toString())) {
						if (DrmUtil.hasLive(DrmUtil.getRight("live" + mBeanChannelInfoList.getChannelID()))
								&& mHandler != null) {
							mHandler.sendEmptyMessage(MSG_GO_LIVE_PLAY);
						}
						return;
					}
				}
				mSumaPlayer.seekTo(getLivePosition(tvLeftTime.getText().toString()) + PlayDTO.getInstance().getOffset());
				// Set after a user seek; the player's seek-start event (13) resets it to 0.
				seekPauseCount = 1;
				isDragging = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isDragging = true;
				showController(true);
			}

			// Relabels without seeking; the seek waits for release. Percentage types map progress
			// to ms through a long product, so 25 of a 3,600,000 ms duration gives 900,000 ms
			// without int overflow. Type 1 progress is already in ms. The right label switches to
			// the live text within 999 ms of mDuration. While dragging, the header title follows
			// the EPG entry under the thumb.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mType == 2) {
					tvLeftTime.setText(UITool.getSeekBarTime((int) (progress * 1L * mDuration / 100)));
				} else if (mType == 1) {
					// 正在拖拽中
					if (mPlayerControllerFooter != null && isDragging) {
						mPlayerControllerFooter.updateCurrentPlay();
					}
					tvLeftTime.setText(UITool.getSeekBarTime(progress));
					if (getLivePosition(tvLeftTime.getText().toString()) > mDuration - 999) {
						tvRightTime.setText(LibAppApplication.getInstance().getString(R.string.status_live));

					} else {
						tvRightTime.setText(UITool.getSeekBarTime(mDuration
								- getLivePosition(tvLeftTime.getText().toString())));
					}
				} else if (mType == 3) {
					tvLeftTime.setText(UITool.getSeekBarTime((int) (progress * 1L * mDuration / 100)));
				} else {
					tvLeftTime.setText(UITool.getSeekBarTime((int) (progress * 1L * mDuration / 100)));
				}
			}
		};

		/**
		 * Toggles play. Pausing records the server time for the type 1 label countdown and shows
		 * the pause ad. Resuming hides that ad and clears the pause time. For VOD it also closes
		 * the related-program strip and brings back the right panel.
		 */
		void onBtnPlayClick() {
			if (mSumaPlayer.isPlaying()) {
				mPauseTime = DateUtil.getServerCurrentTime();
				PlayDTO.getInstance().setPlaying(false);
				playerPause();
				showAdvertisement(3, true);
			} else {
				showAdvertisement(3, false);
				PlayDTO.getInstance().setPlaying(true);
				playerResume();
				mPauseTime = 0;
				if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_VOD) {
					mHorizontalScrollView.setVisibility(View.GONE);
					mBtnMore.setBackgroundResource(R.drawable.play_button_epg_1);
					mPlayerControllerRight.rvPlayerControllerRight.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Jumps 30 s ahead. Type 2 and the default branch start from the player position and stop
		 * 2001 ms before the end once past 1001 ms from it: a 3,600,000 ms duration and 3,580,000
		 * current give 3,610,000, clamped to 3,597,999. Type 1 starts from the left label and
		 * clamps to mDuration, which is live. Type 3 clamps against offset + mDuration.
		 */
		void onBtnSeekFastword() {
			if (mType == 2) {
				if (mSumaPlayer != null) {
					int t = mSumaPlayer.getCurrentPosition() + SEEK_OFFSET;
					if (t > mDuration - 1001) {
						t = mDuration - 2001;
					}
					mSumaPlayer.seekTo(t);
					updateSeekbar();
				}
			} else if (mType == 1) {
				if (mSumaPlayer != null) {
					int t = getLivePosition(tvLeftTime.getText().toString()) + SEEK_OFFSET;
					if (t > mDuration - 1001) {
						t = mDuration;
					}
					mSumaPlayer.seekTo(t);
					tvLeftTime.setText(UITool.getSeekBarTime(t));
					if (mDuration < t + 1000) {
						tvRightTime.setText(LibAppApplication.getInstance().getString(R.string.status_live));

					} else {
						tvRightTime.setText(UITool.getSeekBarTime(mDuration - t));
					}

					updateSeekbar();
				}
			} else if (mType == 3) {
				if (mSumaPlayer != null) {
					int t = mSumaPlayer.getCurrentPosition() + SEEK_OFFSET;
					if (t > PlayDTO.getInstance().getOffset() + mDuration - 1001) {
						t = PlayDTO.getInstance().getOffset() + mDuration - 2001;
					}
					mSumaPlayer.seekTo(t);
					updateSeekbar();
				}
			} else {
				if (mSumaPlayer != null) {
					int t = mSumaPlayer.getCurrentPosition() + SEEK_OFFSET;
					if (t > mDuration - 1001) {
						t = mDuration - 2001;
					}
					mSumaPlayer.seekTo(t);
					updateSeekbar();
				}
			}

		}

		/**
		 * Jumps 30 s back. The floors are 0 for type 2 and the default, 1 ms for type 1 and
		 * PlayDTO's offset for type 3. Type 1 first refuses an unshifted live stream without the
		 * channel's shift right. Type 1 writes the labels itself, because updateSeekbar derives
		 * its values from the left label.
		 */
		void onBtnSeekBackward() {
			if (mType == 2) {
				if (mSumaPlayer != null) {
					int t = mSumaPlayer.getCurrentPosition() - SEEK_OFFSET;
					if (t < 0) {
						t = 0;
					}
					mSumaPlayer.seekTo(t);
					updateSeekbar();
				}
			} else if (mType == 1) {
				// 如果不支持回看
				if (PlayDTO.getInstance().getType() == 1 && !PlayDTO.getInstance().isShit()) {
					if (!DrmUtil.hasShit(DrmUtil.getRight("live" + mBeanChannelInfoList.getChannelID()))) {
						SanpingToast.show(LibAppApplication.getInstance().getString(R.string.drm_no_shift_right));
						mPlayerControllerFooter.mSeekBar.setProgress(mPlayerControllerFooter.mSeekBar.getMax());
						return;
					}
				}
				// 支持回看
				if (mSumaPlayer != null) {
					int t = getLivePosition(tvLeftTime.getText().toString()) - SEEK_OFFSET;
					if (t < 0) {
						t = 1;
					}
					tvLeftTime.setText(UITool.getSeekBarTime(t));
					if (mDuration < t + 1000) {
						tvRightTime.setText(LibAppApplication.getInstance().getString(R.string.status_live));
					} else {
						tvRightTime.setText(UITool.getSeekBarTime(mDuration - t));
					}
					mSumaPlayer.seekTo(t);
					updateSeekbar();
				}
			} else if (mType == 3) {
				if (mSumaPlayer != null) {

					int t = mSumaPlayer.getCurrentPosition() - SEEK_OFFSET;
					if (t < PlayDTO.getInstance().getOffset()) {
						t = PlayDTO.getInstance().getOffset();
					}
					mSumaPlayer.seekTo(t);
					updateSeekbar();
				}
			} else {
				if (mSumaPlayer != null) {
					int t = mSumaPlayer.getCurrentPosition() - SEEK_OFFSET;
					if (t < 0) {
						t = 0;
					}
					mSumaPlayer.seekTo(t);
					updateSeekbar();
				}
			}

		}

		/**
		 * Toggles the volume slider in the right panel. It closes the EPG strip and bitrate popup
		 * first so one overlay is open at a time. Opening it syncs the slider to the current
		 * system volume.
		 */
		void onBtnSound() {
			mHorizontalScrollView.setVisibility(View.GONE);
			mBtnMore.setBackgroundResource(R.drawable.play_button_epg_1);
			mBitratePop.dismiss();
			mPlayerControllerRight.rvPlayerControllerRight.setVisibility(View.VISIBLE);
			if (mPlayerControllerRight.mLvPlayerRightSound.isShown()) {
				mPlayerControllerRight.mLvPlayerRightSound.setVisibility(View.GONE);
				mBtnSound.setImageResource(R.drawable.play__button_voice_1);
			} else {
				mBtnSound.setImageResource(R.drawable.play__button_voice_2);
				mPlayerControllerRight.mSoundSeekBar.setProgress(AndroidSystem.getCurrentVolume());
				mPlayerControllerRight.mLvPlayerRightSound.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Places the popup so its bottom meets the anchor's top, using the height measured in
		 * initBitrate. Dismissing first lets the pre-draw listener re-show it at the corrected
		 * place.
		 */
		void showPopUp(View v, PopupWindow popupWindow) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			popupWindow.dismiss();
			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, location[0], location[1] - bitratePopHeght);

		}

		/**
		 * An open EPG strip is closed first; otherwise the popup toggles.
		 */
		void onBtnBitrate() {
			if(mHorizontalScrollView.isShown()){
				mHorizontalScrollView.setVisibility(View.GONE);
				mPlayerControllerRight.rvPlayerControllerRight.setVisibility(View.VISIBLE);
				mBtnMore.setBackgroundResource(R.drawable.play_button_epg_1);
			}else if (mBitratePop.isShowing()) {
				mBitratePop.dismiss();
			} else {
				showPopUp(mBtnBitrate, mBitratePop);
			}
		}

		/**
		 * Choosing the current bitrate just closes the popup. Otherwise it stops the refresh loop,
		 * then saves a resume point in PlayDTO: the time parsed from the right label plus a pause
		 * time, or a full reset when at live. It stores the bitrate and enter way 1, which pause()
		 * handles on the way out. Finally it finishes this activity and starts the play activity
		 * for the type again with DestorySurface set.
		 */
		void onBitrateChanger(int bitrate) {
			if (mHandler != null) {
				mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
			}
			if (bitrate == PlayDTO.getInstance().getBitrate()) {
				mBitratePop.dismiss();
			} else {
				if (!LibAppApplication.getInstance().getString(R.string.status_live)
						.equals(tvRightTime.getText().toString())) {
					PlayDTO.getInstance().setLastPlayTime(getLivePosition(tvRightTime.getText().toString()));
					mPauseTime = DateUtil.getServerCurrentTime();
				} else {
					PlayDTO.getInstance().reset();
				}
				
				PlayDTO.getInstance().setBitrate(bitrate);
				mBitratePop.dismiss();
				PlayDTO.getInstance().setEnterWay(1);
				isBitrate = true;
				showAdvertisement(3, false);
				if (mType == 2) {
					PlayDTO.getInstance().setDestorySurface(true);
					mActivity.finish();
					Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION)
							.getVodPlayIntentAction());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LibAppApplication.getInstance().startActivity(intent);
				} else if (mType == 1) {
					PlayDTO.getInstance().setDestorySurface(true);
					mActivity.finish();
					Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION)
							.getLivePlayIntentAction());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LibAppApplication.getInstance().startActivity(intent);
				} else if (mType == 3) {
					PlayDTO.getInstance().setDestorySurface(true);
					mActivity.finish();
					Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION)
							.getLivePlayIntentAction());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LibAppApplication.getInstance().startActivity(intent);
				}
			}
		}

		/**
		 * Builds the EPG strip once, from the list that onDataSaveCompletion cached under
		 * channelID + "EPG". The grid has one 120 dp column per entry, so it lies in a single row
		 * inside the scroll view; 12 entries make it 1440 dp wide. The current entry comes from
		 * UITool.getSeekBarShift applied to the right label, and the header shows its title.
		 */
		void initMoreEPG() {
			List<BeanEPGInfoList> list;
			if (mEpgPlayGridAdapter == null) {
				if (mActivity != null) {
					list = (List<BeanEPGInfoList>) DataManager.getInstance().getCacheData(
							mBeanChannelInfoList.getChannelID() + "EPG");
					if (list != null && list.size() > 0) {
						mGridView.setNumColumns(list.size());
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView
								.getLayoutParams();
						layoutParams.width = (list.size() * (UITool.dip2px(mActivity, 120)));
						mGridView.setLayoutParams(layoutParams);
						mEpgPlayGridAdapter = new EPGPlayGridAdapter(mActivity, list, mBeanChannelInfoList);
						mEpgPlayGridAdapter.setOnGirdClickListener(new OnGirdClickListener() {

							// Seeks to an EPG entry's start at position = mDuration - (server time
							// - start). An entry that started 30 min ago in a 14,400,000 ms window
							// gives 12,600,000; one older than the window clamps to 1. Unshifted
							// live without the shift right is refused first. The adapter then gets
							// the ms behind live so it highlights the entry, and the title
							// follows.
							@Override
							public void onShift(String startime) {
								// 如果不支持回看
								if (PlayDTO.getInstance().getType() == 1
										&& !PlayDTO.getInstance().isShit()) {
									if (!DrmUtil.hasShit(DrmUtil.getRight("live"
											+ mBeanChannelInfoList.getChannelID()))) {
										SanpingToast.show(LibAppApplication.getInstance().getString(
												R.string.drm_no_shift_right));
										mPlayerControllerFooter.mSeekBar.setProgress(mPlayerControllerFooter.mSeekBar
												.getMax());
										return;
									}
								}
								showController(true);
								int t = (int) (mDuration - (DateUtil.getServerTime() - DateUtil.getDate(startime,
										"yyyyMMddHHmmss").getTime()));
								if (t < 0) {
									t = 1;
								}
								tvLeftTime.setText(UITool.getSeekBarTime(t));
								if (mDuration < t + 1000) {
									tvRightTime
											.setText(LibAppApplication.getInstance().getString(R.string.status_live));

								} else {
									tvRightTime.setText(UITool.getSeekBarTime(mDuration - t));
								}
								mSumaPlayer.seekTo(t);
								updateSeekbar();
								mEpgPlayGridAdapter.getmCurrentIndex(mDuration - t);
								mPlayerControllerHeader.mTvTitle.setText(mEpgPlayGridAdapter.getmCurrentProgram());
								mEpgPlayGridAdapter.notifyDataSetChanged();
							}

							// Returns to the live edge: seeks to mDuration and marks the entry at
							// 0 ms behind live.
							@Override
							public void onLive() {
								showController(true);
								tvLeftTime.setText(UITool.getSeekBarTime(mDuration));
								tvRightTime.setText(LibAppApplication.getInstance().getString(R.string.status_live));
								mSumaPlayer.seekTo(mDuration);
								updateSeekbar();
								mEpgPlayGridAdapter.getmCurrentIndex(0);
								mPlayerControllerHeader.mTvTitle.setText(mEpgPlayGridAdapter.getmCurrentProgram());
								mEpgPlayGridAdapter.notifyDataSetChanged();
							}
						});
						mEpgPlayGridAdapter.getmCurrentIndex(UITool.getSeekBarShift(tvRightTime.getText().toString()));
						mPlayerControllerHeader.mTvTitle.setText(mEpgPlayGridAdapter.getmCurrentProgram());
						mGridView.setAdapter(mEpgPlayGridAdapter);
					}
				}
			}
		}

		/**
		 * Builds the related-program strip once, from the first cached program list. It skips the
		 * program being played, matched by ID, and takes serialized copies of up to 8 others at
		 * 180 dp per column. A click stores the pick in tBeanProgramInfo and asks PortalManager
		 * for its item details, with thiz as listener. onDataSaveCompletion then posts
		 * MSG_GO_VOD_PLAY.
		 */
		void initMoreVOD() {
			if (mVodPlayGridAdapter == null) {
				List<DProgramInfoList> dProgramInfoLists = DataManager.getInstance().getArrayData(
						DProgramInfoList.class);
				if (dProgramInfoLists != null && dProgramInfoLists.get(0) != null
						&& dProgramInfoLists.get(0).getBean().size() > 0) {
					int i = 0;
					List<BeanProgramInfo> beanProgramInfos = new ArrayList<BeanProgramInfo>();
					for (BeanProgramInfo info : dProgramInfoLists.get(0).getBean()) {
						if (mBeanProgramInfo != null && mBeanProgramInfo.getProgramID().equals(info.getProgramID())) {
							continue;
						}
						// i counts the added items, so the ninth candidate ends the loop.
						if(i++ < 8 ){
							beanProgramInfos.add(Commom.copyObjectBySerialize(info));
						}else{
							break;
						}
						
					}
					mGridView.setNumColumns(beanProgramInfos.size());
					mVodPlayGridAdapter = new VodPlayGridAdapter(mActivity, beanProgramInfos);
					mGridView.setAdapter(mVodPlayGridAdapter);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
					layoutParams.width = (mVodPlayGridAdapter.getCount() * (UITool.dip2px(mActivity, 180)));
					mGridView.setLayoutParams(layoutParams);

					mGridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							BeanProgramInfo beanProgramInfo = (BeanProgramInfo) ((Adapter) parent.getAdapter())
									.getItem(position);
							tBeanProgramInfo = beanProgramInfo;
							PlayDTO.getInstance().setColumnID(beanProgramInfo.getColumnID());
							PortalManager.getInstance().getProgramInfoItem(thiz, beanProgramInfo.getProgramID(), "",
									"", "");
						}
					});
				}
			}
		}

		/**
		 * Swaps the strip with the right panel. For channel types it scrolls so the current entry
		 * sits third from the left: index 5 scrolls by 3 x 120 dp, and indexes below 3 need no
		 * scroll. The 50 ms delay lets the newly shown strip lay out before it scrolls.
		 */
		void onBtnMore() {
			mBitratePop.dismiss();
			if (mHorizontalScrollView.isShown()) {
				mHorizontalScrollView.setVisibility(View.GONE);
				mBtnMore.setBackgroundResource(R.drawable.play_button_epg_1);
				mPlayerControllerRight.rvPlayerControllerRight.setVisibility(View.VISIBLE);
			} else {
				mPlayerControllerRight.rvPlayerControllerRight.setVisibility(View.GONE);
				mBtnMore.setBackgroundResource(R.drawable.play_button_epg_2);
				mHorizontalScrollView.setVisibility(View.VISIBLE);
				if ((mType == 1 || mType == 3)
						&& mEpgPlayGridAdapter != null) {
					final int i = mEpgPlayGridAdapter.getmCurrentIndex(UITool.getSeekBarShift(mPlayerControllerFooter.tvRightTime.getText().toString())) - 2;
					if (i > 0 && mHandler != null) {
						mHandler.postDelayed(new Runnable() {
							public void run() {
								mHorizontalScrollView.smoothScrollTo(i * UITool.dip2px(mActivity, 120), 0);
							}
						}, 50);
					}
				}
			}
		}

		/**
		 * Refresh step run every 500 ms from the Handler; skipped while dragging or seeking. Type
		 * 2, type 3 and the default branch read the player position and turn it into a percentage;
		 * type 3 and the default subtract PlayDTO's offset first. Type 1 instead keeps the time in
		 * the left label and parses it again on each tick.
		 */
		void updateSeekbar() {
			if (mSumaPlayer == null || isDragging) {
				return;
			}
			if (isSeeking()){
				Log.d("FFFFF", "seeking!!!!!!!!!!!");
				return;
			} else if (mType == 2) {

				tvLeftTime.setText(UITool.getSeekBarTime(mSumaPlayer.getCurrentPosition()));
				if (mDuration != 0) {
					// Position 1,800,000 of 3,600,000 gives 50; the mDuration check avoids
					// dividing by zero before the duration is known.
					mSeekBar.setProgress((int) (mSumaPlayer.getCurrentPosition() * 100L / mDuration));
				}

			} else if (mType == 1) {
				if (PlayDTO.getInstance().isPlaying() || mSumaPlayer.isPlaying()) {
					mPauseTime = 0;
				}
				// While a channel is paused, the playing point falls behind live, so each elapsed
				// whole second comes off the left label. A 2,500 ms pause removes 2,000 ms, and
				// the pause mark moves to now.
				if (mPauseTime != 0) {
					tCurrentTime = DateUtil.getServerCurrentTime();
					if (tCurrentTime - mPauseTime >= 1000) {
						tvLeftTime.setText(UITool.getSeekBarTime(getLivePosition(tvLeftTime.getText().toString())
								- (int) ((tCurrentTime - mPauseTime)) / 1000 * 1000));
						mPauseTime = tCurrentTime;
					}
				}

				tvLeftTime.setText(UITool.getSeekBarTime(getLivePosition(tvLeftTime.getText().toString())));

				// Within 999 ms of mDuration counts as live. Otherwise the label shows the
				// distance behind live, and PlayStatisticUtil is told the channel is being
				// shifted.
				if (getLivePosition(tvLeftTime.getText().toString()) > mDuration - 999) {
					tvRightTime.setText(LibAppApplication.getInstance().getString(R.string.status_live));

				} else {
					tvRightTime.setText(UITool.getSeekBarTime(mDuration
							- getLivePosition(tvLeftTime.getText().toString())));
					PlayStatisticUtil.notifyLiveshift(mBeanChannelInfoList.getChannelID());
				}
				mSeekBar.setProgress(getLivePosition(tvLeftTime.getText().toString()));
			} else if (mType == 3) {
				// When the left label reaches mDuration, the window is over: the refresh loop
				// stops and the activity finishes.
				if (getLivePosition(tvLeftTime.getText().toString()) >= mDuration) {
					if (mHandler != null) {
						mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
					}
					if (mActivity != null) {
						mActivity.finish();
					}
				}
				tvLeftTime.setText(UITool.getSeekBarTime(mSumaPlayer.getCurrentPosition()
						- PlayDTO.getInstance().getOffset()));
				if (mDuration != 0) {
					// Offset 600,000 and player position 900,000 show 300,000; with mDuration
					// 1,200,000 the bar sits at 25.
					mSeekBar.setProgress((int) (((mSumaPlayer.getCurrentPosition() - PlayDTO.getInstance().getOffset())) * 100L / mDuration));
				}
			} else {
				tvLeftTime.setText(UITool.getSeekBarTime(mSumaPlayer.getCurrentPosition()
						- PlayDTO.getInstance().getOffset()));
				if (mDuration != 0) {
					mSeekBar.setProgress((int) (((mSumaPlayer.getCurrentPosition() - PlayDTO.getInstance().getOffset())) * 100L / mDuration));
				}
			}
		}

		/**
		 * Sets the header title to the EPG entry that matches the right label's time behind live.
		 * It does nothing until the EPG adapter exists. showController and seek-bar drags call it.
		 */
		public void updateCurrentPlay() {
			if (mPlayerControllerHeader != null && mPlayerControllerHeader.mTvTitle != null && tvRightTime != null
					&& tvRightTime.getText() != null) {
				if (mEpgPlayGridAdapter != null) {
					mEpgPlayGridAdapter.getmCurrentIndex(UITool.getSeekBarShift(tvRightTime.getText().toString()));
					mPlayerControllerHeader.mTvTitle.setText(mEpgPlayGridAdapter.getmCurrentProgram());
				}
			}
		}
	}

	/**
	 * Header panel: the back and lock buttons carry tags 1 and 2 so the outer onClickListener can
	 * switch on the tag.
	 */
	private class PlayerControllerHeader {
		Button mBtnBack;
		Button mBtnLock;
		TextView mTvTitle;
		RelativeLayout mRlPlayerControllerHeader;

		public PlayerControllerHeader() {
			initView();
		}

		private void initView() {
			if (mActivity != null) {
				mRlPlayerControllerHeader = (RelativeLayout) mActivity.findViewById(R.id.playerControllerHeader);
				mBtnBack = (Button) mActivity.findViewById(R.id.btnBack);
				mBtnLock = (Button) mActivity.findViewById(R.id.btnLock);

				mBtnBack.setTag(Integer.valueOf(1));
				mBtnLock.setTag(Integer.valueOf(2));
				mTvTitle = (TextView) mActivity.findViewById(R.id.tvName);
				mBtnLock.setOnClickListener(onClickListener);

				// Only type 2 sets the title here; other types get it from the EPG adapter or from
				// initLocal.
				if (mBeanProgramInfoItem != null && mType == 2) {
					mTvTitle.setText(mBeanProgramInfoItem.getTitleName());
				}
			}
		}

		public void setTitle(String string) {
			mTvTitle.setText(string);
		}
	}

	/**
	 * Right panel: the volume slider, the help image, and the slide-out switch panel with the push
	 * and pull actions.
	 */
	private class PlayerControllerRight {
		RelativeLayout rvPlayerControllerRight;
		LinearLayout mLvPlayerRightSound;
		LinearLayout mRlSwitch;
		TextView mTvInfo, mTvPull, mTvPush, mTvShow;
		ImageView mIvHelp, mIvInfo, mIvPull, mIvPush;
		LinearLayout mLvSound;
		VerticalSeekBar mSoundSeekBar;
		/**
		 * The switch panel's own layout params: getWidth copies its measured size into them and
		 * onTvShowClick changes their leftMargin.
		 */
		RelativeLayout.LayoutParams layoutParams;

		public PlayerControllerRight() {
			initView();
			getWidth();
		}

		private void initView() {
			if (mActivity != null) {
				mLvSound = (LinearLayout) mActivity.findViewById(R.id.lvPlayerRightSound);
				mSoundSeekBar = (VerticalSeekBar) mActivity.findViewById(R.id.verticalSeekBar1);
				mRlSwitch = (LinearLayout) mActivity.findViewById(R.id.lvPlayerRightSwitch);
				layoutParams = (LayoutParams) mRlSwitch.getLayoutParams();

				mTvInfo = (TextView) mActivity.findViewById(R.id.tvHelp);
				mTvPull = (TextView) mActivity.findViewById(R.id.tvPull);
				mTvPush = (TextView) mActivity.findViewById(R.id.tvPush);
				mTvShow = (TextView) mActivity.findViewById(R.id.tvShow);
				mIvHelp = (ImageView) mActivity.findViewById(R.id.ivHelp);
				rvPlayerControllerRight = (RelativeLayout) mActivity.findViewById(R.id.rvPlayerControllerRight);
				mLvPlayerRightSound = (LinearLayout) mActivity.findViewById(R.id.lvPlayerRightSound);
				mTvInfo.setOnClickListener(onClickListener);
				mTvPull.setOnClickListener(onClickListener);
				mTvPush.setOnClickListener(onClickListener);
				mTvShow.setOnClickListener(onClickListener);

				mIvInfo = (ImageView) mActivity.findViewById(R.id.ivInfo);
				mIvPull = (ImageView) mActivity.findViewById(R.id.ivPull);
				mIvPush = (ImageView) mActivity.findViewById(R.id.ivPush);
				mIvInfo.setOnClickListener(onClickListener);
				mIvPull.setOnClickListener(onClickListener);
				mIvPush.setOnClickListener(onClickListener);

				mIvHelp.setOnClickListener(onClickListener);

				mSoundSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
				mSoundSeekBar.setMax(AndroidSystem.getMaxVolume());
				mSoundSeekBar.setProgress(AndroidSystem.getCurrentVolume());
				if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_VOD) {
					if (LibAppApplication.getInstance().getApplicationContext().getPackageName()
							.equals("com.torsazo.ivideo.tab")) {
						mIvHelp.setImageDrawable(LibAppApplication.getInstance().getResources()
								.getDrawable(R.drawable.player_vod_help_pad));
					} else {
						mIvHelp.setImageDrawable(LibAppApplication.getInstance().getResources()
								.getDrawable(R.drawable.player_vod_help));
					}
				} else if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE
						|| PlayDTO.getInstance().getType() == PlayDTO.TYPE_LOOKING_BACK) {
					if (LibAppApplication.getInstance().getApplicationContext().getPackageName()
							.equals("com.torsazo.ivideo.tab")) {
						mIvHelp.setImageDrawable(LibAppApplication.getInstance().getResources()
								.getDrawable(R.drawable.player_live_help_pad));
					} else {
						mIvHelp.setImageDrawable(LibAppApplication.getInstance().getResources()
								.getDrawable(R.drawable.player_live_help));
					}
				}

			}
		}

		/**
		 * Set once mRlSwitch reports a height over 10 px; after that the pre-draw listener stops
		 * copying its size.
		 */
		boolean isMeasured = false;

		/**
		 * Views have no size until laid out, so a pre-draw listener copies the size until it is
		 * over 10 px. The listener stays registered and returns true, so it never cancels a draw.
		 */
		private void getWidth() {
			ViewTreeObserver viewTreeObserver = mRlSwitch.getViewTreeObserver();
			viewTreeObserver.addOnPreDrawListener(new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!isMeasured) {
						layoutParams.height = mRlSwitch.getHeight();
						layoutParams.width = mRlSwitch.getWidth();
						if (layoutParams.height > 10) {
							isMeasured = true;
						}
					}
					return true;
				}
			});
		}

		/**
		 * The info text and icon both show the help image, and tapping the help image hides it;
		 * pull and push vibrate before acting.
		 */
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mIvInfo) {
					onBtnInfo();
				} else if (v == mIvPull || v == mTvPull) {
					AndroidSystem.viberate();
					onBtnPull();
				} else if (v == mIvPush || v == mTvPush) {
					AndroidSystem.viberate();
					onBtnPush();
				} else if (v == mTvShow) {
					onTvShowClick();
				} else if (v == mTvInfo) {
					onBtnInfo();
				} else if (v == mIvHelp) {
					mIvHelp.setVisibility(View.GONE);
				}
			}
		};

		/**
		 * Slides the switch panel in or out by its width minus 20 px, leaving a 20 px tab visible;
		 * a 200 px panel hides at leftMargin -180. The animation only moves pixels. onAnimationEnd
		 * sets the new margin and clears the animation so the fill-after offset is not added to
		 * it.
		 */
		private void onTvShowClick() {
			Animation animationTrans;
			int fromx, toX;
			if (layoutParams.leftMargin < 0) {
				fromx = 0;
				toX = mRlSwitch.getWidth() - 20;
			} else {
				fromx = 0;
				toX = -(mRlSwitch.getWidth() - 20);
			}
			animationTrans = new TranslateAnimation(fromx, toX, 0, 0);
			animationTrans.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (layoutParams.leftMargin < 0) {
						mTvShow.setText(R.string.tips_right);
						layoutParams.leftMargin = 0;
					} else {
						mTvShow.setText(R.string.tips_left);
						layoutParams.leftMargin = -(mRlSwitch.getWidth() - 20);
					}
					mRlSwitch.setLayoutParams(layoutParams);
					mRlSwitch.clearAnimation();
				}
			});
			if (animationTrans != null) {
				animationTrans.setFillEnabled(true);
				animationTrans.setFillAfter(true);
				animationTrans.setDuration(300);
				mRlSwitch.startAnimation(animationTrans);
			}

		}

		/**
		 * i starts at 0, so the first progress change after creation does not reach the system
		 * volume; later ones set it. On release the slider re-reads the real volume so it shows
		 * what the system accepted.
		 */
		VerticalSeekBar.OnSeekBarChangeListener seekBarChangeListener = new VerticalSeekBar.OnSeekBarChangeListener() {
			int i = 0;

			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				mSoundSeekBar.setProgress(AndroidSystem.getCurrentVolume());
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
				showController(true);
			}

			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
				showController(true);
				if (i < 0) {
					AndroidSystem.setVolume(progress);
				} else {
					i--;
				}
			}
		};

		/**
		 * Builds a set-top box command from what is on screen. Type 2 (unless AppConfig.VERSION is
		 * 1) sends the movie's asset and provider IDs with the left label in seconds, so 00:10:00
		 * gives 600. Type 1 at live sends the channel's tuning fields. Behind live it adds a start
		 * time of server now minus the parsed right label, formatted yyyyMMddHHmmss. Other types
		 * push nothing.
		 */
		void onBtnPush() {
			AbsCommand command = null;
			if (mType == 2) {
				if (AppConfig.VERSION == 1) {
					SanpingToast.show(LibAppApplication.getInstance().getString(R.string.msg_push_unsupport));
					return;
				}
				if (mBeanProgramInfoItem != null) {
					VodDTO vodDTO = new VodDTO(getLivePosition(mPlayerControllerFooter.tvLeftTime.getText().toString()) / 1000,
							mBeanProgramInfoItem.getMovieAssertID(), mBeanProgramInfoItem.getMovieProviderID());
					command = new MiddleAppCommand(vodDTO);
				}
			} else if (mType == 1 && mBeanChannelInfoList != null) {

				if (LibAppApplication.getInstance().getString(R.string.status_live)
						.equals(mPlayerControllerFooter.tvRightTime.getText().toString())) {
					// 直播
					LiveDTO liveDTO = new LiveDTO(mBeanChannelInfoList.getFreq(), mBeanChannelInfoList.getSymbolRate(),
							mBeanChannelInfoList.getModulation(), mBeanChannelInfoList.getServiceID(),
							mBeanChannelInfoList.getVideoPID(), mBeanChannelInfoList.getAudioPID());
					command = new MiddleAppCommand(liveDTO);
				} else {
					// 回看
					LiveShiftDTO liveShiftDTO = new LiveShiftDTO(mBeanChannelInfoList.getFreq(),
							mBeanChannelInfoList.getSymbolRate(), mBeanChannelInfoList.getModulation(),
							mBeanChannelInfoList.getServiceID(), mBeanChannelInfoList.getVideoPID(),
							mBeanChannelInfoList.getAudioPID(),
							DateUtil.parseTime(DateUtil.getServerCurrentTime()
									- getLivePosition(mPlayerControllerFooter.tvRightTime.getText().toString()),
									"yyyyMMddHHmmss"));
					command = new MiddleAppCommand(liveShiftDTO);
				}
			}

			if (command != null) {
				StbManager.getInstance().push(command);
			}
		}

		void onBtnPull() {
			StbManager.getInstance().pull();
		}

		void onBtnInfo() {
			mIvHelp.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Measured bitrate popup height in px; 0 until the popup's first pre-draw.
	 */
	private int bitratePopHeght = 0;

	/**
	 * Current position in ms, parsed from the footer's left label.
	 */
	public int getLastPlayTime() {
		return getLivePosition(mPlayerControllerFooter.getLeftTime());
	}

	/**
	 * Teardown: stops the refresh loop, closes the popup, detaches from StbManager, then nulls
	 * mHandler and mActivity so later callbacks that check them do nothing.
	 */
	public void unregisterDataManagerListener() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
		}
		if (mPlayerControllerFooter.mBitratePop.isShowing()) {
			mPlayerControllerFooter.mBitratePop.dismiss();
		}
		StbManager.getInstance().setmHandler(null);
		mHandler = null;
		mActivity = null;
	}

	/**
	 * Created on the constructing thread, so every message runs there. It receives the
	 * controller's MSG_* codes, set-top box codes passed on to StbManager, and player event codes
	 * forwarded by the listener set in the constructor.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_INIT_SEEKBAR:
				mPlayerControllerFooter.setSeekBar();
				break;
			case MSG_UPDATE_SEEKBAR:
				// Self-rescheduling loop: each tick refreshes the footer and posts itself again
				// 500 ms later, until mActivity is cleared.
				mPlayerControllerFooter.updateSeekbar();
				Message message = obtainMessage(MSG_UPDATE_SEEKBAR);
				if (mActivity != null) {
					sendMessageDelayed(message, 500);
				} else {
					this.removeMessages(MSG_UPDATE_SEEKBAR);
				}
				break;
			case MSG_HIDEN_CONTROLLER:
				// The auto-hide waits while a loading or pause ad layer is visible;
				// showController(true) arms another 8 s.
				if ((mWebViewLoading != null && mRlWebViewLoading.isShown())
						|| mRlWebViewPause != null && mRlWebViewPause.isShown())
					showController(true);
				else {
					showController(false);
				}
				break;
			case MSG_GO_VOD_PLAY:
				goVodPlay();
				break;
			case MSG_LOAD_MORE_EPG:
				mPlayerControllerFooter.initMoreEPG();
				mPlayerControllerFooter.mBtnMore.setClickable(true);
				break;
			case MSG_LOAD_MORE_VOD:
				mPlayerControllerFooter.initMoreVOD();
				mPlayerControllerFooter.mBtnMore.setClickable(true);
				break;
			case MSG_GO_LIVE_PLAY:
				goLivePlay();
				break;
			case MSG_GO_SHIFT_PLAY:
				goShiftPlay();
				break;
			// 机顶盒交互消息
			case 131075:
			case 131076:
			case 131077:
			case 131078:
			case 131079:
			case 131080:
				StbManager.getInstance().handlerMessage(mActivity, msg.what);
				break;
			// 缓冲开始
			case 5:
				if (mActivity != null) {
					mActivity.findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
				}
				break;
			// 缓冲结束
			case 6:
				if (mActivity != null) {
					mActivity.findViewById(R.id.llProgress).setVisibility(View.GONE);
				}
				break;
			// 开始跳转
			case 13:
				seekPauseCount = 0;
				if (mActivity != null) {
					mActivity.findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
				}
				isSeeking = true;
				break;
			// 跳转结束
			case 14:
				if (mActivity != null) {
					mActivity.findViewById(R.id.llProgress).setVisibility(View.GONE);
				}
				isSeeking = false;
				break;
			// 开始播放
			case 3:
				// On play start the button shows its pause image, and a pending bitrate switch
				// re-runs initDuration once. A non-live stream is held paused while the loading ad
				// is up, until hidenWebView resumes it.
				if (mPlayerControllerFooter != null) {
					if (mPlayerControllerFooter.mBtnPlay != null) {
						mPlayerControllerFooter.mBtnPlay.setBackgroundResource(R.drawable.play_button_pause_2);
					}
				}
				if (isBitrate && mPlayerControllerFooter != null) {
					isBitrate = false;
					mPlayerControllerFooter.initDuration();
				}
				if (isAdvertisementTime && PlayDTO.getInstance().getType() != PlayDTO.TYPE_LIVE) {
					playerPause();
				}
				break;
			// 播放结束
			case 4:
				if (mPlayerControllerFooter != null) {
					if (mPlayerControllerFooter.mBtnPlay != null) {
						mPlayerControllerFooter.mBtnPlay.setBackgroundResource(R.drawable.play_button_play_2);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Header click dispatch by view tag. Tag 1 resets PlayDTO and leaves. Tag 2 locks the screen
	 * by hiding the three panels and showing the lock layout.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (Integer.valueOf(v.getTag().toString())) {
			case 1:
				if (mActivity != null) {
					PlayDTO.getInstance().reset();
					mActivity.finish();
				}
				break;
			case 2:
				if (mPlayerControllerFooter != null) {
					mPlayerControllerFooter.mLvPlayControllerFooter.setVisibility(View.GONE);
				}
				if (mPlayerControllerHeader != null) {
					mPlayerControllerHeader.mRlPlayerControllerHeader.setVisibility(View.GONE);
				}
				if (mPlayerControllerRight != null) {
					mPlayerControllerRight.rvPlayerControllerRight.setVisibility(View.GONE);
				}
				if (mLockRelativeLayout != null) {
					mLockRelativeLayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * A plain tap toggles the controls. Flinging up pushes to the set-top box for live, VOD and
	 * looking-back types; flinging down pulls unless the type is local.
	 */
	private OnSumaGestureListener gestureListener = new OnSumaGestureListener() {

		@Override
		public void onNoActionTouch() {
			showController(!rvPlayerController.isShown());
		}

		@Override
		public void onFlingUpListener() {
			if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE || PlayDTO.getInstance().getType() == PlayDTO.TYPE_VOD
					|| PlayDTO.getInstance().getType() == PlayDTO.TYPE_LOOKING_BACK) {
				mPlayerControllerRight.onBtnPush();
			}
		}

		@Override
		public void onFlingDownListener() {
			if (PlayDTO.getInstance().getType() != PlayDTO.TYPE_LOCAL) {
				mPlayerControllerRight.onBtnPull();
			}
		}

		@Override
		public void onFlingLeftListener() {
		}

		@Override
		public void onFlingRightListener() {
		}

		@Override
		public void onScrollListener(float distanceX, float distanceY) {
		}
	};

	/**
	 * Listener handle passed to PortalManager from inner classes, where this would mean the inner
	 * object.
	 */
	private Object thiz = this;

	/**
	 * Whether ads are set up. It stays true unless the cached bean's charges field is not "0" or
	 * the type is 4, and also stays true when no bean is cached.
	 */
	private boolean advertisementFlag = true;

	/**
	 * Builds the controller for an already inflated player activity; field initialisers, mHandler
	 * included, run before this body. The header is built before the footer, whose title updates
	 * use it. Messages the footer posts here are handled after the constructor returns, when all
	 * panels exist. Player events reach mHandler as message codes.
	 */
	public SumaPlayerController(Activity activity, SumaVideoView sumaPlayer) {
		mActivity = activity;
		mSumaPlayer = sumaPlayer;
		mType = PlayDTO.getInstance().getType();
		if (mType == 2) {
			mBeanProgramInfoItem = (BeanProgramInfoItem) DataManager.getInstance().getCacheData(
					BeanProgramInfoItem.class);
			mBeanProgramInfo = (BeanProgramInfo) DataManager.getInstance().getCacheData(BeanProgramInfo.class);
			if (mBeanProgramInfo != null) {
				if ("0".equals(mBeanProgramInfo.getCharges())) {
					advertisementFlag = true;
				} else {
					advertisementFlag = false;
				}
			}
		} else if (mType == 4) {
			advertisementFlag = false;
		} else {
			mBeanChannelInfoList = (BeanChannelInfoList) DataManager.getInstance().getCacheData(
					BeanChannelInfoList.class);
			if (mBeanChannelInfoList != null) {
				if ("0".equals(mBeanChannelInfoList.getCharges())) {
					advertisementFlag = true;
				} else {
					advertisementFlag = false;
				}
			}
		}
		mPlayerControllerHeader = new PlayerControllerHeader();
		mPlayerControllerFooter = new PlayerControllerFooter();
		mPlayerControllerRight = new PlayerControllerRight();
		mLockRelativeLayout = (LockRelativeLayout) mActivity.findViewById(R.id.lockRl);
		
		// The lock layout's click brings back the three panels that the header's lock button hid.
		mLockRelativeLayout.setLockClick(new LockRelativeLayout.IOnLockClick() {

			@Override
			public void onClick() {
				if (mPlayerControllerFooter != null) {
					mPlayerControllerFooter.mLvPlayControllerFooter.setVisibility(View.VISIBLE);
				}
				if (mPlayerControllerHeader != null) {
					mPlayerControllerHeader.mRlPlayerControllerHeader.setVisibility(View.VISIBLE);
				}
				if (mPlayerControllerRight != null) {
					mPlayerControllerRight.rvPlayerControllerRight.setVisibility(View.VISIBLE);
				}
			}
		});
		init();
		BaseSumaGesture.getInstance().setGestureListener(gestureListener);
		initWebView();
		mSumaPlayer.setOnListener(new MediaPlayer.OnFFListener() {

			@Override
			public void onListener(int msg) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(msg);
				}
			}
		});
	}

	/**
	 * Routes touches on the player frame to the shared gesture detector and gives StbManager this
	 * Handler, then requests list data. Channel types ask for the EPG from server now, or from the
	 * chosen entry's start for type 3. Type 2 asks for its column and category list unless one is
	 * cached; then MSG_LOAD_MORE_VOD builds the strip at once. Results arrive in
	 * onDataSaveCompletion.
	 */
	private void init() {
		rvPlayerController = (RelativeLayout) mActivity.findViewById(R.id.rvPlayerController);
		mActivity.findViewById(R.id.flPlayer).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return BaseSumaGesture.getInstance().onTouchEvent(event);
			}
		});
		StbManager.getInstance().setmHandler(mHandler);
		if (mType == 1 || mType == 3) {
			@SuppressWarnings("unused")
			List<BeanEPGInfoList> list = (List<BeanEPGInfoList>) DataManager.getInstance().getCacheData(
					mBeanChannelInfoList.getChannelID() + "EPG");
			long t = 0;
			t = DateUtil.getServerTime();
			if (mType == 3) {
				t = DateUtil.getDate(PlayDTO.getInstance().getBeanEPGInfoList().getStartTime(), "yyyyMMddHHmmss")
						.getTime();
			}
			PortalManager.getInstance().getEPG(this, new Date(t), mBeanChannelInfoList.getChannelID());
		} else if (mType == 2) {
			List<DProgramInfoList> dProgramInfoLists = DataManager.getInstance().getArrayData(
					DProgramInfoList.class);
			if (dProgramInfoLists == null) {
				PortalManager.getInstance().getProgramInfoList(
						this,
						mBeanProgramInfo.getColumnID(),
						mBeanProgramInfo.getCategoryID(), "0", "10", "", "", "0",
						"", "0");
			} else {
				mHandler.sendEmptyMessage(MSG_LOAD_MORE_VOD);
			}
		}
	}

	/**
	 * Restarts the VOD player on the program picked in the strip. The PlayDTO state (position 0,
	 * enter way 5, the new item) and both cached beans are set before the new activity starts.
	 */
	private void goVodPlay() {
		if (mBeanProgramInfoItem != null) {
			mSumaPlayer.removeSumaVideoView();
			mActivity.finish();
			Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getVodPlayIntentAction());
			PlayDTO.getInstance().setLastPlayTime(0);
			PlayDTO.getInstance().setDestorySurface(true);
			PlayDTO.getInstance().initVODPlay(mBeanProgramInfoItem);
			PlayDTO.getInstance().setEnterWay(5);
			DataManager.getInstance().setCacheData(mBeanProgramInfoItem);
			DataManager.getInstance().setCacheData(tBeanProgramInfo);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LibAppApplication.getInstance().startActivity(intent);
		}
	}

	/**
	 * Restarts the live player in shifted mode: enter way 0 and setShit(true).
	 */
	private void goShiftPlay() {
		mSumaPlayer.removeSumaVideoView();
		mActivity.finish();
		PlayDTO.getInstance().setDestorySurface(true);
		PlayDTO.getInstance().setEnterWay(0);
		PlayDTO.getInstance().setShit(true);
		Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LibAppApplication.getInstance().startActivity(intent);
	}

	/**
	 * Restarts the live player at live for the same channel. Enter way 3 makes pause() clear the
	 * saved position and pause time.
	 */
	private void goLivePlay() {
		mSumaPlayer.removeSumaVideoView();
		mActivity.finish();
		PlayDTO.getInstance().setDestorySurface(true);
		PlayDTO.getInstance().initLivePlay(mBeanChannelInfoList);
		PlayDTO.getInstance().setEnterWay(3);
		Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LibAppApplication.getInstance().startActivity(intent);
	}

	/**
	 * Showing re-arms one 8-second auto-hide, removing any pending MSG_HIDEN_CONTROLLER first.
	 * Hiding closes the bitrate popup and the help image. Both refresh the header title, and
	 * nothing happens before init() finds the controller layout.
	 */
	public void showController(boolean show) {
		if (rvPlayerController != null) {
			if (mPlayerControllerFooter != null) {
				mPlayerControllerFooter.updateCurrentPlay();
			}
			if (show) {
				rvPlayerController.setVisibility(View.VISIBLE);
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = MSG_HIDEN_CONTROLLER;
					mHandler.removeMessages(MSG_HIDEN_CONTROLLER);
					mHandler.sendMessageDelayed(msg, 8000);
				}
			} else {
				if (mPlayerControllerFooter.mBitratePop != null && mPlayerControllerFooter.mBitratePop.isShowing()) {
					mPlayerControllerFooter.mBitratePop.dismiss();
				}
				rvPlayerController.setVisibility(View.GONE);
				if (mActivity != null && mActivity.findViewById(R.id.ivHelp) != null) {
					mActivity.findViewById(R.id.ivHelp).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Parses an hours:minutes:seconds label into ms: "01:02:03" gives (3600 + 120 + 3) x 1000 =
	 * 3,723,000. Any exception, such as null or fewer than three parts, returns 0.
	 */
	private int getLivePosition(String str) {
		int p = 0;
		try {
			String[] strs = str.split(":");
			p = (Integer.parseInt(strs[0]) * 3600 + Integer.parseInt(strs[1]) * 60 + Integer.parseInt(strs[2])) * 1000;
		} catch (Exception e) {
		}
		return p;
	}

	private boolean isSeeking() {
		return isSeeking;
	}

	/**
	 * Volume keys move the slider one step; the slider's listener then sets the system volume.
	 */
	public void onSoundChange(int keyCode) {
		if (keyCode > 0) {
			mPlayerControllerRight.mSoundSeekBar.setProgress(mPlayerControllerRight.mSoundSeekBar.getProgress() + 1);
		} else {
			mPlayerControllerRight.mSoundSeekBar.setProgress(mPlayerControllerRight.mSoundSeekBar.getProgress() - 1);
		}
	}

	/**
	 * Dispatches arrived data by class name and hands UI work to the Handler. An item detail
	 * becomes mBeanProgramInfoItem and starts the VOD restart. An EPG list is cached under
	 * channelID + "EPG" for initMoreEPG, and a program list builds the strip. After teardown only
	 * the EPG caching still happens.
	 */
	@Override
	public void onDataSaveCompletion(Class<?> dataClass, Object whereby) {
		Log.d("BBBBBBBB_onDataSaveCompletion", dataClass.getName());
		if (dataClass.getName().equals(DProgramInfoItem.class.getName())) {
			if (mHandler != null) {
				mBeanProgramInfoItem = ((DProgramInfoItem) whereby).getBean().get(0);
				mHandler.sendEmptyMessage(MSG_GO_VOD_PLAY);
			}
		} else if (dataClass.getName().equals(DEPGInfoList.class.getName())) {
			DataManager.getInstance().setCacheData(mBeanChannelInfoList.getChannelID() + "EPG",
					((DEPGInfoList) whereby).getBean());
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_LOAD_MORE_EPG);
			}
		} else if (dataClass.getName().equals(DProgramInfoList.class.getName())) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_LOAD_MORE_VOD);
			}
		}
	}

	/**
	 * Errors and cancellations are logged or ignored, so the strips just stay unbuilt.
	 */
	@Override
	public void onDataLoaderError(Class<?> dataClass, String command, Integer what, String message, String data) {
		Log.d("BBBBBBBB_onDataLoaderError", dataClass.getName());
	}

	@Override
	public void onDataLoaderCannel(Class<?> dataClass, String command) {
	}

	/**
	 * Saves a resume point when the activity pauses, unless a "clickAd" cache entry exists. Enter
	 * way 1 saves only away from live: the right label for live type, the left label otherwise,
	 * plus a pause time for live. Ways 4 to 7 save nothing and way 3 clears both. Any other way
	 * saves the right label, and for live a pause time. The playing flag is cleared unless a
	 * restart set DestorySurface.
	 */
	public void pause() {
		if (mPlayerControllerFooter != null) {
			if(mHandler != null){
				// Cancels the pending end of the loading ad so it cannot resume playback while
				// paused.
				mHandler.removeCallbacks(hidenWebView);
			}
			if (DataManager.getInstance().getCacheData("clickAd") == null) {
				mPlayerControllerFooter.mBtnPlay.setBackgroundResource(R.drawable.play_button_play_2);
				if (PlayDTO.getInstance().getEnterWay() == 1) {
					if (!LibAppApplication.getInstance().getString(R.string.status_live)
							.equals(mPlayerControllerFooter.tvRightTime.getText().toString())) {
						if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE) {
							PlayDTO.getInstance().setLastPlayTime(
									getLivePosition(mPlayerControllerFooter.tvRightTime.getText().toString()));
						} else {
							PlayDTO.getInstance().setLastPlayTime(
									getLivePosition(mPlayerControllerFooter.tvLeftTime.getText().toString()));
						}
						if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE) {
							PlayDTO.getInstance().setPauseTime(DateUtil.getServerCurrentTime());
						}

					}
				} else if (PlayDTO.getInstance().getEnterWay() != 5
						&& PlayDTO.getInstance().getEnterWay() != 6
						&& PlayDTO.getInstance().getEnterWay() != 7
						&& PlayDTO.getInstance().getEnterWay() != 4) {
					if (PlayDTO.getInstance().getEnterWay() == 3) {
						PlayDTO.getInstance().setLastPlayTime(0);
						PlayDTO.getInstance().setPauseTime(0);
					} else {
						PlayDTO.getInstance().setLastPlayTime(
								getLivePosition(mPlayerControllerFooter.tvRightTime.getText().toString()));
						if (PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE) {
							PlayDTO.getInstance().setPauseTime(DateUtil.getServerCurrentTime());
						}
					}
				}
				if (!PlayDTO.getInstance().isDestorySurface()) {
					PlayDTO.getInstance().setPlaying(false);
				}
			}
		}
	}

	/**
	 * Setup for local playback: sets the title and hides the switch panel and the More and bitrate
	 * buttons.
	 */
	public void initLocal(String str) {
		if (str != null) {
			mPlayerControllerHeader.setTitle(str);
		}
		if (mPlayerControllerRight != null) {
			mPlayerControllerRight.mRlSwitch.setVisibility(View.INVISIBLE);
		}
		if (mPlayerControllerFooter != null) {
			mPlayerControllerFooter.mBtnMore.setVisibility(View.INVISIBLE);
			mPlayerControllerFooter.mBtnBitrate.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Sets up the two ad web views when ads are on. The loading ad is picked at random, shown when
	 * its page finishes and hidden after its own duration by hidenWebView. While
	 * isAdvertisementTime is set, a non-live stream stays paused. The pause ad is picked once and
	 * loaded after its view has a real size.
	 */
	private void initWebView() {
		if (advertisementFlag) {
			screenDensity = LibAppApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
			ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
			switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = ZoomDensity.FAR;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				zoomDensity = ZoomDensity.FAR;
				break;
			}
			zoomDensity = ZoomDensity.MEDIUM;
			mWebViewLoading = (WebView) mActivity.findViewById(R.id.webViewLoading);
			mWebViewPause = (WebView) mActivity.findViewById(R.id.webViewPause);
			mRlWebViewLoading = (RelativeLayout) mActivity.findViewById(R.id.rlWebViewLoading);
			mRlWebViewPause = (RelativeLayout) mActivity.findViewById(R.id.rlWebViewPause);
			if (AndroidSystem.getAndroidSDKVersion() >= 11) {
				mRlWebViewLoading.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				mRlWebViewPause.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			// Zero background alpha and colour let the video show through around the ad content.
			mWebViewPause.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
			mWebViewLoading.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
			mWebViewPause.setBackgroundColor(0); // 设置背景色
			mWebViewLoading.setBackgroundColor(0); // 设置背景色
			if (DataManager.getInstance().getData(DGetAdvertisementsInfos.class) != null) {
				mAdvertisementsInfosLoading = DataManager.getInstance().getData(DGetAdvertisementsInfos.class)
						.getAdvBean_2();
				mAdvertisementsInfosPause = DataManager.getInstance().getData(DGetAdvertisementsInfos.class)
						.getAdvBean_3();
			}
			if (mAdvertisementsInfosLoading != null && mAdvertisementsInfosLoading.size() > 0) {
				isAdvertisementTime = true;
				// Random index from 0 to size-1; the duration string is in seconds, so "5" gives
				// 5000 ms.
				mAdLoadingIndex = (int) (mAdvertisementsInfosLoading.size() * Math.random());
				mAdLoadingDuration = Long.parseLong(mAdvertisementsInfosLoading.get(mAdLoadingIndex).getDuration()) * (long) 1000;
				mWebViewLoading.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						mRlWebViewLoading.setVisibility(View.VISIBLE);
						if (mHandler != null) {
							mHandler.postDelayed(hidenWebView, mAdLoadingDuration);
						}
						super.onPageFinished(view, url);
					}
				});
				// A touch opens the ad target. It prefers the stock browser component and falls
				// back to any handler when that is not installed. It also ends the ad time so the
				// play-start handler stops holding playback paused.
				mWebViewLoading.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							String u = getAdTagetUrl(2);
							if (!StringUtil.isEmpty(u)) {
								Uri uri = Uri.parse(u);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
								if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
									intent.setComponent(null);
								}
								isAdvertisementTime = false;
								mActivity.startActivity(intent);
								mRlWebViewLoading.setVisibility(View.GONE);
							}
						}
						return false;
					}
				});

				WebSettings webSettings = mWebViewLoading.getSettings();
				// 允许访问本地文件
				webSettings.setAllowFileAccess(true);
				// 允许JavaScript脚本运行
				webSettings.setJavaScriptEnabled(true);
				webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				// 设置webview的字体编码
				webSettings.setDefaultTextEncodingName("utf-8");

				webSettings.setUseWideViewPort(true);

				webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
				webSettings.setAppCacheEnabled(true);// 是否使用缓存
				webSettings.setBuiltInZoomControls(false);
				// 设置缓存模式：不使用缓存
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				if (AndroidSystem.getAndroidSDKVersion() >= 17) {
					mWebViewLoading.addJavascriptInterface(this, "java2js");
				}
				mWebViewLoading.setInitialScale(150);
				mWebViewLoading.getSettings().setDefaultZoom(zoomDensity);
				// No loading ad after returning from an ad click or when PlayDTO says not playing;
				// the click marker is removed here.
				if (DataManager.getInstance().getCacheData("clickAd") != null || !PlayDTO.getInstance().isPlaying()) {
					isAdvertisementTime = false;
					DataManager.getInstance().removeCacheData("clickAd");
				} else {
					mWebViewLoading.loadUrl(mAdvertisementsInfosLoading.get(mAdLoadingIndex).getShowUrl() + "&setwidth="
							+ (UITool.height - 40) + "&setheight=" + (UITool.width - 40) + "&screenDensity=" + screenDensity);
				}
			}
			if (mAdvertisementsInfosPause != null && mAdvertisementsInfosPause.size() > 0) {
				mAdPauseIndex = (int) (Math.random() * (mAdvertisementsInfosPause.size()));
				mWebViewPause.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							String u = getAdTagetUrl(3);
							if (!StringUtil.isEmpty(u)) {
								Uri uri = Uri.parse(u);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								mActivity.startActivity(intent);
								showAdvertisement(3, false);
							}
						}
						return false;
					}
				});
				WebSettings webSettings = mWebViewPause.getSettings();
				// 允许访问本地文件
				webSettings.setAllowFileAccess(true);
				// 允许JavaScript脚本运行
				webSettings.setJavaScriptEnabled(true);
				webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				// 设置webview的字体编码
				webSettings.setDefaultTextEncodingName("utf-8");

				webSettings.setUseWideViewPort(true);

				webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
				webSettings.setAppCacheEnabled(true);// 是否使用缓存
				webSettings.setBuiltInZoomControls(false);
				// 设置缓存模式：不使用缓存
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				if (AndroidSystem.getAndroidSDKVersion() >= 17) {
					mWebViewPause.addJavascriptInterface(this, "java2js");
				}
				mWebViewPause.setInitialScale(150);
				mWebViewPause.getSettings().setDefaultZoom(zoomDensity);
				// 等暂停广告位有了尺寸后再加载
				mWebViewPause.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// isAdvLoaded makes this a one-time load, and the width check skips passes
						// before the view is really sized. The size is kept in pauseAdvW and
						// pauseAdvH for showAdvertisement.
						if (!isAdvLoaded && mWebViewPause.getHeight() != 0) {
							pauseAdvW = mWebViewPause.getWidth();
							pauseAdvH = mWebViewPause.getHeight();
							if (pauseAdvW > 10) {
								isAdvLoaded = true;
								mWebViewPause.loadUrl(mAdvertisementsInfosPause.get(mAdPauseIndex).getShowUrl()
										+ "&setwidth=" + mWebViewPause.getWidth() + "&setheight="
										+ mWebViewPause.getHeight() + "&screenDensity=" + screenDensity);
							}
						}
						return true;
					}
				});
			}
		}
	}

	/**
	 * 广告位3图片尺寸
	 */
	int pauseAdvW = 0, pauseAdvH = 0;

	/**
	 * Handles slot 3, the pause ad. Showing reloads the page at the measured size when known and
	 * makes the layer visible; hiding just hides it.
	 */
	private void showAdvertisement(int num, boolean isShow) {
		if (advertisementFlag) {
			if (isShow) {
				if (num == 3 && mAdvertisementsInfosPause != null && mAdvertisementsInfosPause.size() > 0) {
					if (pauseAdvW > 10) {
						Log.d("AAA", mAdvertisementsInfosPause.get(mAdPauseIndex).getShowUrl() + "&setwidth="
								+ pauseAdvW + "&setheight=" + pauseAdvH + "&screenDensity=" + screenDensity);
						mWebViewPause.loadUrl(mAdvertisementsInfosPause.get(mAdPauseIndex).getShowUrl() + "&setwidth="
								+ pauseAdvW + "&setheight=" + pauseAdvH + "&screenDensity=" + screenDensity);
					}
					mRlWebViewPause.setVisibility(View.VISIBLE);
				}
			} else {
				if (num == 3) {
					mRlWebViewPause.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * True while the loading ad holds playback; set in initWebView, cleared by hidenWebView or by
	 * a tap on the ad.
	 */
	private boolean isAdvertisementTime = false;

	/**
	 * Ends the loading ad: hides its layer, resumes the non-live playback that the play-start
	 * handler paused, and arms the 8 s auto-hide.
	 */
	Runnable hidenWebView = new Runnable() {
		@Override
		public void run() {
			isAdvertisementTime = false;
			if (mActivity != null && mSumaPlayer != null) {
				mRlWebViewLoading.setVisibility(View.GONE);
				if (PlayDTO.getInstance().getType() != PlayDTO.TYPE_LIVE) {
					playerResume();
				}
				Message msg = Message.obtain();
				msg.what = MSG_HIDEN_CONTROLLER;
				mHandler.removeMessages(MSG_HIDEN_CONTROLLER);
				mHandler.sendMessageDelayed(msg, 8000);
			}
		}
	};

	/**
	 * Resume and pause also set the play button image so it matches the player; resume skips the
	 * call when already playing.
	 */
	private void playerResume() {
		if (mSumaPlayer != null && !mSumaPlayer.isPlaying()) {
			mSumaPlayer.resume();
		}
		if (mPlayerControllerFooter != null && mPlayerControllerFooter.mBtnPlay != null) {
			mPlayerControllerFooter.mBtnPlay.setBackgroundResource(R.drawable.play_button_pause_2);
		}
	}

	private void playerPause() {
		if (mSumaPlayer != null) {
			mSumaPlayer.pause();
		}
		if (mPlayerControllerFooter != null && mPlayerControllerFooter.mBtnPlay != null) {
			mPlayerControllerFooter.mBtnPlay.setBackgroundResource(R.drawable.play_button_play_2);
		}
	}

	/**
	 * Adds the user id to an ad's target URL, joined with & when the URL already has a query and
	 * with ? otherwise. Type 2 is the loading ad and type 3 the pause ad; other types, and empty
	 * targets, return without it.
	 */
	private String getAdTagetUrl(int type) {
		String url = "";
		if (type == 2) {
			url = mAdvertisementsInfosLoading.get(mAdLoadingIndex).getTargetUrl();
		} else if (type == 3) {
			url = mAdvertisementsInfosPause.get(mAdPauseIndex).getTargetUrl();
		}
		if (!StringUtil.isEmpty(url)) {
			if (url.indexOf("?") != -1) {
				url += "&userid=" + DataManager.getInstance().getUniversalVars().getUser();
			} else {
				url += "?userid=" + DataManager.getInstance().getUniversalVars().getUser();
			}
		}
		return url;
	}
}
