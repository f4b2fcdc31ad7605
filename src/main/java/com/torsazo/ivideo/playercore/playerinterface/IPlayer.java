/*
 * Player contract over a media type M: set a source, control playback, seek, choose an audio
 * track, attach a SurfaceHolder for output, and release. Events come back through a single
 * OnPlayerCallBackListener as numeric codes rather than through separate listeners.
 */
package com.torsazo.ivideo.playercore.playerinterface;

import android.graphics.Color;
import android.view.SurfaceHolder;

import com.torsazo.ivideo.playercore.callback.OnPlayerCallBackListener;

import java.io.IOException;

public interface IPlayer<M> {

	// 设定背景色
	public void setBackgroundColor(Color color);

	// 监听回调,并返回相关信息
	public void setMethodPlayBackListener(
			OnPlayerCallBackListener<M> mListener);

	// 设置视频路径
	public void setVideoURI(String videoPath) throws IllegalArgumentException,
			IllegalStateException, IOException;

	// 开始播放
	public void start();

	// 暂停
	public void pause();

	// 恢复播放
	public void resume();

	// 获取当前的播放位置
	public int getCurrentPosition();

	// 返回总长度
	public int getDuration();

	// 是否播放
	public boolean isPlaying();

	// 滚动到指定点
	public void seekTo(int msec);

	// 设定可点
	public void setClickable(boolean clickable);

	public void setSeekFlag(int flag);

	/**
	 * trackIndex picks which audio track of the current source is played.
	 */
	public void setAudioTrack(int trackIndex);


	public void relese();

	/**
	 * Supplies the surface the player renders video onto.
	 */
	public void setDisplay(SurfaceHolder holder);
}
