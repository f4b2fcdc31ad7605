/*
 * Shared singleton that turns forwarded touch events into fling callbacks on one listener.
 * onTouchEvent notes whether more than one pointer was down and reports onNoActionTouch on each
 * finger lift; after a multi-touch it waits 100 ms before doing so. It then hands the event to a
 * GestureDetector, which calls onFling back here. Horizontal flings are reported for any touch,
 * but vertical ones only after a multi-touch; a vertical fling sets isActionTouch so the delayed
 * check skips onNoActionTouch. setGestureListener must be called before touches arrive, since the
 * listener is used without a null check.
 */
package com.torsazo.ivideo.playercore.baseclass;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.playercore.callback.OnSumaGestureListener;

public class BaseSumaGesture implements GestureDetector.OnGestureListener
{
	private static BaseSumaGesture mInstance;
	private OnSumaGestureListener mListener;
	private GestureDetector mDetector;
	private boolean isMutiTouch = false;
	private boolean isActionTouch = false;
	// screen size in pixels, stored by the screen that forwards its touches (GestureDemo)
	public int width;
	public int height;
	
	private BaseSumaGesture()
	{
		this.mDetector = new GestureDetector(this);
		this.mDetector.setIsLongpressEnabled(true);
	}

	/**
	 * Creates the instance lazily on the first call; later calls return the same object and the
	 * listener already set on it.
	 */
	public static BaseSumaGesture getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new BaseSumaGesture();
		}
		return mInstance;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		Log.d("VVVVVVVVVV", "T="+System.currentTimeMillis()+"   A="+event.getAction());
		if(event != null)
		{
			if(event.getPointerCount()>1){
				isMutiTouch = true;
			}
		}
		
		/********多点Touch抬起后延迟判断是否已触发手势*********/
		if(event.getAction()==MotionEvent.ACTION_UP){
			// The 100 ms delay lets the detector call onFling for this same lift first and set
			// isActionTouch; the runnable then clears both flags for the next gesture.
			if(isMutiTouch){
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!isActionTouch){
							mListener.onNoActionTouch();
						}
						isMutiTouch = false;
						isActionTouch = false;
					}
				}, 100);
			}else{
				mListener.onNoActionTouch();
			}
		}
		
		return mDetector.onTouchEvent(event);
	}

	public void setGestureListener(OnSumaGestureListener listener)
	{
		this.mListener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (e1 != null && e2 != null)
		{
			// A horizontal fling needs an x speed above 500 that is also larger than the y speed;
			// e.g. vx=-800, vy=200 with the finger moving left (e1.x > e2.x) calls
			// onFlingRightListener.
			if (Math.abs(velocityX) > 500)
			{
				if (Math.abs(velocityX) > Math.abs(velocityY))
				{
					if (e1.getX() - e2.getX() > 0)
					{

						this.mListener.onFlingRightListener();
					}
					else if (e2.getX() - e1.getX() > 0)
					{
						this.mListener.onFlingLeftListener();
					}
				}
			}

			// Both flags are cleared first, so a slow or mostly horizontal fling leaves
			// isActionTouch false and the delayed lift check still reports onNoActionTouch.
			if (isMutiTouch)
			{
				isMutiTouch = false;
				isActionTouch = false;
				// A vertical fling needs a y speed of at least 500 that is not smaller than the x
				// speed; downward movement (e2.y greater) reports down and upward reports up, each
				// with a vibration.
				if ((Math.abs(velocityY) < 500) || (Math.abs(velocityX) > Math.abs(velocityY)))
				{
					
				}
				else
				{
					if (e2.getY() - e1.getY() > 0)
					{
						isActionTouch = true;
						AndroidSystem.viberate(); 
						this.mListener.onFlingDownListener();
					}
					else if (e1.getY() - e2.getY() > 0)
					{
						isActionTouch = true;
						AndroidSystem.viberate();
						this.mListener.onFlingUpListener();
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1,
                            MotionEvent e2, float distanceX, float distanceY)
	{


		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{


		return false;
	}
}
