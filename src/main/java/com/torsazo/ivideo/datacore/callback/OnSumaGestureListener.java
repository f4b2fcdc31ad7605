/*
 * Each edge direction has its own no-argument method, so an implementer must handle all four
 * directions.
 */
package com.torsazo.ivideo.datacore.callback;

/**
 * Suma Gesture 定制事件的处理Callback
 * 
 * 用于控件手势的上下左右边沿事件回调
 * */
public interface OnSumaGestureListener {
	void onEdgeUpListener();
	void onEdgeDownListener();
	void onEdgeLeftListener();
	void onEdgeRightListener();
}
