/*
 * Loads a programme's data through PortalManager as the detail screen would, then starts the VOD
 * player by intent for one episode. It plays 10 minutes and leaves with Back, then checks that the
 * history row holds the position reached. Tapping the same episode again must seek back to that
 * position. After one more second, the seek bar progress must equal the percentage that position
 * is of the duration.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The VOD player writes the position to the history when left, and the next start resumes there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class VodPlayerTest {

    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** The detail screen's data for programId: the programme cached, its episodes loaded. */
    static DProgramInfoItem openDetail(String programId) throws Exception {
        // The first programme bean is cached as the current programme before its episodes are
        // loaded.
        DProgramInfo info = Players.load(DProgramInfo.class, l -> PortalManager.getInstance().getProgramInfo(l, programId, "", ""));
        DataManager.getInstance().setCacheData(info.getBean().get(0));
        return Players.load(DProgramInfoItem.class,
                l -> PortalManager.getInstance().getProgramInfoItem(l, programId, "", "", ""));
    }

    /** An episode tapped on the detail screen; returns the player once its controller is up. */
    static Activity tapEpisode(BeanProgramInfoItem episode) throws Exception {
        // Both the play data and the cached episode are set before the intent, since the player
        // screen reads them when it is created.
        PlayDTO.getInstance().initVODPlay(episode);
        DataManager.getInstance().setCacheData(episode);
        // Started from the application context, not an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        AppApplication.getInstance().startActivity(
                new Intent("com.torsazo.sanping.dalian.VODPLAYER").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity player = Players.openNext();
        Players.waitFor("the controller", () -> player.findViewById(R.id.llProgress).getVisibility() == View.GONE);
        return player;
    }

    @Test
    public void leavingWritesThePositionToHistoryAndTheNextStartResumesThere() throws Exception {
        portal = Players.startApp();
        portal.grantRights(8); // VOD
        BeanProgramInfoItem episode = openDetail("P2001").getBean().get(0);
        Activity first = tapEpisode(episode);
        assertTrue(Players.source(), Players.source().startsWith(episode.getMovieUrl().getDefaultUrl(true, 0) + "?"));
        // The episode's length in seconds times 1000 must equal the player's duration in
        // milliseconds; for example "3600" gives 3,600,000.
        assertEquals(Integer.parseInt(episode.getMovieLength()) * 1000, Players.player.getDurationRaw());

        // Advances the looper clock 10 minutes, which moves playback forward by the same amount.
        Players.playFor(Duration.ofMinutes(10));
        int left = Players.player.getCurrentPositionRaw();
        // Back runs onBackPressed, then pause, stop and destroy; the history write is expected to
        // have happened by the time it returns.
        Players.back(first);
        // The history keeps the position as a string of milliseconds.
        assertEquals(String.valueOf(left),
                DTableHistory.getInstance().getBeanById(episode.getProgramID(), episode.getEpisodeID()).getLastPosition());

        Activity again = tapEpisode(episode);
        // The resume seek is done once the position reaches at least the saved value.
        Players.waitFor("the resume seek", () -> Players.player.getCurrentPositionRaw() >= left);
        Players.playFor(Duration.ofSeconds(1));
        // Long arithmetic keeps left * 100 from overflowing an int. For example, left 600,000 with
        // duration 3,600,000 gives 16, and one more second of play (601,000) still gives 16.
        assertEquals(left * 100L / Players.player.getDurationRaw(), ((SeekBar) again.findViewById(R.id.seekBar1)).getProgress());
    }
}
