/*
 * Downloads the first episode of programme P2001 through DownloadManager and plays the finished
 * file in the local player. The download bean is also the cached data the player opens, and
 * PlayDTO is reset and set to type 4 before the player's action starts. The test checks the file
 * path as source, a duration matching the episode's length, the title and an invisible bitrate
 * button. It also checks that playing past the end finishes the activity.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.download.DownloadManager;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** A downloaded episode plays in the local player, no rights check, and the end closes it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LocalPlayerTest {

    /**
     * Assigned inside the test by Players.startApp and stopped after it.
     */
    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void aDownloadedEpisodePlaysWithItsTitleUntilItsEnd() throws Exception {
        portal = Players.startApp(); // no rights granted: local files are not checked
        BeanProgramInfoItem episode = VodPlayerTest.openDetail("P2001").getBean().get(0);
        // Built from the episode, so its title and length match what the detail served.
        BeanTableProgramInfoItem download = new BeanTableProgramInfoItem(episode);
        DownloadManager.getInstance().insertTask(download);
        DownloadManager.getInstance().startTask(download);
        // Returns once the bean's status string reads statusFinish.
        Players.waitFor("the download", () -> "statusFinish".equals(download.getBeanStatus()));

        // the finished download tapped in the media library's video tab
        DataManager.getInstance().setCacheData(download);
        // PlayDTO is a shared instance, so it is reset before the local type 4 is set.
        PlayDTO.getInstance().reset();
        PlayDTO.getInstance().setType(4);
        AppApplication.getInstance().startActivity(
                new Intent("com.torsazo.sanping.dalian.LOCALPLAYER").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity player = Players.openNext();
        Players.waitFor("the controller", () -> player.findViewById(R.id.llProgress).getVisibility() == View.GONE);

        // The source is the bare file path joined with File.separator, with no query string,
        // unlike the live sources.
        assertEquals(download.getLocalPath() + File.separator + download.getLocalName(), Players.source());
        // The movie length is in seconds: "2700" gives a duration of 2700000 ms.
        assertEquals(Integer.parseInt(episode.getMovieLength()) * 1000, Players.player.getDurationRaw());
        assertEquals(episode.getTitleName(), LivePlayerTest.text(player, R.id.tvName));
        // INVISIBLE rather than GONE, so the bitrate button keeps its place but cannot be seen.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.btnBitrate).getVisibility());

        // Plays one second past the duration so the end of the file is reached.
        Players.playFor(Duration.ofMillis(Players.player.getDurationRaw() + 1000));
        assertTrue(player.isFinishing());
    }
}
