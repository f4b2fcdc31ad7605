/*
 * Plays the first episode of P2001 past its length and expects that screen to finish. The next
 * opened screen must be playing episode index 1: it is the cached episode, its source starts with
 * that episode's default URL followed by '?', and its position after 5 seconds is under 10
 * seconds. This shows it started from the beginning.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** An episode played to its end: the VOD player goes on with the next one, from its start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class VodNextEpisodeTest {

    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void theEndOfAnEpisodeStartsTheNext() throws Exception {
        portal = Players.startApp();
        // Rights value 8 is the one VodPlayerTest grants for VOD; the episode taps depend on it.
        portal.grantRights(8);
        DProgramInfoItem episodes = VodPlayerTest.openDetail("P2001");
        Activity first = VodPlayerTest.tapEpisode(episodes.getBean().get(0));

        // The duration plus one second of looper time, so playback reaches its end and the
        // completion handling runs.
        Players.playFor(Duration.ofMillis(Players.player.getDurationRaw() + 1000));
        assertTrue(first.isFinishing());
        // openNext pauses the finishing first screen, builds and shows the second, then stops and
        // destroys the first.
        Activity second = Players.openNext();
        Players.waitFor("the next controller", () -> second.findViewById(R.id.llProgress).getVisibility() == View.GONE);

        BeanProgramInfoItem next = episodes.getBean().get(1);
        assertEquals(next.getEpisodeID(),
                ((BeanProgramInfoItem) DataManager.getInstance().getCacheData(BeanProgramInfoItem.class)).getEpisodeID());
        assertTrue(Players.source(), Players.source().startsWith(next.getMovieUrl().getDefaultUrl(true, 0) + "?"));
        Players.playFor(Duration.ofSeconds(5));
        // A resumed position would be minutes in; under 10 seconds after 5 seconds of play means
        // it started at or near 0.
        assertTrue(Players.player.getCurrentPositionRaw() < 10000); // from its start
    }
}
