package com.torsazo.sanping.dalian.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torsazo.dlna.DlnaHost;
import com.torsazo.dlna.dataItem.ContentTree;
import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.view.DlnaMainDialog;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.widget.DMRListDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** With DLNA on, the media library's music tab lists the phone's track; a tap opens the renderer picker for it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class MediaMusicTest {

    private final PortalServer portal = PortalServer.start(0);

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void musicTabListsTheTrackAndATapOpensTheRendererPickerForIt() throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        DlnaHost.setUp();
        DlnaHost.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, "Song", DlnaHost.wav(dir.newFile("song.wav"), 10),
                "audio/x-wav", 10000);
        // DLNA switched on: the phone's content tree is built from the media store
        DlnaMainDialog dlna = Robolectric.buildActivity(DlnaMainDialog.class).setup().get();
        ((ToggleButton) dlna.findViewById(com.torsazo.dlna.R.id.toggleDlnaSwitch)).performClick();
        assertTrue(DlnaHost.waitUntil(() -> ContentTree.getNode("audio-item-3") != null));

        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuMedia).performClick();
        Activity media = AppStart.follow(Launch.next(home));
        ((View) media.findViewById(R.id.ivMediaMusic).getParent()).performClick();
        GridView music = (GridView) media.findViewById(R.id.gvMediaMusic);
        assertEquals(View.VISIBLE, music.getVisibility());
        assertEquals("1", ((TextView) media.findViewById(R.id.tvAllCount)).getText().toString());
        assertEquals("Song", Media.text(music, R.id.tvMusicName));

        music.performItemClick(Media.cell(music), 0, 0);
        Intent pick = Launch.next(media);
        assertEquals(DMRListDialog.class.getName(), pick.getComponent().getClassName());
        assertEquals("http://127.0.0.1:19714/audio-item-3", DetailItem.GetDetailItem().GetItemURI());
        ListView renderers = (ListView) AppStart.follow(pick).findViewById(R.id.DMRListView);
        assertTrue(DlnaHost.waitUntil(() -> renderers.getChildCount() == 1));
    }
}
