/*
 * Plays a downloaded program from local storage in full screen. onCreate reads the program item
 * cached in DataManager, marks PlayDTO as local, attaches the video view and sets its source to
 * the item's local path joined with its file name. Player callbacks post MSG_PLAYER_PREPARED and
 * MSG_PLAYER_COMPLETE to mHandler; handleMessage builds the SumaPlayerController with the item's
 * title, or its episode name when the title is empty, and finishes the screen on completion. The
 * "top" cache entry names this player while it is shown, and isBackPress tells onPause whether to
 * save the position.
 */
package com.torsazo.ivideo.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torsazo.MediaPlayer.MediaPlayer;
import com.torsazo.MediaPlayer.SumaVideoView;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.widget.SumaPlayerController;

import java.io.File;

public class LocalPlayerActivity extends AbsBaseActvity {
    
    /**
     * Message codes are offsets from MSG_BASE, giving 0x030001 for prepared and 0x030002 for
     * complete.
     */
    private static final int MSG_BASE = 0x030000;
    private static final int MSG_PLAYER_PREPARED = MSG_BASE + 1;
    private static final int MSG_PLAYER_COMPLETE = MSG_BASE + 2;

    private SumaVideoView mVideoView;
    private FrameLayout mFlPlayer;

    private SumaPlayerController mPlayerController;
    private BeanTableProgramInfoItem mBeanTableProgramInfoItem;
    
    private boolean isBackPress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_view);
        // Stores a fixed action string under "top" while playing; the back button, onBackPressed
        // and onDestroy clear it.
        DataManager.getInstance().setCacheData("top",
                "com.torsazo.sanping.dalian.LOCALPLAYER");
        // The program item must be cached before launch; it is used without a null check when the
        // source path is built.
        mBeanTableProgramInfoItem = (BeanTableProgramInfoItem) DataManager
                .getInstance().getCacheData(BeanTableProgramInfoItem.class);
        // Set before any player callback can fire; every back exit resets PlayDTO afterwards.
        PlayDTO.getInstance().setType(PlayDTO.TYPE_LOCAL);
        findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
        mFlPlayer = (FrameLayout) findViewById(R.id.flPlayer);
        mVideoView = SumaVideoView
                .getInstance(LocalPlayerActivity.this
                        .getApplicationContext());
        mVideoView
                .addSumaVideoView(
                        mFlPlayer,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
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
        findViewById(R.id.btnBack).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DataManager.getInstance().setCacheData(
                                "top", null);
                        PlayDTO.getInstance().reset();
                        isBackPress = true;
                        LocalPlayerActivity.this.finish();
                    }
                });
        // For example, a local path /sdcard/video and name a.mp4 give /sdcard/video/a.mp4, which
        // is passed directly as the video source.
        String playUrl = mBeanTableProgramInfoItem.getLocalPath()
                + (File.separator + mBeanTableProgramInfoItem.getLocalName());
        mVideoView.setVideoURI(playUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // For any exit other than back, saves the current position into PlayDTO, pauses the
        // controller and passes false to setDestorySurface; a back exit has already reset PlayDTO
        // and skips all of this.
        if (isBackPress == false) {
            if (mVideoView != null) {
                PlayDTO.getInstance().setLastPlayTime(
                        mVideoView.getCurrentPosition());
            }
            if (mPlayerController != null) {
                mPlayerController.pause();
            }
            PlayDTO.getInstance().setDestorySurface(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whenever the view exists; no authorization flag gates it here.
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_PLAYER_PREPARED:
            // The controller exists only after preparation, so volume keys are ignored until then.
            if (mVideoView != null) {
                mPlayerController = new SumaPlayerController(
                        LocalPlayerActivity.this, mVideoView);
                findViewById(R.id.llProgress).setVisibility(View.GONE);
                // A null or empty title falls back to the episode name passed to initLocal.
                if (mBeanTableProgramInfoItem.getTitleName() != null
                        && !mBeanTableProgramInfoItem.getTitleName().equals("")) {
                    mPlayerController
                            .initLocal(mBeanTableProgramInfoItem.getTitleName());
                } else {
                    mPlayerController
                            .initLocal(mBeanTableProgramInfoItem.getEpisodeName());
                }
            }
            break;
        case MSG_PLAYER_COMPLETE:
            // Playback reaching the end closes the screen.
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the controller's DataManager listener; if playback never prepared there is no
        // controller to detach.
        if (mPlayerController != null) {
            mPlayerController.unregisterDataManagerListener();
        }
        DataManager.getInstance().setCacheData("top", null);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys step the controller by -1 or +1 and skip the default handling, returning
        // false; other keys go to the default handling.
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
        DataManager.getInstance().setCacheData(
                "top", null);
        PlayDTO.getInstance().reset();
        super.onBackPressed();
        // Marks a back exit so onPause skips saving the position, pausing the controller and the
        // setDestorySurface call.
        isBackPress = true;
    }
    
}
