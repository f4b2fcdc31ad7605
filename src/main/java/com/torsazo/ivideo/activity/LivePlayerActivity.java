/*
 * Full-screen player for a live or look-back channel stream. onCreate shows a loading panel,
 * attaches the SumaVideoView to the layout and starts a DRM check for the channel cached in
 * DataManager; only when the DRM listener grants playback does it set the stream address and mark
 * hasRight. The prepared callback posts a message whose handling builds the SumaPlayerController
 * and hides the loading panel, and volume keys reach that controller once it exists. The "top"
 * cache entry holds this activity's intent action while it is shown and is cleared on every exit
 * path, and isBackPress decides what onPause keeps.
 */
package com.torsazo.ivideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.MediaPlayer.MediaPlayer;
import com.torsazo.MediaPlayer.SumaVideoView;
import com.torsazo.ivideo.AppConfig;
import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.commom.PlayStatisticUtil;
import com.torsazo.ivideo.config.ConfigBuilder;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.drm.Drm;
import com.torsazo.ivideo.drm.drminterface.IDrm;
import com.torsazo.ivideo.widget.SumaPlayerController;

@SuppressLint("NewApi")
public class LivePlayerActivity extends AbsBaseActvity {

	private SumaVideoView mVideoView;
	private FrameLayout mFlPlayer;
	private SumaPlayerController mPlayerController;
	private BeanChannelInfoList mBeanChannelInfoList;
	private boolean isBackPress = false;
	/**
	 * Set only when DRM grants playback; onResume resumes the player only when this is true, so a
	 * refused or pending check never resumes playback.
	 */
	private boolean hasRight = false;
	private Activity mContext;
	private Drm mDrm;
	private IDrm  mCheckDrm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_view);
		// On API levels above 9 the thread policy permits all operations, so main-thread disk or
		// network work is not flagged.
		if(android.os.Build.VERSION.SDK_INT > 9 ) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}
		mContext = LivePlayerActivity.this;
		// Records this screen's intent action under "top" while it is in front; the back button,
		// onBackPressed and onDestroy set it back to null.
		DataManager.getInstance().setCacheData("top",ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataManager.getInstance().setCacheData("top",null);
				// PlayDTO is reset before the last play time is stored, so that time survives the
				// reset.
				PlayDTO.getInstance().reset();
				if(mPlayerController != null){
					PlayDTO.getInstance().setLastPlayTime(mPlayerController.getLastPlayTime());
				}
				isBackPress = true;
				LivePlayerActivity.this.finish();
			}
		});
		findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
		// The channel must already be cached; checkDrm uses it without a null check.
		mBeanChannelInfoList = (BeanChannelInfoList) DataManager.getInstance().getCacheData(BeanChannelInfoList.class);
		mFlPlayer = (FrameLayout) findViewById(R.id.flPlayer);
		mVideoView = SumaVideoView.getInstance(this.getApplicationContext());
		mVideoView.addSumaVideoView(mFlPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnFFPreparedListener() {
			
			@Override
			public void onPrepared() {
				// Posts what 0 to mHandler; handleMessage then builds the controller and hides the
				// loading panel.
				mHandler.sendEmptyMessage(0);
			}
		});
		mVideoView.setOnCompleteListener(new MediaPlayer.OnFFCompleteListener() {
			
			@Override
			public void onCompletion() {
				Log.d("DDDDD", "onCompletion");
			}
		});
		// Only these two exception types are caught here; anything else thrown by checkDrm
		// propagates out of onCreate.
		try {
			checkDrm();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Picks the loading text: time-shifted live when isShit is true, plain live otherwise, or
		// look-back; other types keep the layout's text.
		if(PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE){
			if(PlayDTO.getInstance().isShit()){
				((TextView)findViewById(R.id.textView1)).setText(getString(R.string.msg_video_loading_shift));
			}else{
				((TextView)findViewById(R.id.textView1)).setText(getString(R.string.msg_video_loading_live));
			}
		}else if(PlayDTO.getInstance().getType() == PlayDTO.TYPE_LOOKING_BACK){
			((TextView)findViewById(R.id.textView1)).setText(getString(R.string.msg_video_loading_back));
		}
	}
	
	/**
	 * Builds a Drm for the cached channel with the current play URL and registers the listener
	 * before calling onCheckLiveDRM, so results reach a listener that is already in place.
	 */
	private void checkDrm() {
		mDrm = new Drm(mBeanChannelInfoList.getChannelID(),this);
		mDrm.setUrl(PlayDTO.getInstance().getPlayUrl());
		mCheckDrm = mDrm.getDrmInterface();
		mDrm.onSetPlayListenr(new IDrm.IDrmListenr() {
			
			@Override
			public void onPlayListenr(int flag) {


			}
			
			@Override
			public void onRefuseListenr(int flag) {
				// Refusal and time-over both show the authorization-failure toast and close the
				// screen.
				Toast.makeText(mContext, LibAppApplication.getInstance().getString(R.string.authorize_fail), Toast.LENGTH_SHORT).show();
				mContext.finish();
			}
			
			@Override
			public void onPlayTimeOverListenr() {
				Toast.makeText(mContext, LibAppApplication.getInstance().getString(R.string.authorize_fail), Toast.LENGTH_SHORT).show();
				mContext.finish();
			}

			@Override
			public void onPlayListenr(int flag, String url) {
				hasRight = true;
				// Live play uses the live URL built from the granted url and the channel ID; any
				// other type builds a look-back URL that also needs the program ID of PlayDTO's
				// EPG entry.
				String playUrl = PlayStatisticUtil.getLivePlayUrl(url,mBeanChannelInfoList.getChannelID());
				try {
					if(PlayDTO.getInstance().getType() == PlayDTO.TYPE_LIVE){
						mVideoView.setVideoURI(playUrl);
					}else{
						mVideoView.setVideoURI(PlayStatisticUtil.getPlayBackUrl(url, mBeanChannelInfoList.getChannelID(), PlayDTO.getInstance().getBeanEPGInfoList().getProgramID()));
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// Clears DataManager's play-release flag once a stream address has been set.
				DataManager.getInstance().setPlayReleaseFlag(false);
			}
		});
		mCheckDrm.onCheckLiveDRM();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses a running stream; unless the exit came from back, it also pauses the controller
		// and passes false to setDestorySurface.
		if(mVideoView != null && mVideoView.isPlaying()){
			mVideoView.pause();
		}
		if(isBackPress == false){
			if(mPlayerController != null){
				mPlayerController.pause();
			}
			PlayDTO.getInstance().setDestorySurface(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mVideoView != null && hasRight){
			mVideoView.resume();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the controller's DataManager listener; if the stream never prepared there is no
		// controller and nothing to detach.
		if(mPlayerController != null){
			mPlayerController.unregisterDataManagerListener();
		}
		DataManager.getInstance().setCacheData("top",null);
		Log.d("LivePlayerActivity", "onDestroy");
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Every message builds a new controller, whatever its what value, and hides the loading
		// panel; case 0 needs nothing more.
		mPlayerController = new SumaPlayerController(this, mVideoView);
		findViewById(R.id.llProgress).setVisibility(View.GONE);
		switch (msg.what) {
		case 0:
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys step the controller by -1 or +1 and skip the default handling, returning
		// false; before preparation they do nothing. Other keys go to the default handling.
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			if(mPlayerController != null){
				mPlayerController.onSoundChange(-1);
			}
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			if(mPlayerController != null){
				mPlayerController.onSoundChange(1);
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		DataManager.getInstance().setCacheData("top",null);
		PlayDTO.getInstance().reset();
		if(mPlayerController != null){
			PlayDTO.getInstance().setLastPlayTime(mPlayerController.getLastPlayTime());
		}
		super.onBackPressed();
		// Marks a back exit so onPause skips pausing the controller and the setDestorySurface
		// call.
		isBackPress = true;
	}

}
