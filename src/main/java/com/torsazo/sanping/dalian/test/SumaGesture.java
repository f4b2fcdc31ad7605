/*
 * Gesture listener that logs each gesture callback with details of its motion events, then returns
 * the default result. A single instance is created on the first getInstance call and shared after
 * that. Every override behaves like the base class except for the logging.
 */
package com.torsazo.sanping.dalian.test;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SumaGesture extends GestureDetector.SimpleOnGestureListener {

	final static String TAG = "SumaGesture:";
	/**
	 * Stays null until getInstance creates it, and is reused by every later call.
	 */
	static SumaGesture instance;

	public static SumaGesture getInstance() {
		if (instance == null) {
			instance = new SumaGesture();
		}
		return instance;
	}

	private SumaGesture() {
	}

	/**
	 * Builds one log line from the event's action code, pointer count, action index, event time
	 * and down time.
	 */
	private String getE(MotionEvent e) {
		String msg = "action=" + e.getAction();
		msg += " count=" + e.getPointerCount() + "\t";
		msg += "index=" + e.getActionIndex();
		msg += " eventTime=" + e.getEventTime();
		msg += " downTime=" + e.getDownTime();
		return msg;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d(TAG + "onDoubleTap", getE(e));
		// The boolean callbacks pass on the base result, which SimpleOnGestureListener sets to
		// false. Logging therefore never marks an event as consumed.
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		Log.d(TAG + "onDoubleTapEvent", getE(e));
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(TAG + "onDown", getE(e));
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Scroll and fling log both the starting event and the current event.
		Log.d(TAG + "onFling", "e1: " + getE(e1));
		Log.d(TAG + "onFling", "e2: " + getE(e2));
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(TAG + "onLongPress", getE(e));
		super.onLongPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.d(TAG + "onScroll", "e1: " + getE(e1));
		Log.d(TAG + "onScroll", "e2: " + getE(e2));
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(TAG + "onShowPress", getE(e));
		super.onShowPress(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d(TAG + "onSingleTapConfirmed", getE(e));
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG + "onSingleTapUp", getE(e));
		return super.onSingleTapUp(e);
	}

}
