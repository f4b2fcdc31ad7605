/*
 * Demo screen that passes the display size to the shared BaseSumaGesture instance and registers a
 * listener with empty callbacks. Touches on the layout container move an image to the finger's
 * screen position, then go to that instance for gesture handling. The listener is registered in
 * onCreate and cleared in onDestroy, so the shared instance only holds it while the activity
 * exists.
 */
package com.torsazo.sanping.dalian.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsazo.sanping.dalian.R;
import com.torsazo.ivideo.playercore.baseclass.BaseSumaGesture;
import com.torsazo.ivideo.playercore.callback.OnSumaGestureListener;

public class GestureDemo extends Activity implements View.OnTouchListener {
	GestureDetector gestureDetector = null;

	ImageView imageView;
	android.widget.RelativeLayout.LayoutParams layoutParams;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_guesture);
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The shared gesture instance is given the full display size in pixels.
		BaseSumaGesture.getInstance().width = dm.widthPixels;  
		BaseSumaGesture.getInstance().height= dm.heightPixels; 
		imageView = (ImageView) findViewById(R.id.imageView1);
		layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// Every callback is empty, so recognised gestures cause no visible effect here.
		BaseSumaGesture.getInstance().setGestureListener(new OnSumaGestureListener() {

			@Override
			public void onScrollListener(float distanceX, float distanceY) {

			}

			@Override
			public void onNoActionTouch() {

			}

			@Override
			public void onFlingUpListener() {

			}

			@Override
			public void onFlingRightListener() {

			}

			@Override
			public void onFlingLeftListener() {

			}

			@Override
			public void onFlingDownListener() {

			}
		});
		// On each touch event the image's left and top margins become the raw screen coordinates.
		// This moves the image under the finger before the event is handed on.
		findViewById(R.id.ll).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layoutParams.leftMargin=(int) event.getRawX();
				layoutParams.topMargin=(int) event.getRawY();
				imageView.setLayoutParams(layoutParams);
				imageView.invalidate();
				// The touch counts as consumed only if the shared gesture instance reports it
				// handled.
				return BaseSumaGesture.getInstance().onTouchEvent(event);
			}
		});
		gestureDetector = new GestureDetector(this,SumaGesture.getInstance());
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener stops the long-lived instance from keeping the anonymous listener,
		// which holds a reference to this activity.
		BaseSumaGesture.getInstance().setGestureListener(null);
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return BaseSumaGesture.getInstance().onTouchEvent(event);
	}
}
