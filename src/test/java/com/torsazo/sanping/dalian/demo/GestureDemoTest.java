/*
 * Checks the gesture demo with touches sent through the window's decor view, as the system
 * delivers them. The test swaps the private listener in the BaseSumaGesture singleton for a Proxy
 * that records each callback name and then forwards the call to the demo's own listener. It then
 * asserts the callback order and that the marker view's margins follow the touches.
 */
package com.torsazo.sanping.dalian.demo;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsazo.ivideo.playercore.baseclass.BaseSumaGesture;
import com.torsazo.ivideo.playercore.callback.OnSumaGestureListener;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.test.GestureDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The gesture demo: touches through the window move the marker with the finger and a fling reaches the demo's gesture listener. */
@RunWith(RobolectricTestRunner.class)
public class GestureDemoTest {

    @Test
    public void flingMovesTheMarkerAndReachesTheListener() throws Exception {
        // The activity must be visible so that the decor view receives the dispatched touch
        // events.
        GestureDemo demo = Robolectric.buildActivity(GestureDemo.class).setup().visible().get();
        BaseSumaGesture gesture = BaseSumaGesture.getInstance();
        // The singleton's width field holds the screen width in pixels.
        assertEquals(demo.getResources().getDisplayMetrics().widthPixels, gesture.width);

        // Record the calls on their way to the listener the demo set.
        Field field = BaseSumaGesture.class.getDeclaredField("mListener");
        // The mListener field is private, so reflection reads it and later replaces it.
        field.setAccessible(true);
        final OnSumaGestureListener demoListener = (OnSumaGestureListener) field.get(gesture);
        // The stored listener must be a class declared inside GestureDemo, which shows the demo
        // set it.
        assertEquals(GestureDemo.class, demoListener.getClass().getEnclosingClass());
        final List<String> calls = new ArrayList<String>();
        field.set(gesture, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {OnSumaGestureListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Forwarding keeps the demo's own behaviour, so the marker still moves while
                    // each call is recorded.
                    return method.invoke(demoListener, args);
                }));

        // One finger swept right to left across the touch area, through the window as a finger does.
        View area = demo.getWindow().getDecorView();
        // Every event shares the same down time, which makes all four one gesture.
        long down = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 400, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        // The finger moves from x 300 to 60, 240 px in 30 ms, and ends at y 410.
        area.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 60, 410, 0));

        // Comparing the whole list fails on any extra, missing or reordered callback.
        assertEquals("[onNoActionTouch, onFlingRightListener]", calls.toString());
        RelativeLayout.LayoutParams marker = (RelativeLayout.LayoutParams) demo.findViewById(R.id.imageView1).getLayoutParams();
        // The margins equal the ACTION_UP point (60, 410), so the marker follows the last touch.
        assertEquals(60, marker.leftMargin);
        assertEquals(410, marker.topMargin);
    }
}
