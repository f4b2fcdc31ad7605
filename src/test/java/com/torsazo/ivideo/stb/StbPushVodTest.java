/*
 * Starts the app against stub portal and box, then pushes programme P1003 with StbManager.pushVod
 * and checks that the box receives an episode. pushVod first asks the portal which episode to
 * send, so the result code comes only after both exchanges; the FrameHandler records it. The
 * pushed parameters carry type 2 with the asset and provider ids that the portal stub serves.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** The voice search's push of a programme (VoiceUtil -> pushVod): the portal names its episode, the box gets it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbPushVodTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void pushVodAsksThePortalForTheEpisodeThenPushesIt() throws Exception {
        // Both ports must be set before wifiOn and the start chain, which make the first requests.
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        StbTestSupport.startToHome();
        StbTestSupport.FrameHandler frame = new StbTestSupport.FrameHandler();
        StbManager.getInstance().setmHandler(frame);

        // Returns before the push ends; success is only known once a code reaches the handler.
        StbManager.getInstance().pushVod("P1003", 0);

        assertTrue(StbTestSupport.idleUntil(() -> !frame.codes.isEmpty(), 30000));
        assertEquals(StbManager.MSG_PUSH_SUCCESS, (int) frame.codes.get(0));
        JSONObject p = box.pushes().get(0).getJSONObject("parameters");
        // Type 2 marks an episode push, against 1 for the live push; A1003E01 is the episode the
        // portal stub names for P1003.
        assertEquals(2, p.getInt("type"));
        assertEquals("A1003E01", p.getString("assetID"));
        assertEquals("DLTV", p.getString("providerID"));
    }
}
