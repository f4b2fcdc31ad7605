/*
 * Builds by hand the state a download leaves when it is stopped partway: a task in
 * DownloadManager, a saved record with 50 bytes done, and a temp file holding the first 50 bytes
 * of the content. It then opens the media library from Home's footer, checks the shown percentage,
 * taps the movie to resume, and waits for the bean to reach "statusFinish". The finished file must
 * equal the full bytes from Media.download. That only holds if the resumed transfer fetched the
 * remainder and not the whole file again.
 */
package com.torsazo.sanping.dalian.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableDownloadInfo;
import com.torsazo.ivideo.download.DownloadManager;
import com.torsazo.ivideo.download.DownloadTask;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** A stopped download, started again from the media library, fetches only the rest (Range) and finishes whole. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class MediaResumeTest {

    /**
     * Port 0 lets the stub take any free port. JUnit builds a new instance for each test, so each
     * test gets its own server.
     */
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void stoppedDownloadResumesWhereItStopped() throws Exception {
        Activity home = Launch.toHome(portal);
        Media.Loaded items = new Media.Loaded();
        // The answer arrives in items.data asynchronously, hence the wait on the next line.
        com.torsazo.ivideo.datacore.PortalManager.getInstance().getProgramInfoItem(items, "P2001", "", "", "");
        assertTrue(AppStart.waitUntil(() -> items.data != null, 15000));
        // The first episode of P2001 is the one made into a download.
        BeanProgramInfoItem episode = ((DProgramInfoItem) items.data).getBean().get(0);

        // what a download stopped after 50 bytes leaves: its task idle, its row and its temp file
        BeanTableProgramInfoItem bean = new BeanTableProgramInfoItem(episode);
        DownloadManager.getInstance().insertTask(bean);
        // insertTask registers the bean; the task it created is fetched back so its record can be
        // written.
        DownloadTask task = DownloadManager.getInstance().getTaskByBean(bean).getInstance();
        // The full content, which is the reference for the final byte comparison.
        byte[] whole = Media.download(bean);
        // These setters change only the bean. taskDatabaseWrite on the next lines persists them
        // through the task, so the library sees a stopped download with 50 of whole.length bytes
        // done.
        bean.setFileSize(whole.length);
        bean.setProgressSize(50);
        bean.setContinueStatus(1);
        task.taskDatabaseWrite();
        // The partial data lives beside the final file, under its name plus
        // DownloadTask.TEMP_FILE.
        File file = new File(bean.getLocalPath(), bean.getLocalName());
        // The download directory may not exist yet in a fresh test environment.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file.getPath() + DownloadTask.TEMP_FILE)) {
            out.write(Arrays.copyOf(whole, 50));
        }

        home.findViewById(R.id.btnMenuMedia).performClick();
        // Launch.next yields the intent Home started, and AppStart.follow starts that screen.
        Activity media = AppStart.follow(Launch.next(home));
        ((View) media.findViewById(R.id.ivMediaVideo).getParent()).performClick();
        GridView videos = (GridView) media.findViewById(R.id.gvMediaVideo);
        // The percentage is worked from 50 bytes over the served file's length, so it changes if
        // the portal serves other content.
        assertEquals("36%", Media.text(videos, R.id.medialib_download_progress));
        // Tapping the image of the first cell is what resumes the stopped download.
        Media.cell(videos).findViewById(R.id.medialib_movie_image).performClick();

        assertTrue(AppStart.waitUntil(() -> "statusFinish".equals(bean.getBeanStatus()), 30000));
        // had the server been asked for the whole file, it would sit at offset 50 and never finish
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        // The finished-downloads table must record progress equal to the full length, not the 50
        // bytes written at the stop.
        assertEquals(whole.length, DTableDownloadInfo.getInstance().getFinishBean().get(0).getProgressSize());
    }
}
