/*
 * Sends one key with no box address stored, and checks that the manager first matches the box and
 * stores its address, then delivers the key.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.stb.command.KeyCommand;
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

/** A remote key, as the remote control sends it, with no box matched yet. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbKeyTest {

    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void keyMatchesTheBoxFirstThenReachesIt() throws Exception {
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();

        // No STB_IP is stored at this point, since no start-up ran; the key send itself has to set
        // off the match.
        StbManager.getInstance().keyTouch(new KeyCommand(13));

        assertTrue(box.await(SetTopBox.KEY, 1, 10000));
        assertEquals(Arrays.asList(13), box.keys());
        // Exactly one MATCH frame: the key set off a single match, and the box stub's loopback
        // address is then stored as STB_IP.
        assertEquals(1, box.frames(SetTopBox.MATCH).size());
        assertEquals("127.0.0.1", PreferencesService.getString(PreferencesService.STB_IP));
    }
}
