package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** The live player's push button, and a two-finger fling up on the video, send the channel it plays to the box; a fling down pulls. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class PlayerPushTest {

    private PortalServer portal;
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void pushButtonAndTouchesOnTheVideo() throws Exception {
        LoopbackApplication.stbPort = box.getPort();
        portal = Players.startApp();
        AppStart.wifiOn();
        portal.grantRights(1);
        BeanChannelInfoList channel = DataManager.getInstance().getData(DChannelInfoList.class).getBean().get(3);
        Activity player = LivePlayerTest.tapChannel(channel);

        player.findViewById(R.id.ivPush).performClick();

        assertTrue(box.await(SetTopBox.MIDDLE_APP, 1, 15000));
        JSONObject p = box.pushes().get(0).getJSONObject("parameters");
        assertEquals(1, p.getInt("type"));
        assertEquals(channel.getServiceID(), String.valueOf(p.getInt("tv_ProgramNumber")));
        assertEquals(channel.getFreq(), String.valueOf(p.getInt("tv_freq")));

        // touches on the video, through the window as a finger makes them
        View controls = player.findViewById(R.id.rvPlayerController);
        View window = player.getWindow().getDecorView();
        float x = window.getWidth() / 2f;
        float y = window.getHeight() / 2f;

        // idle: the controls hide; a tap on the video brings them back, the next hides them
        Players.playFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, controls.getVisibility());
        for (int shown : new int[] {View.VISIBLE, View.GONE}) {
            touch(window, MotionEvent.ACTION_DOWN, 0, x, y);
            touch(window, MotionEvent.ACTION_UP, 50, x, y);
            assertEquals(shown, controls.getVisibility());
        }

        // two fingers flung up push the channel, flung down pull; the controls stay hidden
        fling(window, x, y, -300);
        Players.playFor(Duration.ofMillis(200));
        assertEquals(View.GONE, controls.getVisibility());
        assertTrue(box.await(SetTopBox.MIDDLE_APP, 2, 15000));
        assertEquals(p.toString(), box.pushes().get(1).getJSONObject("parameters").toString());
        int queries = box.frames(SetTopBox.CURRENT_APP).size();
        fling(window, x, y, 300);
        assertTrue(box.await(SetTopBox.CURRENT_APP, queries + 1, 15000));
        JSONObject query = new JSONObject(new String(box.frames(SetTopBox.CURRENT_APP).get(queries).params, StandardCharsets.UTF_8));
        assertEquals(2, query.getInt("command"));
    }

    /** Two fingers side by side put down at (x, y), swept dy in 30 ms and lifted, the second first. */
    private static void fling(View window, float x, float y, float dy) {
        touch(window, MotionEvent.ACTION_DOWN, 0, x, y);
        touch(window, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5, x, y, x + 100, y);
        for (int i = 1; i <= 3; i++) {
            touch(window, MotionEvent.ACTION_MOVE, 5 + 10 * i, x, y + dy * i / 3, x + 100, y + dy * i / 3);
        }
        touch(window, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40, x, y + dy, x + 100, y + dy);
        touch(window, MotionEvent.ACTION_UP, 45, x, y + dy);
    }

    private static long down;

    /** One touch event sent to the window as a finger makes it: pointers 0, 1, ... at the (x, y) pairs, ms after the first finger went down. */
    private static void touch(View window, int action, long ms, float... xy) {
        if (action == MotionEvent.ACTION_DOWN) {
            down = SystemClock.uptimeMillis();
        }
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, action, pointers.length, pointers, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
