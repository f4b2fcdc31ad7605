/*
 * Presses every traditional-mode key in turn, waiting after each for the box's running key count
 * to reach it, then sends typed text, and last checks that backing out right after a key still
 * finishes the screen. The key codes are compared as a sorted list, so the check covers the set of
 * codes sent, not which button sends which.
 */
package com.torsazo.ivideo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** Traditional mode: each key reaches the box with its code (notes §4.1); typed text goes as one INPUT frame. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class RemoteTraditionalTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void keysAndTextReachTheBox() throws Exception {
        Activity remote = Remote.open(portal, box).get();
        remote.findViewById(R.id.remote_mode_trad).performClick();

        int[] keys = {R.id.remote_trad_btn_up, R.id.remote_trad_btn_down, R.id.remote_trad_btn_left, R.id.remote_trad_btn_right,
                R.id.remote_trad_btn_enter, R.id.remote_trad_btn_menu, R.id.remote_trad_btn_back, R.id.remote_trad_btn_ff,
                R.id.remote_trad_btn_rew, R.id.remote_button_red, R.id.remote_button_green, R.id.remote_button_yellow,
                R.id.remote_button_blue};
        for (int i = 0; i < keys.length; i++) {
            // Press waits until the box holds i + 1 KEY frames, so each key must arrive before the
            // next is pressed; thirteen buttons give thirteen codes.
            Remote.press(remote, keys[i], box, SetTopBox.KEY, i + 1);
        }
        List<Integer> got = new ArrayList<Integer>(box.keys());
        Collections.sort(got);
        assertEquals(Arrays.asList(8, 13, 65, 68, 72, 83, 87, 320, 321, 322, 323, 1028, 1040), got);

        // An empty field sends nothing; text goes as it was typed, and the field is cleared.
        remote.findViewById(R.id.ibtnInput).performClick();
        TextView input = (TextView) remote.findViewById(R.id.search_frame_text);
        input.setText("CCTV 新闻");
        // The texts list holding only this string shows that the earlier click on the empty field
        // sent no INPUT frame.
        Remote.press(remote, R.id.ibtnInput, box, SetTopBox.INPUT, 1);
        assertEquals(Arrays.asList("CCTV 新闻"), box.texts());
        assertEquals("", input.getText().toString());

        // A key queues the disc's reset (100 ms); back at once clears the disc, yet the screen finishes cleanly.
        Remote.press(remote, R.id.remote_trad_btn_enter, box, SetTopBox.KEY, keys.length + 1);
        remote.findViewById(R.id.rc_back).performClick();
        // Idling 200 ms, twice the reset delay, lets the queued reset run after back, before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(remote.isFinishing());
    }
}
