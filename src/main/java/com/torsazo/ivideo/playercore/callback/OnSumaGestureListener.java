/*
 * Callbacks a gesture source raises for the four fling directions, for scrolling, and for a finger
 * lift that triggered no gesture.
 */
package com.torsazo.ivideo.playercore.callback;

public abstract interface OnSumaGestureListener
{
	public abstract void onFlingRightListener();

	public abstract void onFlingLeftListener();

	public abstract void onFlingUpListener();

	public abstract void onFlingDownListener();

	public abstract void onScrollListener(float distanceX, float distanceY);
	
	public abstract void onNoActionTouch();
	}
