package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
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

/** The live player's push button sends the channel it plays to the box. */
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
    public void pushSendsThePlayingChannel() throws Exception {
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
    }
}
