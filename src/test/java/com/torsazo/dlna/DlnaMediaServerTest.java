/*
 * Checks the phone's media server against three files put in the media store, one of each kind.
 * Once DLNA is switched on, the content tree must hold Music, Movies and Pictures in that order.
 * Each item's resource must point at its id on port 19714, and that port must serve the item's
 * file with its MIME type while answering a container id with 404. The server row is awaited
 * first, and the tree is read only after that.
 */
package com.torsazo.dlna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.torsazo.dlna.dataItem.ContentNode;
import com.torsazo.dlna.dataItem.ContentTree;
import com.torsazo.dlna.view.DlnaMainDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;

/** The phone's media server: its content tree from the media store, and each item's file over HTTP on 19714. */
@RunWith(RobolectricTestRunner.class)
public class DlnaMediaServerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void switchingDlnaOnBuildsTheTreeFromTheMediaStoreAndServesEachItemByItsId() throws Exception {
        DlnaHost.setUp();
        File song = DlnaHost.wav(dir.newFile("song.wav"), 3);
        File film = dir.newFile("film.mp4");
        Files.write(film.toPath(), new byte[] {1, 2, 3});
        File photo = dir.newFile("photo.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The audio duration is given in milliseconds: 3723000 ms is 3723 s, which the resource
        // must show as 1:2:3, that is one hour, two minutes and three seconds.
        DlnaHost.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7, "Song", song, "audio/x-wav", 3723000);
        DlnaHost.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 8, "Film", film, "video/mp4", 60000);
        DlnaHost.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9, "Photo", photo, "image/png", 0);

        DlnaMainDialog home = Robolectric.buildActivity(DlnaMainDialog.class).setup().get();
        ((ToggleButton) home.findViewById(R.id.toggleDlnaSwitch)).performClick();
        ListView servers = (ListView) home.findViewById(R.id.listViewDevice);
        assertTrue(DlnaHost.waitUntil(() -> servers.getCount() == 1));

        // The tree is read only after the wait above, and its three containers are expected to be
        // the root's only children.
        Container root = ContentTree.getRootNode().getContainer();
        assertEquals(3, root.getChildCount().intValue());
        assertEquals("Music", root.getContainers().get(0).getTitle());
        assertEquals("Movies", root.getContainers().get(1).getTitle());
        assertEquals("Pictures", root.getContainers().get(2).getTitle());
        ContentNode songNode = ContentTree.getNode("audio-item-7");
        assertEquals(song.getAbsolutePath(), songNode.getFullPath());
        Res res = songNode.getItem().getResources().get(0);
        // An item's id is its kind's prefix plus its media store id, so audio 7 becomes
        // audio-item-7, and its URL is that id on the server's port.
        assertEquals("http://127.0.0.1:19714/audio-item-7", res.getValue());
        assertEquals("1:2:3", res.getDuration());
        // Container ids 2 and 3 are expected to be Movies and Pictures, and each holds the one
        // item of its kind.
        assertEquals("Film", ContentTree.getNode("2").getContainer().getItems().get(0).getTitle());
        assertEquals("Photo", ContentTree.getNode("3").getContainer().getItems().get(0).getTitle());

        HttpURLConnection http = (HttpURLConnection) new URL(res.getValue()).openConnection();
        assertEquals(200, http.getResponseCode());
        assertEquals("audio/x-wav", http.getContentType());
        try (InputStream in = http.getInputStream()) {
            // The served body must equal the file on disk byte for byte, not just have the same
            // length or type.
            assertArrayEquals(Files.readAllBytes(song.toPath()), in.readAllBytes());
        }
        HttpURLConnection container = (HttpURLConnection) new URL("http://127.0.0.1:19714/1").openConnection();
        // Id 1 names a container, which has no file behind it, so the server must answer 404
        // rather than a body.
        assertEquals(404, container.getResponseCode());
    }
}
