/*
 * View-level player contract over a player type M that shares the playback and seek methods of
 * IPlayer. Instead of one coded callback, it reports events through separate prepared, completion
 * and error listeners. It declares no display, seek-flag, audio-track or release methods.
 */
package com.torsazo.ivideo.playercore.playerinterface;

import android.graphics.Color;

import com.torsazo.ivideo.playercore.callback.OnSumaPlayerCompletionListener;
import com.torsazo.ivideo.playercore.callback.OnSumaPlayerErrorListener;
import com.torsazo.ivideo.playercore.callback.OnSumaPlayerPreparedListener;

import java.io.IOException;

public abstract interface ISumaVideoView<M>
{
	public abstract void setBackgroundColor(Color color);

	public abstract void setOnPreparedListener(
			OnSumaPlayerPreparedListener<M> listener);

	public abstract void setOnCompletionListener(
			OnSumaPlayerCompletionListener<M> listener);

	public abstract void setOnErrorListener(OnSumaPlayerErrorListener<M> listener);

	/**
	 * The declared exceptions let implementations pass on failures from setting a data source,
	 * such as a bad path or a call made in the wrong state.
	 */
	public abstract void setVideoURI(String path)
			throws IllegalArgumentException, IllegalStateException, IOException;

	public abstract void start();

	public abstract void pause();

	public abstract void resume();

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean isPlaying();

	public abstract void seekTo(int msec);

	public abstract void setClickable(boolean enable);
}
