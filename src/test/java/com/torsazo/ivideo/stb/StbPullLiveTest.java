/*
 * Plays a channel on the box stub, pulls it to the phone, and checks the outcome through the frame
 * handler's message codes, the started activity's action, PlayDTO and the cached channel. A second
 * pull, with tuning values the phone's channel list lacks, must report failure instead.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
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

/** A pull from the frame's switch panel: the live player opens on the box's channel, or the pull fails when the phone lacks it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbPullLiveTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void pullOfALiveChannelOpensTheLivePlayerOnIt() throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        StbTestSupport.startToHome();
        // The third channel of the list that start-up loaded; its string fields are parsed to ints
        // because the box stub takes numbers.
        BeanChannelInfoList ch = DataManager.getInstance().getData(DChannelInfoList.class).getBean().get(2);
        box.playLive(Integer.parseInt(ch.getFreq()), Integer.parseInt(ch.getSymbolRate()), Integer.parseInt(ch.getServiceID()),
                Integer.parseInt(ch.getVideoPID()), Integer.parseInt(ch.getAudioPID()));
        StbTestSupport.FrameHandler frame = new StbTestSupport.FrameHandler();
        // Registering the test handler on the manager lets the pull's result codes be read from
        // frame.codes.
        StbManager.getInstance().setmHandler(frame);

        StbManager.getInstance().pull();

        assertTrue(StbTestSupport.idleUntil(() -> !frame.codes.isEmpty(), 30000));
        assertEquals(StbManager.MSG_PULL_LIVE_SUCCESS, (int) frame.codes.get(0));
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.torsazo.sanping.dalian.LIVEPLAYER", player.getAction());
        // After a live pull, PlayDTO's type and enter way must hold 1 and 6, and the cached
        // BeanChannelInfoList must be the pulled channel, matched by channel ID.
        assertEquals(1, PlayDTO.getInstance().getType());
        assertEquals(6, PlayDTO.getInstance().getEnterWay());
        assertEquals(ch.getChannelID(), DataManager.getInstance().<BeanChannelInfoList>getCacheData(BeanChannelInfoList.class).getChannelID());

        // A channel the phone's list does not have: the pull reports failure.
        box.playLive(999000, 6875, 9999, 4001, 4002);
        // Clearing is needed: otherwise the success code from the first pull would satisfy the
        // non-empty check at once.
        frame.codes.clear();
        StbManager.getInstance().pull();
        assertTrue(StbTestSupport.idleUntil(() -> !frame.codes.isEmpty(), 10000));
        assertEquals(StbManager.MSG_PULL_FAILED, (int) frame.codes.get(0));
    }
}
