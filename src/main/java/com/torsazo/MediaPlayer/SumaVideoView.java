/*
 * Wraps a SurfaceView around one MediaPlayer held in static fields, so the view can be detached
 * and re-added to different parents while the player keeps its source and listeners. getInstance
 * creates the view and the player together and calls init once. The control, query and listener
 * methods pass through to that player; until getInstance has run they do nothing, or return -1 or
 * false. The surface callback hands this view's holder to the player when the surface is created
 * or changed, and sets MediaPlayer's static surface-created flag on creation and destruction.
 */
package com.torsazo.MediaPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class SumaVideoView extends SurfaceView {
	private static final String TAG = "123_SumaVideoView";
	/**
	 * Both fields are shared by every SumaVideoView object; views built through the public
	 * constructors use this player but do not create it.
	 */
	private static SumaVideoView instance;
	private static MediaPlayer mediaPlayer;
	/**
	 * Holds the last position passed to seekTo; nothing else writes it, so it stays 0 until the
	 * first seek.
	 */
	private long livePostion = 0;
	public SumaVideoView(Context context) {
		super(context);
		SurfaceHolder surfHolder = getHolder();
		
		surfHolder.addCallback(mSHCallback);
	}

	public SumaVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		SurfaceHolder surfHolder = getHolder();

		surfHolder.addCallback(mSHCallback);
	}

	public SumaVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		SurfaceHolder surfHolder = getHolder();

		surfHolder.addCallback(mSHCallback);
	}
	
	/**
	 * Creates the view with the first caller's context; later calls ignore their context and
	 * return the same view.
	 */
	public static SumaVideoView getInstance(Context context){
		if(instance == null){
			instance = new SumaVideoView(context);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.init();
		}
		return instance;
	}

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// Rebinds on every format or size change so the player draws to the current surface.
			mediaPlayer.setDisplay(SumaVideoView.this.getHolder());

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mediaPlayer.setDisplay(SumaVideoView.this.getHolder());
			// The flag is static on MediaPlayer, so it reflects the latest surface event from any
			// view.
			MediaPlayer.setSurfaceCreated(true);
			

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			MediaPlayer.setSurfaceCreated(false);
			
		}
	};

	public void setSize(int height, int width){
		getLayoutParams().height = height;
		getLayoutParams().width = width;
	}
	
	/**
	 * Pauses before detaching; the parent check makes removal a no-op for a view that is not
	 * attached.
	 */
	public void removeSumaVideoView(){
		if(isPlaying()){
			pause();
		}
		if(getParent()!=null){
			((ViewGroup)getParent()).removeView(this);
		}
	}
	
	/**
	 * Detaching first avoids addView failing on a view that already has a parent; index 0 draws
	 * the video behind the parent's other children.
	 */
	public void addSumaVideoView(ViewGroup parent,ViewGroup.LayoutParams layoutParams){
		removeSumaVideoView();
		parent.addView(this, 0, layoutParams);
	}
	
	public void setVideoURI(String uri) {
		if (mediaPlayer != null) {
			mediaPlayer.setSource(uri);
		}
	}

	public void pause() {
		Log.d(TAG,"pause");
		// Only a prepared, playing player is paused, so repeated calls or calls before preparation
		// do nothing.
		if ((mediaPlayer != null) && mediaPlayer.isPrepared() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void start() {
		Log.d(TAG,"start");
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public long getLivePostion() {
		return livePostion;
	}
	
	public int getCurrentPosition() {
		// A value of -1 means getInstance has not yet created the player.
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
	}

	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
	}

	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public void seekTo(int position) {
		if (mediaPlayer != null) {
			livePostion = position;
			mediaPlayer.seekTo(position);
		}
	}
	
	public void resume(){
		Log.d(TAG,"resume");
		if ((mediaPlayer != null) && mediaPlayer.isPrepared() && !mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
	
	public void stop(){
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		}
	}
	
	/**
	 * The listener is stored statically on MediaPlayer, not on this view; the null check drops
	 * registrations made before getInstance.
	 */
	public void setOnPreparedListener(MediaPlayer.OnFFPreparedListener mOnFFPreparedListener){
		if(mediaPlayer !=null){
			MediaPlayer.setmOnFFPreparedListener(mOnFFPreparedListener);
		}
	}
	
	public void setOnVideoSizeChangedListener(MediaPlayer.OnFFVideoSizeChangedListener mOnFFVideoSizeChangedListener){
		if(mediaPlayer!=null){
			MediaPlayer.setmOnFFVideoSizeChangedListener(mOnFFVideoSizeChangedListener);
		}
	}
	
	public void setOnBufferListener(MediaPlayer.OnFFBufferListener mOnFFBufferListener){
		if(mediaPlayer!=null){
			MediaPlayer.setmOnFFBufferListener(mOnFFBufferListener);
		}
	}
	
	public void setOnCompleteListener(MediaPlayer.OnFFCompleteListener mOnFFCompleteListener){
		if(mediaPlayer!=null){
			MediaPlayer.setmOnFFCompleteListener(mOnFFCompleteListener);
		}
	}
	
	public void setOnErrorListener(MediaPlayer.OnFFErrorListener mOnFFErrorListener){
		if(mediaPlayer!=null){
			MediaPlayer.setmOnFFErrorListener(mOnFFErrorListener);
		}
	}
	
	public void setOnSeekListener(MediaPlayer.OnFFSeekListener mOnFFSeekListener){
		if(mediaPlayer!=null){
			MediaPlayer.setmOnFFSeekListener(mOnFFSeekListener);
		}
	}
	
	public void setOnListener(MediaPlayer.OnFFListener onFFListener){
		if(mediaPlayer!=null){
			MediaPlayer.setmOnFFListener(onFFListener);
		}
	}
}
