/*
 * Grants live and look-back rights, loads the guide of the first channel for the day before the
 * server's current time and plays its second programme as a look-back. PlayDTO is set up with
 * initLookingBackPlay before the LIVEPLAYER action starts, so the live player screen handles the
 * recording. The test checks that the source starts with the programme's history URL, and that
 * duration and right label equal end minus start. It also checks that the title comes from the
 * programme and that playing past that length closes the player.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.UITool;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DEPGInfoList;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** Look-back from the programme guide: yesterday's programme plays from its start, and its end closes the player. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LookBackTest {

    /**
     * Assigned inside the test by Players.startApp and stopped after it.
     */
    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void aFinishedProgrammePlaysFromItsRecordingUntilItsEnd() throws Exception {
        portal = Players.startApp();
        // 1 | 4 is 5: the live bit plus the look-back bit.
        portal.grantRights(1 | 4); // live and look-back
        BeanChannelInfoList channel = DataManager.getInstance().getData(DChannelInfoList.class).getBean().get(0);
        DataManager.getInstance().setCacheData(channel);
        // 24 * 3600 * 1000L is 86400000 ms, one day subtracted from the server's time, so the
        // guide is the previous day's.
        DEPGInfoList yesterday = Players.load(DEPGInfoList.class, l -> PortalManager.getInstance()
                .getEPG(l, new Date(DateUtil.getServerTime() - 24 * 3600 * 1000L), channel.getChannelID()));
        // The second entry of the previous day's guide has already ended, so it can be played back
        // in full.
        BeanEPGInfoList programme = yesterday.getBean().get(1);

        // its look-back button tapped in the guide
        PlayDTO.getInstance().initLookingBackPlay(programme);
        PlayDTO.getInstance().setDestorySurface(true);
        AppApplication.getInstance().startActivity(
                new Intent("com.torsazo.sanping.dalian.LIVEPLAYER").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity player = Players.openNext();
        // The controller is ready once the progress view is GONE, but the title waits for the
        // guide strip below.
        Players.waitFor("the controller", () -> player.findViewById(R.id.llProgress).getVisibility() == View.GONE);
        // the title comes from the guide strip, which the controller loads after it is built
        Players.waitFor("the guide strip", () -> ((GridView) player.findViewById(R.id.gridView1)).getAdapter() != null);

        // Like live sources, the history URL is followed by a query string.
        assertTrue(Players.source(), Players.source().startsWith(programme.getHistoryUrl().getDefaultUrl(true, 0) + "?"));
        // Both times use the yyyyMMddHHmmss pattern; start and end half an hour apart give 1800000
        // ms.
        int length = (int) (DateUtil.getDate(programme.getEndTime(), "yyyyMMddHHmmss").getTime()
                - DateUtil.getDate(programme.getStartTime(), "yyyyMMddHHmmss").getTime());
        // The player reports the programme's length as its duration, and the right label shows it
        // formatted by getSeekBarTime.
        assertEquals(length, Players.player.getDurationRaw());
        assertEquals(UITool.getSeekBarTime(length), LivePlayerTest.text(player, R.id.tvRightTime));
        assertEquals(programme.getProgramName(), LivePlayerTest.text(player, R.id.tvName));

        // Plays 2 s past the length so the end has passed before finishing is checked.
        Players.playFor(Duration.ofMillis(length + 2000));
        assertTrue(player.isFinishing());
    }
}
