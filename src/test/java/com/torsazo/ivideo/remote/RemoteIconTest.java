/*
 * Opens the remote, which starts in icon mode, finds the channel grid, taps its third channel and
 * checks the channel push the box gets. The grid's adapter is the reference: its count must equal
 * the DChannelInfoList size, and its item at position 2 supplies the values the push must carry.
 */
package com.torsazo.ivideo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.sanping.dalian.R;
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

/** Icon mode: the remote opens on the channel grid; a channel tap pushes that channel to the box. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class RemoteIconTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void aChannelTapPushesThatChannel() throws Exception {
        Activity remote = Remote.open(portal, box).get();
        // Remote.grid returns the first GridView found depth-first under viewPages, or null, in
        // which case the next line fails with a NullPointerException.
        GridView all = Remote.grid(remote.findViewById(R.id.viewPages));
        int channels = DataManager.getInstance().getData(DChannelInfoList.class).getBean().size();
        assertEquals(channels, all.getAdapter().getCount());

        all.performItemClick(null, 2, 2);

        assertTrue(box.await(SetTopBox.MIDDLE_APP, 1, 10000));
        BeanChannelInfoList ch = (BeanChannelInfoList) all.getAdapter().getItem(2);
        JSONObject p = box.pushes().get(0).getJSONObject("parameters");
        assertEquals(1, p.getInt("type"));
        // The bean keeps tuning values as strings while the push carries ints, so each int is
        // turned back into a string to compare.
        assertEquals(ch.getFreq(), String.valueOf(p.getInt("tv_freq")));
        assertEquals(ch.getServiceID(), String.valueOf(p.getInt("tv_ProgramNumber")));
        assertEquals(ch.getAudioPID(), String.valueOf(p.getInt("tv_AudioPID")));
    }
}
