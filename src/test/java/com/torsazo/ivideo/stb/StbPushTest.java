/*
 * Drives the app through a first start against a loopback portal stub and a stub set-top box, then
 * pushes the second channel of the loaded channel list to the box as a live command. The ports of
 * both stubs are written into LoopbackApplication before the app starts, so its requests reach
 * them. A FrameHandler installed on StbManager records the result codes the push posts. The test
 * waits for the first code on the main looper, then compares the JSON the box received with the
 * channel's fields and the configured live URL.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DConfig;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** The player's push of a live channel (SumaPlayerController), after a start that matched the box. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbPushTest {

    /**
     * Built per test instance, so each test method gets its own stubs; each is started on port 0
     * and its real port is read back with getPort.
     */
    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    /**
     * Runs even when an assertion fails, so the stubs of a failed test are still stopped.
     */
    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void liveChannelPushReachesTheBoxAndReportsSuccess() throws Exception {
        // Set before the app starts, so its portal and box requests go to these stubs.
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        StbTestSupport.startToHome();
        // Index 1 is the second channel; the start chain must already have loaded the list.
        BeanChannelInfoList ch = DataManager.getInstance().getData(DChannelInfoList.class).getBean().get(1);
        StbTestSupport.FrameHandler frame = new StbTestSupport.FrameHandler();
        // Replaces StbManager's handler so result codes land in frame.codes; FrameHandler also
        // hands codes 131075..131079 back to StbManager.handlerMessage.
        StbManager.getInstance().setmHandler(frame);

        LiveDTO live = new LiveDTO(ch.getFreq(), ch.getSymbolRate(), ch.getModulation(), ch.getServiceID(),
                ch.getVideoPID(), ch.getAudioPID());
        // The push completes asynchronously; its outcome arrives only as a message to the handler
        // installed above.
        StbManager.getInstance().push(new MiddleAppCommand(live));

        // Pumps the main looper every 20 ms until a code arrives; false after 30 s fails the test
        // instead of hanging it.
        assertTrue(StbTestSupport.idleUntil(() -> !frame.codes.isEmpty(), 30000));
        assertEquals(StbManager.MSG_PUSH_SUCCESS, (int) frame.codes.get(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_push_success), ShadowToast.getTextOfLatestToast());
        JSONObject push = box.pushes().get(0);
        // The live URL from DConfig must travel as appUrl, and type 1 marks the live kind of push.
        assertEquals(DataManager.getInstance().getData(DConfig.class).getLiveUrl(), push.getString("appUrl"));
        JSONObject p = push.getJSONObject("parameters");
        assertEquals(1, p.getInt("type"));
        // The box holds these fields as integers and the channel holds strings, so they are
        // compared through String.valueOf; a field like "0123" would read back as "123".
        assertEquals(ch.getFreq(), String.valueOf(p.getInt("tv_freq")));
        assertEquals(ch.getServiceID(), String.valueOf(p.getInt("tv_ProgramNumber")));
        assertEquals(ch.getVideoPID(), String.valueOf(p.getInt("tv_VideoPID")));
    }
}
