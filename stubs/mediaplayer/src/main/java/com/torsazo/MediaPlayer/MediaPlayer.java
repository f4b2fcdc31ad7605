// Stand-in written for this project for the native player library class
// com.torsazo.MediaPlayer.MediaPlayer, which no registry serves. Written from its callers
// (SumaVideoView, SumaPlayerController, the three players), not from the library's code:
// it hands the work on to android.media.MediaPlayer.
package com.torsazo.MediaPlayer;

import android.util.Log;
import android.view.SurfaceHolder;

public class MediaPlayer {
	private static final String TAG = "MediaPlayer";

	/** Codes handed to OnFFListener, the ones SumaPlayerController reads. */
	public static final int MSG_PLAYING = 3;
	public static final int MSG_PAUSED = 4;
	public static final int MSG_BUFFERING_START = 5;
	public static final int MSG_BUFFERING_END = 6;
	public static final int MSG_SEEK_START = 13;
	public static final int MSG_SEEK_END = 14;

	/** Listeners are shared by every player, as the callers set them statically. */
	private static OnFFPreparedListener mOnFFPreparedListener;
	private static OnFFVideoSizeChangedListener mOnFFVideoSizeChangedListener;
	private static OnFFBufferListener mOnFFBufferListener;
	private static OnFFCompleteListener mOnFFCompleteListener;
	private static OnFFErrorListener mOnFFErrorListener;
	private static OnFFSeekListener mOnFFSeekListener;
	private static OnFFListener mOnFFListener;
	private static MediaPlayer current;

	private android.media.MediaPlayer player;
	private boolean prepared = false;

	/** Makes the platform player and ties its events to the listeners above. */
	public void init() {
		current = this;
		player = new android.media.MediaPlayer();
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				prepared = true;
				if (mOnFFPreparedListener != null) {
					mOnFFPreparedListener.onPrepared();
				}
				// a source plays as soon as it is ready: the callers never call start()
				mp.start();
				post(MSG_PLAYING);
			}
		});
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				post(MSG_PAUSED);
				if (mOnFFCompleteListener != null) {
					mOnFFCompleteListener.onCompletion();
				}
			}
		});
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					post(MSG_BUFFERING_START);
				} else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					post(MSG_BUFFERING_END);
				}
				return false;
			}
		});
		player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				if (mOnFFBufferListener != null) {
					mOnFFBufferListener.onBuffer(percent);
				}
			}
		});
		player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(android.media.MediaPlayer mp) {
				post(MSG_SEEK_END);
				if (mOnFFSeekListener != null) {
					mOnFFSeekListener.onSeekComplete();
				}
			}
		});
		player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
				if (mOnFFVideoSizeChangedListener != null) {
					mOnFFVideoSizeChangedListener.onVideoSizeChanged(width, height);
				}
			}
		});
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				prepared = false;
				if (mOnFFErrorListener != null) {
					mOnFFErrorListener.onError(what, extra);
				}
				return true;
			}
		});
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	/** The surface is gone: the picture is dropped, the sound goes on. */
	public static void setSurfaceCreated(boolean created) {
		if (!created && current != null) {
			current.player.setDisplay(null);
		}
	}

	/** Stops what plays and opens uri (URL or file path); it plays once prepared. */
	public void setSource(String uri) {
		prepared = false;
		player.reset();
		try {
			player.setDataSource(uri);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "cannot open " + uri + ": " + e);
			if (mOnFFErrorListener != null) {
				mOnFFErrorListener.onError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	/** Toggles: pauses a playing source and plays a paused one (SumaVideoView.resume uses that). */
	public void pause() {
		if (!prepared) {
			return;
		}
		if (player.isPlaying()) {
			player.pause();
			post(MSG_PAUSED);
		} else {
			player.start();
			post(MSG_PLAYING);
		}
	}

	public void start() {
		if (prepared && !player.isPlaying()) {
			player.start();
			post(MSG_PLAYING);
		}
	}

	public void stop() {
		if (prepared) {
			player.stop();
			prepared = false;
			post(MSG_PAUSED);
		}
	}

	/** Milliseconds; 0 until prepared. */
	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	/** Milliseconds; 0 until prepared (the controller waits while it reads 0). */
	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public void seekTo(int msec) {
		if (prepared) {
			post(MSG_SEEK_START);
			player.seekTo(msec);
		}
	}

	private static void post(int msg) {
		if (mOnFFListener != null) {
			mOnFFListener.onListener(msg);
		}
	}

	public static void setmOnFFPreparedListener(OnFFPreparedListener l) {
		mOnFFPreparedListener = l;
	}

	public static void setmOnFFVideoSizeChangedListener(OnFFVideoSizeChangedListener l) {
		mOnFFVideoSizeChangedListener = l;
	}

	public static void setmOnFFBufferListener(OnFFBufferListener l) {
		mOnFFBufferListener = l;
	}

	public static void setmOnFFCompleteListener(OnFFCompleteListener l) {
		mOnFFCompleteListener = l;
	}

	public static void setmOnFFErrorListener(OnFFErrorListener l) {
		mOnFFErrorListener = l;
	}

	public static void setmOnFFSeekListener(OnFFSeekListener l) {
		mOnFFSeekListener = l;
	}

	public static void setmOnFFListener(OnFFListener l) {
		mOnFFListener = l;
	}

	public interface OnFFPreparedListener {
		void onPrepared();
	}

	public interface OnFFCompleteListener {
		void onCompletion();
	}

	/** msg: one of the MSG_ codes above. */
	public interface OnFFListener {
		void onListener(int msg);
	}

	public interface OnFFVideoSizeChangedListener {
		void onVideoSizeChanged(int width, int height);
	}

	public interface OnFFBufferListener {
		void onBuffer(int percent);
	}

	public interface OnFFErrorListener {
		void onError(int what, int extra);
	}

	public interface OnFFSeekListener {
		void onSeekComplete();
	}
}
