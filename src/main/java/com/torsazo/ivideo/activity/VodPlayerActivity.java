/*
 * Plays one video-on-demand episode in full screen. onCreate reads the current episode and program
 * from the DataManager cache, attaches the video view obtained from SumaVideoView.getInstance to
 * flPlayer, and starts a DRM check. Only a granted check sets the stream URI. The player's
 * prepared and complete callbacks become handler messages. The prepared message builds the
 * controller. The complete message either finishes or relaunches this activity on the next
 * episode. onPause saves a history entry. The "top" cache key is set at creation and cleared on
 * back and destroy.
 */
package com.torsazo.ivideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.beans.BeanHistory;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.ivideo.drm.Drm;
import com.torsazo.ivideo.drm.drminterface.IDrm;
import com.torsazo.ivideo.widget.SumaPlayerController;

import java.util.List;

/**
 * 点播视频播放页面
 *
 */
@SuppressLint("NewApi")
public class VodPlayerActivity extends AbsBaseActvity{

    private SumaVideoView mVideoView;
    private FrameLayout mFlPlayer;
    /**
     * Handler codes are offsets from MSG_BASE, so prepared is 0x30001 and complete is 0x30002.
     */
    private static final int MSG_BASE = 0x30000;
    private static final int MSG_PLAYER_PREPARED = MSG_BASE + 1;
    private static final int MSG_PLAYER_COMPLETE = MSG_BASE + 2;
    private BeanProgramInfoItem mProgramInfoItem;
    private BeanProgramInfo mBeanProgramInfo;
    /**
     * Set by the back button and onBackPressed; while true, onPause skips pausing the controller
     * and resetting the surface flag.
     */
    private boolean isBackPress = false;
    private Activity mContext;
    /**
     * Episode list searched on completion for the next episode; it stays null when
     * DProgramInfoItem data was not already loaded in onCreate.
     */
    private List<BeanProgramInfoItem> programInfoItems;
    private SumaPlayerController mPlayerController;
    /**
     * 是否有播放权限
     *
     */
    private boolean hasRight = false;
    private Drm mDrm;
    private IDrm mCheckDrm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_view);
        // permitAll lifts every StrictMode thread check, so disk or network work on the main
        // thread does not raise violations.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Marks the VOD player as the current top entry; cleared again by the back button,
        // onBackPressed and onDestroy.
        DataManager.getInstance().setCacheData("top", ConfigBuilder.builder(AppConfig.VERSION).getVodPlayIntentAction());
        mContext = this;
        mProgramInfoItem = (BeanProgramInfoItem) DataManager.getInstance()
                .getCacheData(BeanProgramInfoItem.class);
        mBeanProgramInfo = (BeanProgramInfo) DataManager.getInstance()
                .getCacheData(BeanProgramInfo.class);

        // Uses the episode list already held by DataManager; otherwise it requests the list for
        // the current program, whose result this class does not read.
        if (DataManager.getInstance().getData(DProgramInfoItem.class) != null) {
            programInfoItems = DataManager
                    .getInstance().getData(DProgramInfoItem.class).getBean();
        } else if (mProgramInfoItem != null) {
            PortalManager.getInstance().getProgramInfoItem(this,
                    mProgramInfoItem.getProgramID(), "", "", "");
        }
        findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
        mFlPlayer = (FrameLayout) findViewById(R.id.flPlayer);
        // The view comes from getInstance with the application context and is added into this
        // activity's flPlayer container.
        mVideoView = SumaVideoView.getInstance(getApplicationContext());
        mVideoView.addSumaVideoView(mFlPlayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 设置视频播放器回调接口
        mVideoView.setOnPreparedListener(new MediaPlayer.OnFFPreparedListener() {
            @Override
            public void onPrepared() {
                mHandler.sendEmptyMessage(MSG_PLAYER_PREPARED);
            }
        });
        mVideoView.setOnCompleteListener(new MediaPlayer.OnFFCompleteListener() {
            @Override
            public void onCompletion() {
                mHandler.sendEmptyMessage(MSG_PLAYER_COMPLETE);
            }
        });

        // The back button clears the same state as onBackPressed and sets isBackPress before
        // finish, so the following onPause skips the controller pause.
        findViewById(R.id.btnBack).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataManager.getInstance().setCacheData("top", null);
                        PlayDTO.getInstance().reset();
                        isBackPress = true;
                        finish();
                    }
                });
        // Only these two exception types are caught; playback then never starts and the progress
        // view stays visible.
        try {
            checkDrm();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * 
     * 检测是否有播放权限
     *
     */
    private void checkDrm() {
        // The DRM object gets the program ID, this activity, the episode and the play URL already
        // prepared in PlayDTO.
        mDrm = new Drm(mProgramInfoItem.getProgramID(), this, mProgramInfoItem);
        mDrm.setUrl(PlayDTO.getInstance().getPlayUrl());
        mCheckDrm = mDrm.getDrmInterface();

        mDrm.onSetPlayListenr(new IDrm.IDrmListenr() {

            @Override
            public void onPlayListenr(int flag) {

            }

            @Override
            public void onRefuseListenr(int flag) {
                // A refused check shows the authorization-failure toast and closes the player; an
                // expired play time below does the same.
                Toast.makeText(mContext, LibAppApplication.getInstance().getString(R.string.authorize_fail),
                		Toast.LENGTH_SHORT) .show();
                mContext.finish();
            }

            @Override
            public void onPlayTimeOverListenr() {
                Toast.makeText(mContext,  LibAppApplication.getInstance().getString(R.string.authorize_fail),
                		Toast.LENGTH_SHORT) .show();
                mContext.finish();
            }

            @Override
            public void onPlayListenr(int flag, String url) {
                // Granting sets hasRight, which lets onResume resume the view; the stream URI is
                // built from the granted url and the program ID.
                hasRight = true;
                try {
                    mVideoView.setVideoURI(PlayStatisticUtil.getVodPlayUrl(url, mProgramInfoItem
                            .getProgramID()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                DataManager.getInstance().setPlayReleaseFlag(false);
            }
        });
        // The check starts only after the listener is registered, so its result callbacks have a
        // receiver.
        mCheckDrm.onCheckVodDRM();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 添加到历史记录
        addToHistory();
        // 停止播放
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Skipped when leaving by back, since PlayDTO has already been reset.
        if (!isBackPress) {
            if (mPlayerController != null)
                mPlayerController.pause();
            PlayDTO.getInstance().setDestorySurface(false);
        }
    }

    private void addToHistory() {
        // A position of 0 means nothing played yet, so no history row is written.
        if (mVideoView != null && mVideoView.getCurrentPosition() != 0) {
            BeanHistory history = new BeanHistory();
            history.setEpisodeId(mProgramInfoItem.getEpisodeID());
            history.setProgramId(mProgramInfoItem.getProgramID());
            history.setProgramName(mBeanProgramInfo.getProgramName());
            history.setTitleName(mProgramInfoItem.getTitleName());
            // Example: with duration 600000 ms, position 598500 gives 600500 > 600000, so "0" is
            // stored and replay starts at the beginning; position 590000 is stored as "590000".
            if (mVideoView.getDuration() < mVideoView.getCurrentPosition() + 2000) {
                // 播放的位置超过总时长2000（2秒），则视同从头开始播放
                history.setLastPosition("0");
            } else {
                history.setLastPosition(mVideoView.getCurrentPosition() + "");
            }
            history.setImageUrl(mBeanProgramInfo.getImageUrl());
            history.setStatus("0");
            DTableHistory.getInstance().insert(history);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Once the stream is prepared, the controller is created around the view and the loading
        // indicator is hidden.
        case MSG_PLAYER_PREPARED:
            if (mVideoView != null) {
                mPlayerController = new SumaPlayerController(
                        this, mVideoView);
                findViewById(R.id.llProgress).setVisibility(View.GONE);
            }
            break;
        case MSG_PLAYER_COMPLETE:
            // The listener is detached first so a repeated completion cannot advance twice.
            mVideoView.setOnCompleteListener(null);
            // Playback ends here when there is no list, only one episode, or the current episode
            // matches the last one.
            if (programInfoItems == null || programInfoItems.size() < 2
                    || mProgramInfoItem.getEpisodeID().equals(programInfoItems
                            .get(programInfoItems.size() - 1).getEpisodeID())) {
                finish();
            } else {
                // i becomes the current episode's index. Example: in five episodes with the
                // current one at index 2, i is 2 and then 3. If no ID matches, i reaches size and
                // then size + 1, so the check below finishes.
                int i = 0;
                for (final BeanProgramInfoItem item : programInfoItems) {
                    if (mProgramInfoItem.getEpisodeID().equals(
                            item.getEpisodeID())) {
                        break;
                    }
                    ++i;
                }
                ++i;
                if (i >= programInfoItems.size()) {
                    finish();
                    return;
                }
                mProgramInfoItem = programInfoItems.get(i);
                PlayDTO.getInstance().initVODPlay(mProgramInfoItem);
                // A switch: onPause's controller.pause() then clears the last play time instead of
                // storing this episode's end, where the next episode would otherwise start.
                PlayDTO.getInstance().setEnterWay(PlayDTO.ENTER_WAY_CHANGE);
                DataManager.getInstance().setCacheData(
                        mProgramInfoItem);
                // True here, unlike the false that onPause sets when not leaving by back.
                PlayDTO.getInstance().setDestorySurface(true);                
                // The new activity is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK; this instance finishes first and the relaunch reads the
                // episode just cached.
                Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getVodPlayIntentAction());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                LibAppApplication.getInstance().startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
		
		// Resuming waits until DRM has granted playback, so no stream is resumed before a URI is
		// set.
		if (mVideoView != null && hasRight) {
               mVideoView.resume();
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller exists only if the stream reached prepared.
        if (mPlayerController != null) mPlayerController.unregisterDataManagerListener();
        DataManager.getInstance().setCacheData("top", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the controller volume by one step and return false; every other key
        // goes to the default handling.
        boolean is = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mPlayerController != null) mPlayerController.onSoundChange(-1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mPlayerController != null) mPlayerController.onSoundChange(1);
        } else {
            is = super.onKeyDown(keyCode, event);
        }
        return is;
    }


    @Override
    public void onBackPressed() {
        // Clears the same state as the back button; isBackPress is set only after
        // super.onBackPressed returns.
        DataManager.getInstance().setCacheData("top", null);
        PlayDTO.getInstance().reset();
        super.onBackPressed();
        isBackPress = true;
    }

}
