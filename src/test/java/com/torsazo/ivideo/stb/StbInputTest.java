/*
 * Sends typed text straight through StbManager and checks that the box stub decodes the same
 * string from one INPUT frame.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.ivideo.stb.command.InputCommand;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.stb.SetTopBox;

/** Typed text, as the remote control's input box sends it (the text's bytes; the command re-encodes them as GBK). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbInputTest {

    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void typedTextReachesTheBoxAsGbk() throws Exception {
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();

        // The text is passed as getBytes() output in the JVM's default charset; the box's decoded
        // texts must equal the original string, the Chinese characters included.
        StbManager.getInstance().input(new InputCommand("CCTV 新闻".getBytes()));

        assertTrue(box.await(SetTopBox.INPUT, 1, 10000));
        assertEquals(Arrays.asList("CCTV 新闻"), box.texts());
    }
}
