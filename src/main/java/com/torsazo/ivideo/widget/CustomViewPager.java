package com.torsazo.ivideo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by finger can be switched off (setSlideable(false)); pages can still be
 * changed with setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

	private boolean mSlideable = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideable(boolean slideable) {
		mSlideable = slideable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mSlideable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mSlideable && super.onTouchEvent(ev);
	}
}
