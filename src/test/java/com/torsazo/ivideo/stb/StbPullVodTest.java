/*
 * Starts the app, makes the box stub report a VOD episode at a position of 90, pulls, and checks
 * that the VOD player is launched, with PlayDTO and the cached program and episode filled in from
 * the portal's answer.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** A pull while the box plays a VOD episode: the portal names it, and the VOD player opens where the box is. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbPullVodTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void pullOfAVodEpisodeOpensTheVodPlayerAtTheBoxPosition() throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        StbTestSupport.startToHome();
        // The portal resolves what the box reports to program P2001 with episode ID 2, as the
        // cache checks below expect.
        box.playVod("A2001E02", "DLTV", 90);
        StbTestSupport.FrameHandler frame = new StbTestSupport.FrameHandler();
        // Registered before pull() so that the pull's result lands in frame.codes.
        StbManager.getInstance().setmHandler(frame);

        StbManager.getInstance().pull();

        assertTrue(StbTestSupport.idleUntil(() -> !frame.codes.isEmpty(), 30000));
        assertEquals(StbManager.MSG_PULL_VOD_SUCCESS, (int) frame.codes.get(0));
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.torsazo.sanping.dalian.VODPLAYER", player.getAction());
        // Type 2, where a live pull gives 1.
        assertEquals(2, PlayDTO.getInstance().getType());
        // The position of 90 given to the box stub comes back as 90000 in lastPlayTime, a factor
        // of 1000.
        assertEquals(90000, PlayDTO.getInstance().getLastPlayTime());
        DataManager data = DataManager.getInstance();
        assertEquals("2", data.<BeanProgramInfoItem>getCacheData(BeanProgramInfoItem.class).getEpisodeID());
        assertEquals("P2001", data.<BeanProgramInfo>getCacheData(BeanProgramInfo.class).getProgramID());
    }
}
