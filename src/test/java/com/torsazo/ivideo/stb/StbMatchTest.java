/*
 * Runs the app's start to Home against the portal and box stubs and checks that the match stored
 * the box's loopback address, with 1 as the MATCH frame's parameter value; a second test feeds the
 * match reply parser a crafted frame.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torsazo.ivideo.commom.Hex;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.stb.receiver.MatchReceiver;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** The start (MainActivity) matches the box by the MATCH broadcast and stores its address. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbMatchTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void startMatchesTheBoxAndStoresItsAddress() throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();

        StbTestSupport.startToHome();

        assertTrue(StbTestSupport.idleUntil(() -> !PreferencesService.getString(PreferencesService.STB_IP).isEmpty(), 7000));
        assertEquals("127.0.0.1", PreferencesService.getString(PreferencesService.STB_IP));
        assertEquals(1, Hex.byte2Int(box.frames(SetTopBox.MATCH).get(0).params));
    }

    @Test
    public void aReplyWhoseLengthReadsNegativeIsDropped() throws Exception {
        // All other bytes stay zero; 44 bytes leave room for the four length bytes that start at
        // index 39.
        byte[] reply = new byte[44];
        // Read as a signed 32-bit value, the bytes 80 00 00 00 give -2147483648, so parse must
        // refuse the reply and return null rather than use that length.
        reply[39] = (byte) 0x80; // length bytes 80 00 00 00

        assertNull(new MatchReceiver().parse(reply));
    }
}
