/*
 * Drives a whole download through the portal stub, from the detail screen's download tab to the
 * media library's video tab. The finished file is compared with the portal's copy by length, and
 * its ".download" sibling must be gone. The library then hands the same bean to the local player
 * through the data cache. Edit mode, a mark and a second edit press remove the bean from the grid,
 * the download table and the disk.
 */
package com.torsazo.sanping.dalian.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableDownloadInfo;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/**
 * VOD detail's download tab downloads an episode from the portal; the media library's video tab lists it,
 * plays it in the local player, and edit/delete removes it with its file.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class MediaDownloadTest {

    /**
     * The app's package plus a dot; each screen's action is this prefix followed by its name.
     */
    private static final String D = "com.torsazo.sanping.dalian.";
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void downloadShowsInTheLibraryPlaysLocallyAndDeletes() throws Exception {
        Activity home = Launch.toHome(portal);
        // Home is reached first so that the app is started against this portal before the detail
        // screen loads the programme.
        Activity detail = Media.openDetail("P2001");
        detail.findViewById(R.id.llTabDownload).performClick();
        // The tab's grid is built once the episodes have arrived.
        View pager = detail.findViewById(R.id.pagersDownload);
        // The grid does not exist until the tab's episodes have arrived, so the wait also checks
        // for null before reading the count.
        assertTrue(AppStart.waitUntil(() -> Media.grid(pager) != null && Media.grid(pager).getAdapter().getCount() > 0, 15000));
        GridView tab = Media.grid(pager);
        // Before the tap, the first episode shows the not-downloaded status string.
        assertEquals(detail.getString(R.string.download_status_off), Media.text(tab, R.id.tvDownloadStatus));

        // Tapping the first cell starts its download; the status text is then polled, for up to 30
        // seconds, until it reads finished.
        tab.performItemClick(Media.cell(tab), 0, 0);
        String finished = detail.getString(R.string.download_status_finish);
        assertTrue(AppStart.waitUntil(() -> finished.equals(Media.text(tab, R.id.tvDownloadStatus)), 30000));
        // The new download is the table's first bean, and its local path and name give the file on
        // disk.
        BeanTableProgramInfoItem bean = DTableDownloadInfo.getInstance().getAllBean().get(0);
        File file = new File(bean.getLocalPath(), bean.getLocalName());
        assertTrue(file.exists());
        // The file on disk must be as long as the bytes the portal serves from the bean's download
        // URL.
        assertEquals(Media.download(bean).length, file.length());
        assertFalse(new File(file.getPath() + ".download").exists());

        // footer: media library, video tab
        detail.findViewById(R.id.btnMenuMedia).performClick();
        Intent mediaIntent = Launch.next(detail);
        assertEquals(D + "MEDIA", mediaIntent.getAction());
        // The library is entered from the detail screen's footer, so the same download table must
        // feed it.
        Activity media = AppStart.follow(mediaIntent);
        ((View) media.findViewById(R.id.ivMediaVideo).getParent()).performClick();
        GridView videos = (GridView) media.findViewById(R.id.gvMediaVideo);
        assertTrue(AppStart.waitUntil(() -> videos.getAdapter().getCount() == 1, 15000));
        assertEquals("1", ((TextView) media.findViewById(R.id.tvAllCount)).getText().toString());
        // One video is counted and shown under the bean's title.
        assertEquals(bean.getTitleName(), Media.text(videos, R.id.medialib_movie_name));

        // a finished download plays in the local player
        Media.cell(videos).findViewById(R.id.medialib_movie_image).performClick();
        Intent play = Launch.next(media);
        assertEquals(D + "LOCALPLAYER", play.getAction());
        // The bean is cached under its class before the player is asked for, so the player reads
        // it from the cache.
        assertEquals(bean, DataManager.getInstance().getCacheData(BeanTableProgramInfoItem.class));

        // edit, mark it, delete: gone from the grid, the table and the disk
        media.findViewById(R.id.btnEdit).performClick();
        // The first edit press is allowed to settle before the cell is tapped, so that the tap
        // marks the cell instead of playing it.
        shadowOf(Looper.getMainLooper()).idle();
        Media.cell(videos).findViewById(R.id.medialib_movie_image).performClick();
        media.findViewById(R.id.btnEdit).performClick();
        // The second edit press deletes what is marked, and the wait covers both the grid and the
        // file.
        assertTrue(AppStart.waitUntil(() -> videos.getAdapter().getCount() == 0 && !file.exists(), 15000));
        assertEquals("0", ((TextView) media.findViewById(R.id.tvAllCount)).getText().toString());
        assertTrue(DTableDownloadInfo.getInstance().getAllBean().isEmpty());
    }
}
