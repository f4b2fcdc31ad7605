/*
 * Switches the remote to touch mode and feeds synthetic gestures to the pad, checking the key
 * codes the box records. Each gesture is a down, a move and an up, after which the main looper is
 * idled before the test waits on the box; the home and back buttons then add two keys, and the
 * final list pins the order.
 */
package com.torsazo.ivideo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** Touch mode: a fling on the pad sends its direction, a tap sends OK, a swipe shorter than 40 px on both axes sends nothing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class RemoteTouchTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void flingsAndTapsSendKeys() throws Exception {
        Activity remote = Remote.open(portal, box).get();
        remote.findViewById(R.id.remote_mode_touch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pad = remote.findViewById(R.id.remote_touchPad);

        // A 200 px rightward fling, then an upward one; the final list shows that the first gives
        // 68 and the second 87.
        swipe(pad, 60, 150, 260, 150);
        assertTrue(box.await(SetTopBox.KEY, 1, 10000));
        swipe(pad, 150, 260, 150, 60);
        assertTrue(box.await(SetTopBox.KEY, 2, 10000));
        // This swipe moves 30 px on each axis, under the 40 px threshold, so it sends no key; the
        // tap after it brings the count to 3 and sends 13.
        swipe(pad, 100, 100, 130, 130);
        swipe(pad, 150, 150, 150, 150);
        assertTrue(box.await(SetTopBox.KEY, 3, 10000));
        Remote.press(remote, R.id.remote_button_home, box, SetTopBox.KEY, 4);
        Remote.press(remote, R.id.remote_button_back, box, SetTopBox.KEY, 5);
        assertEquals(Arrays.asList(68, 87, 13, 72, 8), box.keys());
    }

    /** A finger put down at (x1, y1) and lifted at (x2, y2) 40 ms later; the same point is a tap. */
    private static void swipe(View pad, float x1, float y1, float x2, float y2) {
        // All three events share the down time t; the move at t + 20 sits at the midpoint, so a
        // tap has zero motion throughout.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
        // Idling runs whatever the gesture queued on the main looper before the caller waits on
        // the box.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
